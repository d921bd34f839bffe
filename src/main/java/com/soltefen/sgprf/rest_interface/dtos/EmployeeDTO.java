/*
 * Read-only JSON view of an Employee: the constructor copies the id, name and facial enrollment
 * once, and there are no setters to change them afterwards.
 */
package com.soltefen.sgprf.rest_interface.dtos;

import com.soltefen.sgprf.domain.models.Employee;

public class EmployeeDTO {

    private Integer id;
    private String name;
    private String facialEnrollment;

    public EmployeeDTO(Employee employee) {
        this.id = employee.getCd_funcionario();
        this.name = employee.getNm_funcionario();
        this.facialEnrollment = employee.getDs_inscricao_facial();
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFacialEnrollment() {
        return facialEnrollment;
    }
}
