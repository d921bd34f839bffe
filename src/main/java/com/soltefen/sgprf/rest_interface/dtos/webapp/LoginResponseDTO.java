/*
 * Answer to a web app login: a success flag, the employee and enterprise names, and an update
 * time. All four are set through setters, and since they are wrappers or strings, each stays null
 * until it is set.
 */
package com.soltefen.sgprf.rest_interface.dtos.webapp;

public class LoginResponseDTO {

    private Boolean success;
    private String employeeName;
    private String updateTime;
    private String enterpriseName;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }
}
