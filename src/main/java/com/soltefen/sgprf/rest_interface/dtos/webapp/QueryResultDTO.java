/*
 * Result of a web app date-range query: the marks plus clockInNo, which in DeviceTest equals the
 * list size (3 for three marks).
 */
package com.soltefen.sgprf.rest_interface.dtos.webapp;

import java.util.List;

public class QueryResultDTO {

    private List<MarkDTO> markDTOsList;
    private int clockInNo;

    public List<MarkDTO> getMarkDTOsList() {
        return markDTOsList;
    }

    public void setMarkDTOsList(List<MarkDTO> markDTOsList) {
        this.markDTOsList = markDTOsList;
    }

    public int getClockInNo() {
        return clockInNo;
    }

    public void setClockInNo(int clockInNo) {
        this.clockInNo = clockInNo;
    }
}
