/*
 * Reads and writes employee rows in the `funcionario` table of a schema chosen by the caller.
 * Every public method first issues a USE statement through setSchema and then runs its query on
 * the same JdbcTemplate. Rows are mapped to Employee by matching column names to bean properties,
 * or by the injected credentials mapper for login checks. Facial enrollment strings are written by
 * update and turned back into an employee id by findEmployeeIdByEnrollment. The facial password is
 * stored, read and checked by setPassword, getPassword and verifyPassword.
 */
package com.soltefen.sgprf.infrastructure.repositories;

import com.soltefen.sgprf.domain.mappers.EmployeeCredentialsRowMapper;
import com.soltefen.sgprf.domain.models.Employee;
import com.soltefen.sgprf.infrastructure.exceptions.InvalidSchemaException;
import com.soltefen.sgprf.infrastructure.exceptions.ObjectNotFoundException;
import com.soltefen.sgprf.rest_interface.dtos.EmployeeDTO;
import com.soltefen.sgprf.rest_interface.dtos.webapp.LoginResponseDTO;
import com.soltefen.sgprf.rest_interface.exceptions.InvalidParameterException;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class EmployeeRepository {
    private final JdbcTemplate _jdbcTemplate;
    private final EmployeeCredentialsRowMapper employeeCredentialsRowMapper;

    public EmployeeRepository(JdbcTemplate _jdbcTemplate, EmployeeCredentialsRowMapper employeeCredentialsRowMapper) {
        this._jdbcTemplate = _jdbcTemplate;
        this.employeeCredentialsRowMapper = employeeCredentialsRowMapper;
    }

    /**
     * Switches the connection's default database. Backticks are doubled so the name stays one
     * quoted identifier, e.g. a`b becomes `a``b`. Any failure, such as an unknown schema, is
     * rethrown as InvalidSchemaException with the driver's message.
     */
    private void setSchema(String schema) {
        try {
            _jdbcTemplate.execute(String.format("Use `%s`", schema.replace("`", "``")));
        } catch (Exception ex) {
            throw new InvalidSchemaException(ex.getMessage());
        }
    }

    /**
     * idEnterprise is formatted with %d, so the filter is a numeric literal; each matching row is
     * mapped by property name and then wrapped in an EmployeeDTO.
     */
    public List<EmployeeDTO> findAll(String schema, int idEnterprise) {
        setSchema(schema);
        String querySQL = String.format("SELECT * FROM funcionario WHERE EMPREGADOR_cd_empregador = %d", idEnterprise);
        var employees = _jdbcTemplate.query(querySQL, BeanPropertyRowMapper.newInstance(Employee.class));
        var employeesDTO = employees.stream().map((employee) -> new EmployeeDTO(employee))
                .collect(Collectors.toList());
        return employeesDTO;
    }

    public void update(String schema, int idEmployee, String newEnrollment) {
        setSchema(schema);
        String querySQL = "UPDATE funcionario SET ds_inscricao_facial = ? WHERE cd_funcionario = ?";
        _jdbcTemplate.update(querySQL, newEnrollment, idEmployee);

    }

    /**
     * Returns cd_funcionario of the first matching row in the order the database returns it. With
     * no match, get(0) throws, and that error, like any query error, yields -1.
     */
    public int findEmployeeIdByEnrollment(String schema, String enrollment) {
        setSchema(schema);
        String querySQL = "SELECT * FROM funcionario WHERE ds_inscricao_facial = ? ";
        try {
            Employee employee = _jdbcTemplate.query(querySQL, BeanPropertyRowMapper.newInstance(Employee.class),
                    enrollment).get(0);
            return employee.getCd_funcionario();
        } catch (Exception ex) {
            return -1;
        }

    }

    public void setPassword(String schema, String password, Integer fkEmployee) {
        setSchema(schema);
        String sql = "UPDATE funcionario SET senha_facial = ? WHERE cd_funcionario = ?";
        _jdbcTemplate.update(sql, password, fkEmployee);

    }

    /**
     * A null or empty stored password is returned as "", so callers can treat "no password set" as
     * an empty string. A missing employee row becomes ObjectNotFoundException.
     */
    public String getPassword(String schema, Integer fkEmployee) {
        setSchema(schema);
        String sql = String.format("SELECT senha_facial FROM funcionario WHERE cd_funcionario = %d",
                fkEmployee);
        try {
            String resp = _jdbcTemplate.queryForObject(sql, String.class);
            if (resp == null || resp == "") {
                return "";
            }
            return resp;
        } catch (EmptyResultDataAccessException ex) {
            throw new ObjectNotFoundException("Cant find any employee with this id.");
        }

    }

    /**
     * Succeeds only when the first space-separated word of the stored name equals
     * employeeFirstName ignoring case and the stored password equals pw exactly. For example, a
     * stored "Maria Silva" matches "maria". Only on success is the full name copied into the
     * response.
     */
    public LoginResponseDTO verifyPassword(String schema, Integer fkEmployee, String employeeFirstName, String pw) {
        setSchema(schema);
        LoginResponseDTO responseDTO = new LoginResponseDTO();
        String sql = String.format("SELECT nm_funcionario, senha_facial FROM funcionario WHERE cd_funcionario = %d",
                fkEmployee);
        String comparableName = "";
        try {
            var ec = _jdbcTemplate.query(sql, employeeCredentialsRowMapper).get(0);

            try {
                // A null name makes split throw, so the fallback leaves comparableName null and
                // the comparison below then fails inside its own try.
                comparableName = ec.getName().split(" ")[0];
            } catch (Exception ex) {
                comparableName = ec.getName();
            }

            try {
                if (comparableName.equalsIgnoreCase(employeeFirstName) && ec.getPw().equals(pw)) {
                    responseDTO.setSuccess(true);
                    responseDTO.setEmployeeName(ec.getName());
                } else {
                    responseDTO.setSuccess(false);
                }

                return responseDTO;
            } catch (Exception ex) {
                // A null name or password on the row ends up here and is reported as invalid
                // values rather than as a missing employee.
                throw new InvalidParameterException("Username or password does not contain valid values.");
            }

        } catch (InvalidParameterException ex) {
            // Rethrown unchanged so the catch-all below does not replace the invalid-values
            // message with the not-found one.
            throw ex;
        } catch (Exception ex) {
            // Reached when no row exists (get(0) on an empty list) or when the query itself fails.
            throw new InvalidParameterException("Cant find any employee with this id.");
        }
    }
}
