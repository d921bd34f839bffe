/*
 * Collector subclass used as the API body; the copy constructor passes all nine of the entity's
 * values to the super constructor in its order.
 */
package com.soltefen.sgprf.rest_interface.dtos;

import com.soltefen.sgprf.domain.models.Collector;

public class CollectorDTO extends Collector {

    private static final long serialVersionUID = 1L;

    public CollectorDTO() {
    }

    public CollectorDTO(Collector collector) {
        super(collector.getId(), collector.getMachineNumber(), collector.getIp(), collector.getMachineUid(),
                collector.getMachineName(), collector.getPort(), collector.getPassword(), collector.getFkEnterprise(),
                collector.getLicense());
    }
}
