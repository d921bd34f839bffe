package com.soltefen.sgprf.rest_interface.dtos.webapp;

import com.soltefen.sgprf.domain.models.Mark;

public class MarkDTO {

    private String date;
    private String time;
    /** "E" (entrada) or "S" (saida) */
    private String esType;
    /** Starts as the mark's serialCollector (the collector id); MarkService replaces it with the collector's name */
    private String collectorName;

    public MarkDTO(Mark mark) {
        this.date = mark.getDate();
        this.time = mark.getTime();
        this.esType = String.valueOf(mark.getType());
        this.collectorName = mark.getSerialCollector();
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getEsType() {
        return esType;
    }

    public String getCollectorName() {
        return collectorName;
    }

    public void setCollectorName(String collectorName) {
        this.collectorName = collectorName;
    }
}
