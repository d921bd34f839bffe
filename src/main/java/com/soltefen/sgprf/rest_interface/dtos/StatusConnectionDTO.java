package com.soltefen.sgprf.rest_interface.dtos;

public class StatusConnectionDTO {

    private boolean success;
    private String msg;
    /** Connection number on the device side, used by sync and closep2p */
    private long currentMachineNumber;
    /** Id of the collector in the client's repm70 table */
    private long currentLocalMachineNumber;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getCurrentMachineNumber() {
        return currentMachineNumber;
    }

    public void setCurrentMachineNumber(long currentMachineNumber) {
        this.currentMachineNumber = currentMachineNumber;
    }

    public long getCurrentLocalMachineNumber() {
        return currentLocalMachineNumber;
    }

    public void setCurrentLocalMachineNumber(long currentLocalMachineNumber) {
        this.currentLocalMachineNumber = currentLocalMachineNumber;
    }
}
