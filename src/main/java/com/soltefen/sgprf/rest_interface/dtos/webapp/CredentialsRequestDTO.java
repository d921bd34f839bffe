/*
 * Mutable login form bound from JSON with bean accessors. The schema picks the client database to
 * look the employee up in, just as the {schema} part of the other endpoints does (sgprf, for
 * example).
 */
package com.soltefen.sgprf.rest_interface.dtos.webapp;

/**
 * Login of the web app: username is "employeeId.FirstName" and password is Base64.
 */
public class CredentialsRequestDTO {

    private String username;
    private String password;
    private String schema;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
