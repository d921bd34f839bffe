/*
 * Turns each JDBC result row into a new EmployeeCredentials that holds the nm_funcionario and
 * senha_facial columns as name and pw; rowNum is not used.
 */
package com.soltefen.sgprf.domain.mappers;

import com.soltefen.sgprf.domain.models.EmployeeCredentials;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class EmployeeCredentialsRowMapper implements RowMapper<EmployeeCredentials> {

    @Override
    public EmployeeCredentials mapRow(ResultSet rs, int rowNum) throws SQLException {

        EmployeeCredentials employeeCredentials = new EmployeeCredentials();

        // Set database columns into the credentials
        employeeCredentials.setName(rs.getString("nm_funcionario"));
        // A SQL NULL in either column is stored as null, because getString returns null for it.
        employeeCredentials.setPw(rs.getString("senha_facial"));

        return employeeCredentials;
    }
}
