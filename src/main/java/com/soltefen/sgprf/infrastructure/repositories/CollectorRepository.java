/*
 * Reads and writes collectors in table repm70 of a per-client database named by the schema
 * argument, switching to that database before each statement. Rows map onto Collector by property
 * name and are returned as CollectorDTO. Most lookups are scoped to an enterprise through
 * fk_enterprise, while delete and the name lookup work on the id alone.
 */
package com.soltefen.sgprf.infrastructure.repositories;

import com.soltefen.sgprf.domain.models.Collector;
import com.soltefen.sgprf.infrastructure.exceptions.InvalidSchemaException;
import com.soltefen.sgprf.infrastructure.exceptions.ObjectNotFoundException;
import com.soltefen.sgprf.rest_interface.dtos.CollectorDTO;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class CollectorRepository {
    private final JdbcTemplate _jdbcTemplate;

    public CollectorRepository(JdbcTemplate _jdbcTemplate) {
        this._jdbcTemplate = _jdbcTemplate;
    }

    private void setSchema(String schema) {
        try {
            _jdbcTemplate.execute("Use `" + schema.replace("`", "``") + "`");
        } catch (Exception ex) {
            throw new InvalidSchemaException(ex.getMessage());
        }
    }

    public List<CollectorDTO> findAllCollectorWithoutEnterprise(String schema) {
        setSchema(schema);

        String querySql = "SELECT * FROM repm70";
        // BeanPropertyRowMapper matches snake_case columns to camelCase properties, so
        // machine_number fills machineNumber. This variant ignores fk_enterprise and returns every
        // collector in the schema.
        List<Collector> collectors = _jdbcTemplate.query(querySql, BeanPropertyRowMapper.newInstance(Collector.class));
        var collectorDTOS = collectors.stream()
                .map(CollectorDTO::new)
                .collect(Collectors.toList());

        return collectorDTOS;
    }

    public List<CollectorDTO> findAllCollectors(String schema, int idEnterprise) {
        setSchema(schema);

        String querySQL = String.format("SELECT * FROM repm70 WHERE fk_enterprise = %d", idEnterprise);
        List<Collector> collectors = _jdbcTemplate.query(querySQL, BeanPropertyRowMapper.newInstance(Collector.class));
        List<CollectorDTO> collectorDTOS = collectors.stream().map(collector -> new CollectorDTO(collector)).collect(Collectors.toList());

        return collectorDTOS;
    }

    public CollectorDTO findById(String schema, int idEnterprise, int idCollector) {
        setSchema(schema);

        // Filtering on both keys means a collector id that exists under another enterprise is
        // treated as not found.
        String querySQL = String.format("SELECT * FROM repm70 where fk_enterprise = %d AND id = %d ", idEnterprise, idCollector);
        List<Collector> collector = _jdbcTemplate.query(querySQL, BeanPropertyRowMapper.newInstance(Collector.class));

        // Calling query and checking the size turns no match into ObjectNotFoundException instead
        // of the framework's empty-result exception; if several rows match, the first is used.
        if (collector.size() == 0) {
            throw new ObjectNotFoundException("The object you're trying to retrieve does not exists, try another ID");
        } else {
            return new CollectorDTO(collector.get(0));
        }
    }

    public int create(String schema, CollectorDTO collectorDTO) {
        setSchema(schema);

        String sql = "INSERT INTO repm70 (ip, machine_number, port, password, fk_enterprise, machine_uid, machine_name, license) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        KeyHolder keyHolder = new GeneratedKeyHolder();
        _jdbcTemplate.update(
                connection -> {
                    PreparedStatement ps = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                    ps.setString(1, collectorDTO.getIp());
                    ps.setLong(2, collectorDTO.getMachineNumber());
                    ps.setLong(3, collectorDTO.getPort());
                    ps.setLong(4, collectorDTO.getPassword());
                    ps.setLong(5, collectorDTO.getFkEnterprise());
                    ps.setString(6, collectorDTO.getMachineUid());
                    ps.setString(7, collectorDTO.getMachineName());
                    ps.setString(8, collectorDTO.getLicense());
                    return ps;
                },
                keyHolder);

        // Returns that generated id narrowed to int.
        return keyHolder.getKey().intValue();
    }

    public void update(String schema, int idCollector, CollectorDTO collectorDTO) {
        // Garante que o coletor existe (e seleciona o schema) antes de atualizar
        findById(schema, (int) collectorDTO.getFkEnterprise(), idCollector);

        // fk_enterprise appears only in the WHERE clause, so an update never moves a collector to
        // another enterprise. For example, collector 7 with fkEnterprise 3 is checked by
        // findById(schema, 3, 7) and then updated WHERE fk_enterprise = 3 AND id = 7.
        String sql = "UPDATE repm70 SET ip = ?, machine_number = ?, port = ?, password = ?, machine_uid = ?, machine_name = ?, license = ? WHERE fk_enterprise = ? AND id = ?";
        _jdbcTemplate.update(sql, collectorDTO.getIp(),
                collectorDTO.getMachineNumber(),
                collectorDTO.getPort(),
                collectorDTO.getPassword(),
                collectorDTO.getMachineUid(),
                collectorDTO.getMachineName(),
                collectorDTO.getLicense(),
                collectorDTO.getFkEnterprise(),
                idCollector);
    }

    public void delete(String schema, int idCollector) {
        setSchema(schema);
        // Deletes by id alone with no enterprise check; an unknown id deletes nothing and raises
        // no error.
        String sql = String.format("DELETE FROM repm70 WHERE id = %d", idCollector);
        _jdbcTemplate.execute(sql);
    }

    public String getCollectorNameById(String schema, int idCollector) {
        setSchema(schema);
        // queryForObject throws when no collector has this id.
        return _jdbcTemplate.queryForObject("SELECT machine_name FROM repm70 WHERE id = ?", new Object[]{idCollector}, String.class);
    }
}
