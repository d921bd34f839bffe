/*
 * Mutable name-and-password holder with bean accessors and no checks, so null or empty values pass
 * through exactly as they were set.
 */
package com.soltefen.sgprf.domain.models;

public class EmployeeCredentials {

    private String name;
    private String pw;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
