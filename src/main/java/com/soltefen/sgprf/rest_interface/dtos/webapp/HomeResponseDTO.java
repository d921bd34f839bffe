/*
 * Home screen data of the web app for one employee, filled field by field through setters.
 */
package com.soltefen.sgprf.rest_interface.dtos.webapp;

import java.util.List;

public class HomeResponseDTO {

    /**
     * The date, a "T", then the time of the newest clock-in; when the employee has none, this
     * holds a no-record text instead.
     */
    private String lastClockedIn;
    /**
     * Holds three entries when the employee has three clock-ins.
     */
    private List<MarkDTO> lastFive;
    private int clockInsCount;
    /**
     * Count of the employee's collector links; it is 1 after a single link in DeviceTest.
     */
    private Integer associationNo;

    public String getLastClockedIn() {
        return lastClockedIn;
    }

    public void setLastClockedIn(String lastClockedIn) {
        this.lastClockedIn = lastClockedIn;
    }

    public List<MarkDTO> getLastFive() {
        return lastFive;
    }

    public void setLastFive(List<MarkDTO> lastFive) {
        this.lastFive = lastFive;
    }

    public int getClockInsCount() {
        return clockInsCount;
    }

    public void setClockInsCount(int clockInsCount) {
        this.clockInsCount = clockInsCount;
    }

    public Integer getAssociationNo() {
        return associationNo;
    }

    public void setAssociationNo(Integer associationNo) {
        this.associationNo = associationNo;
    }
}
