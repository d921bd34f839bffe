/*
 * Manages rows of repm70_employee, each linking a collector (fk_repm70) to an employee
 * (fk_funcionario) with the employee's id on that device and an enterprise name, inside a
 * per-client database chosen by the schema argument. Every method switches to that schema first.
 * Lookups map the aliased columns onto CollectorEmployee by property name, and most return
 * CollectorEmployeeDTO. Single-row lookups handle absence differently: some throw, while the
 * Optional ones return empty.
 */
package com.soltefen.sgprf.infrastructure.repositories;

import com.soltefen.sgprf.domain.models.CollectorEmployee;
import com.soltefen.sgprf.infrastructure.exceptions.InvalidSchemaException;
import com.soltefen.sgprf.rest_interface.dtos.CollectorEmployeeDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CollectorEmployeeRepository {
    private final JdbcTemplate _jdbcTemplate;

    public CollectorEmployeeRepository(JdbcTemplate jdbcTemplate) {
        _jdbcTemplate = jdbcTemplate;
    }

    private void setSchema(String schema) {
        try {
            // The name is wrapped in backticks with any embedded backtick doubled, so a`b becomes
            // `a``b` and is read as one identifier.
            _jdbcTemplate.execute("Use `" + schema.replace("`", "``") + "`");
        } catch (Exception ex) {
            throw new InvalidSchemaException(ex.getMessage());
        }
    }

    public void saveToTable(String schema, CollectorEmployeeDTO dto) {
        setSchema(schema);
        String sql = "INSERT INTO repm70_employee (fk_repm70, fk_funcionario, employee_id_rep, enterprise_name) VALUES (?, ?, ?, ?)";
        _jdbcTemplate.update(sql, dto.getFkRepM70(), dto.getFkFuncionario(), dto.getEmployeeIdOnRep(), dto.getEnterpriseName());
    }

    public CollectorEmployeeDTO getFromTableByRep(String schema, Integer fkRep) {
        setSchema(schema);
        // LIMIT 1 with no ORDER BY picks an arbitrary association when a collector has several.
        // enterprise_name is not selected, and when no row matches, queryForObject throws.
        String sql = "SELECT id, fk_repm70 AS fkRepM70, fk_funcionario AS fkFuncionario, employee_id_rep AS employeeIdOnRep FROM repm70_employee WHERE fk_repm70 = ? LIMIT 1";
        var entity = _jdbcTemplate.queryForObject(sql, new Object[]{fkRep}, new BeanPropertyRowMapper<>(CollectorEmployee.class));
        return new CollectorEmployeeDTO(entity);
    }

    public void updateTable(String schema, CollectorEmployee entity) {
        setSchema(schema);
        // Values are written into the SQL text with %d, so they must be integer types. A null is
        // formatted as the word null, so a null id gives WHERE id = null, which matches no row.
        String sql = String.format("UPDATE repm70_employee SET fk_repm70 = %d, fk_funcionario = %d, employee_id_rep = %d WHERE id = %d ", entity.getFkRepM70(), entity.getFkFuncionario(), entity.getEmployeeIdOnRep(), entity.getId());
        _jdbcTemplate.execute(sql);
    }

    public void deleteOnTable(String schema, Integer id) {
        setSchema(schema);
        String sql = String.format("DELETE FROM repm70_employee WHERE id = %d", id);
        _jdbcTemplate.execute(sql);
    }

    public Optional<CollectorEmployee> getFromTableByRepAndEmployeeMachineId(String schema, Integer fkRep, Integer employeeRepId) {
        setSchema(schema);
        String sql = "SELECT id, fk_repm70 AS fkRepM70, fk_funcionario AS fkFuncionario, employee_id_rep AS employeeIdOnRep FROM repm70_employee WHERE fk_repm70 = ? AND employee_id_rep = ? LIMIT 1";
        CollectorEmployee entity = null;
        // Any exception is swallowed, including the one thrown when no row matches, so an empty
        // Optional means either there is no association for this device id or the query failed.
        try {
            entity = _jdbcTemplate.queryForObject(sql, new Object[]{fkRep, employeeRepId}, new BeanPropertyRowMapper<>(CollectorEmployee.class));
        } catch (Exception e) {
        }
        return Optional.ofNullable(entity);
    }

    public Optional<CollectorEmployee> getByRepAndEmployeeId(String schema, Integer fkRep, Integer fkEmp) {
        setSchema(schema);
        String sql = "SELECT id, fk_repm70 AS fkRepM70, fk_funcionario AS fkFuncionario, employee_id_rep AS employeeIdOnRep FROM repm70_employee WHERE fk_repm70 = ? AND fk_funcionario = ? LIMIT 1";
        CollectorEmployee entity = null;
        // Same absence rule as the lookup above, but matched on the employee's key instead of the
        // device-side id.
        try {
            entity = _jdbcTemplate.queryForObject(sql, new Object[]{fkRep, fkEmp}, new BeanPropertyRowMapper<>(CollectorEmployee.class));
        } catch (Exception ignore) {
        }
        return Optional.ofNullable(entity);
    }

    public List<CollectorEmployeeDTO> getListCollectorEmployeeByFkEmployee(String schema, Integer fkEmployee) {
        setSchema(schema);
        String sql = "SELECT id, fk_repm70 AS fkRepM70, fk_funcionario AS fkFuncionario, employee_id_rep AS employeeIdOnRep FROM repm70_employee WHERE fk_funcionario = ?";
        List<CollectorEmployee> entities = null;
        try {
            // query returns an empty list when nothing matches, so the result is an empty list
            // rather than an exception.
            entities = _jdbcTemplate.query(sql, new Object[]{fkEmployee}, BeanPropertyRowMapper.newInstance(CollectorEmployee.class));
        } catch (Exception ignore) {
        }
        var dtos = entities.stream()
                .map(CollectorEmployeeDTO::new)
                .collect(Collectors.toList());
        return dtos;
    }

    public String getEnterpriseNameByEmployee(String schema, Integer employeeId) {
        setSchema(schema);
        String sql = String.format("SELECT enterprise_name FROM repm70_employee WHERE fk_funcionario = %d LIMIT 1", employeeId);
        // Throws when the employee has no association; when there are several, the name comes from
        // an arbitrary one.
        return _jdbcTemplate.queryForObject(sql, String.class);
    }

    public Integer getAssociationsByEmployee(String schema, Integer fkEmployee) {
        setSchema(schema);
        // COUNT always yields one row, so the result is 0 rather than an exception when the
        // employee has no associations; the mapper reads the value by the row_count alias.
        String sql = String.format("SELECT COUNT(*) AS row_count FROM repm70_employee WHERE fk_funcionario = %d ", fkEmployee);
        return _jdbcTemplate.queryForObject(sql, new RowMapper<Integer>() {
            @Override
            public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getInt("row_count");
            }
        });
    }
}
