/*
 * Body of the link-validation request: the association to check, plus isnew, which decides whether
 * an existing matching link counts as a conflict.
 */
package com.soltefen.sgprf.rest_interface.dtos;

public class ValidateRequestDTO {

    private CollectorEmployeeDTO association;
    private Boolean isnew;

    public CollectorEmployeeDTO getAssociation() {
        return association;
    }

    public void setAssociation(CollectorEmployeeDTO association) {
        this.association = association;
    }

    public Boolean getIsnew() {
        return isnew;
    }

    public void setIsnew(Boolean isnew) {
        this.isnew = isnew;
    }
}
