/*
 * Holds one link record: its own id, the fkRepM70 and fkFuncionario keys, employeeIdOnRep and an
 * enterprise name. All fields use boxed types and have plain getters and setters.
 */
package com.soltefen.sgprf.domain.models;

import java.io.Serializable;

public class CollectorEmployee implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed types let each value be null, so an unset id or key reads as null rather than 0, and
     * code that unboxes it must check first.
     */
    private Long id;
    private Integer fkRepM70;
    private Integer fkFuncionario;
    private Integer employeeIdOnRep;
    private String enterpriseName;

    /**
     * Leaves every field null, for callers that fill it through setters.
     */
    public CollectorEmployee() {
    }

    /**
     * Stores each argument as given, and null is accepted for any of them.
     */
    public CollectorEmployee(Long id, Integer fkRepM70, Integer fkFuncionario, Integer employeeIdOnRep, String enterpriseName) {
        this.id = id;
        this.fkRepM70 = fkRepM70;
        this.fkFuncionario = fkFuncionario;
        this.employeeIdOnRep = employeeIdOnRep;
        this.enterpriseName = enterpriseName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFkRepM70() {
        return fkRepM70;
    }

    public void setFkRepM70(Integer fkRepM70) {
        this.fkRepM70 = fkRepM70;
    }

    public Integer getFkFuncionario() {
        return fkFuncionario;
    }

    public void setFkFuncionario(Integer fkFuncionario) {
        this.fkFuncionario = fkFuncionario;
    }

    public Integer getEmployeeIdOnRep() {
        return employeeIdOnRep;
    }

    public void setEmployeeIdOnRep(Integer employeeIdOnRep) {
        this.employeeIdOnRep = employeeIdOnRep;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }
}
