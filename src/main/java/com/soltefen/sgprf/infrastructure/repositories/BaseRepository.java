/*
 * Reads and updates the base table, where each row is keyed by a schema name in dsSchema and holds
 * that schema's schedule time and its hasM70 flag. Every method first issues USE basesclientes so
 * the unqualified table name resolves there, and any failure in that step becomes
 * InvalidSchemaException.
 */
package com.soltefen.sgprf.infrastructure.repositories;

import com.soltefen.sgprf.infrastructure.exceptions.InvalidSchemaException;

import java.time.LocalTime;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class BaseRepository {
    private final JdbcTemplate _jdbcTemplate;

    public BaseRepository(JdbcTemplate jdbcTemplate) {
        this._jdbcTemplate = jdbcTemplate;
    }

    public void updateSchemaSchedule(String schemaName, LocalTime time) {
        setSchema();

        String querySql = "UPDATE base SET scheduleTime = ? WHERE dsSchema = ? ";
        _jdbcTemplate.update(querySql, time, schemaName);
    }

    public LocalTime getScheduleTime(String schemaName) {
        setSchema();
        String querySql = "SELECT scheduleTime FROM base WHERE dsSchema = ?";
        // queryForObject expects exactly one row, so an unknown schema name raises an exception
        // instead of returning null.
        return _jdbcTemplate.queryForObject(querySql, LocalTime.class, schemaName);
    }

    public List<String> getAllAvailableSchemas() {
        setSchema();
        String querySql = "SELECT dsSchema FROM base WHERE hasM70 = 1";
        return _jdbcTemplate.queryForList(querySql, String.class);
    }

    /**
     * Writes the hasM70 flag that getAllAvailableSchemas filters on, so setting it to 1 lists the
     * schema there. Returns the number of rows changed, which is 0 for an unknown schema.
     */
    public int allowClient(String schema, Integer isAllow) {
        setSchema();
        String sql = "UPDATE base SET hasM70 = ? WHERE dsSchema = ?";
        return _jdbcTemplate.update(sql, isAllow, schema);
    }

    private void setSchema() {
        try {
            _jdbcTemplate.execute("Use basesclientes");
        } catch (Exception ex) {
            throw new InvalidSchemaException(ex.getMessage());
        }
    }
}
