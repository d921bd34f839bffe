/*
 * Immutable holder built once per clock-in read from a device. Only the enroll number and the
 * stamp have getters, so the machine numbers and the clocked format are carried here but never
 * exposed.
 */
package com.soltefen.sgprf.rest_interface.dtos;

/**
 * One clock-in as read from a collector's memory.
 */
public class MarkInformationDTO {

    private final long machineNumber;
    private final long employeeEnrollNumber;
    private final long employeeMachineNumber;
    private final String clockedFormat;
    /** "yyyy/MM/dd as HH:mm:ss", see TimeUtil.getTimeStamp */
    private final String timeStamp;

    public MarkInformationDTO(long machineNumber, long employeeEnrollNumber, long employeeMachineNumber,
                              String clockedFormat, String timeStamp) {
        this.machineNumber = machineNumber;
        this.employeeEnrollNumber = employeeEnrollNumber;
        this.employeeMachineNumber = employeeMachineNumber;
        this.clockedFormat = clockedFormat;
        this.timeStamp = timeStamp;
    }

    public long getEmployeeEnrollNumber() {
        return employeeEnrollNumber;
    }

    /**
     * Sorting by this text puts stamps in time order only while every stamp keeps the zero-padded
     * fixed width.
     */
    public String getTimeStamp() {
        return timeStamp;
    }
}
