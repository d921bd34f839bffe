/*
 * CollectorEmployee subclass for the API; the copy constructor hands the link's id, collector,
 * employee, id on the device and enterprise name to super.
 */
package com.soltefen.sgprf.rest_interface.dtos;

import com.soltefen.sgprf.domain.models.CollectorEmployee;

public class CollectorEmployeeDTO extends CollectorEmployee {

    private static final long serialVersionUID = 1L;

    public CollectorEmployeeDTO() {
    }

    public CollectorEmployeeDTO(CollectorEmployee entity) {
        super(entity.getId(), entity.getFkRepM70(), entity.getFkFuncionario(), entity.getEmployeeIdOnRep(),
                entity.getEnterpriseName());
    }
}
