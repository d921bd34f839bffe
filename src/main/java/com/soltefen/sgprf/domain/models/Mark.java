/*
 * Serializable bean for one stored clock-in of an employee; MarkDTO copies its fields for the web
 * app.
 */
package com.soltefen.sgprf.domain.models;

import java.io.Serializable;

public class Mark implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Direction as a single character, which MarkDTO turns into the text "E" or "S"; in
     * DeviceTest, device codes 1 and 2 end up as E and code 30 as S.
     */
    private char type;
    private String date;
    private String time;
    /**
     * Holds the collector's id as text: DeviceTest finds the collector id stored as the serial.
     */
    private String serialCollector;
    private int fkEmployee;

    public char getType() {
        return type;
    }

    public void setType(char type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSerialCollector() {
        return serialCollector;
    }

    public void setSerialCollector(String serialCollector) {
        this.serialCollector = serialCollector;
    }

    public int getFkEmployee() {
        return fkEmployee;
    }

    public void setFkEmployee(int fkEmployee) {
        this.fkEmployee = fkEmployee;
    }
}
