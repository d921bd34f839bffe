/*
 * Stores and reads time-clock marks in the `marcacao` table, switching to the caller's schema with
 * a USE statement before each query. isNewData detects duplicates and lastVerify derives the type
 * of the next mark. saveAllData inserts marks as one JDBC batch with fl_marcacao 'O' and
 * ds_nsr_marcacao 'm70'. The two read methods return only rows whose ds_nsr_marcacao is 'M70', for
 * a date range or for a calendar month.
 */
package com.soltefen.sgprf.infrastructure.repositories;

import com.soltefen.sgprf.domain.mappers.MarkRowMapper;
import com.soltefen.sgprf.domain.models.Mark;
import com.soltefen.sgprf.infrastructure.exceptions.InvalidSchemaException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class MarkRepository {
    private final JdbcTemplate _jdbcTemplate;
    private final MarkRowMapper markRowMapper;

    public MarkRepository(JdbcTemplate _jdbcTemplate, MarkRowMapper markRowMapper) {
        this._jdbcTemplate = _jdbcTemplate;
        this.markRowMapper = markRowMapper;
    }

    /**
     * Doubles backticks so the name stays one quoted identifier; any failure becomes
     * InvalidSchemaException with the driver's message.
     */
    private void setSchema(String schema) {
        try {
            _jdbcTemplate.execute(String.format("Use `%s`", schema.replace("`", "``")));
        } catch (Exception ex) {
            throw new InvalidSchemaException(ex.getMessage());
        }
    }

    /**
     * Returns true when no mark for this employee has exactly this time and date, letting callers
     * skip marks already stored.
     */
    public boolean isNewData(String schema, int employeeId, String timeFromParam, String dateFromParam) {
        setSchema(schema);
        String sql = "SELECT cd_marcacao FROM marcacao WHERE FUNCIONARIO_cd_funcionario = ? AND hr_marcacao = ? AND dt_marcacao = ?";

        List<Long> results = _jdbcTemplate.queryForList(sql, Long.class, employeeId, timeFromParam, dateFromParam);

        return results.isEmpty();
    }

    /**
     * Alternates entry and exit based on the newest mark, i.e. the highest cd_marcacao. After 'E'
     * the next type is 'S'. Anything else, including no marks at all (treated as 'S'), gives 'E'.
     */
    public char lastVerify(String schema, int idEmployee) {
        setSchema(schema);
        String sql = "SELECT tp_marcacao FROM marcacao WHERE FUNCIONARIO_cd_funcionario = ? ORDER BY cd_marcacao DESC LIMIT 1";
        List<Character> results = _jdbcTemplate.queryForList(sql, Character.class, idEmployee);
        char lastType = results.isEmpty() ? 'S' : results.get(0);
        return lastType == 'E' ? 'S' : 'E';
    }

    public void saveAllData(String schema, List<Mark> marks) {
        setSchema(schema);
        String sql = "INSERT INTO marcacao (FUNCIONARIO_cd_funcionario, dt_marcacao, hr_marcacao, " +
                "tp_marcacao, ds_serial_coletor, fl_marcacao, ds_nsr_marcacao) VALUES (?, ?, ?, ?, ?, ?, ?)";

        List<Object[]> batchArgs = new ArrayList<>();
        // Each Mark becomes one parameter row in the column order of the INSERT; the type char is
        // sent as a one-character string.
        for (Mark mark : marks) {
            Object[] args = {
                    mark.getFkEmployee(),
                    mark.getDate(),
                    mark.getTime(),
                    String.valueOf(mark.getType()),
                    mark.getSerialCollector(),
                    "O",
                    "m70"
            };
            batchArgs.add(args);
        }

        _jdbcTemplate.batchUpdate(sql, batchArgs);
    }

    /**
     * The employee id is formatted into the SQL and the two dates are bound. BETWEEN includes both
     * ends, so marks on initDate and endDate are returned.
     */
    public List<Mark> queryForMarkData(String schema, int fkEmployee, String initDate, String endDate) {
        setSchema(schema);
        String sql = String.format( "SELECT dt_marcacao, hr_marcacao, tp_marcacao, ds_serial_coletor FROM marcacao WHERE ds_nsr_marcacao = 'M70' AND FUNCIONARIO_cd_funcionario = %d " +
                " AND dt_marcacao BETWEEN ? AND ? ", fkEmployee);
        return _jdbcTemplate.query(sql,((rs, rowNum) -> {
            Mark mark = new Mark();
            mark.setDate(rs.getString("dt_marcacao"));
            mark.setTime(rs.getString("hr_marcacao"));
            // Only the first character of tp_marcacao is kept, matching the single-char type used
            // by lastVerify and saveAllData.
            mark.setType(rs.getString("tp_marcacao").charAt(0));
            mark.setSerialCollector(rs.getString("ds_serial_coletor"));
            mark.setFkEmployee(fkEmployee);
            return mark;
        }), initDate, endDate);
    }

    /**
     * Builds the range from day 01 of the month to MySQL's LAST_DAY of that day. %02d pads the
     * month, so month 7 becomes '07' and the range is the first to the last day of July of the
     * given year.
     */
    public List<Mark> getMarksByMonth(String schema, Integer fkEmployee, int month, int year) {
        setSchema(schema);
        String sql = String.format("SELECT ds_serial_coletor, dt_marcacao, hr_marcacao, tp_marcacao FROM marcacao WHERE FUNCIONARIO_cd_funcionario = %d " +
                        "AND ds_nsr_marcacao = 'M70'" +
                        " AND dt_marcacao BETWEEN '%d-%02d-01' AND LAST_DAY('%d-%02d-01')",
                fkEmployee, year, month, year, month);

        return _jdbcTemplate.query(sql, markRowMapper);
    }
}
