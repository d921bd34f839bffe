/*
 * Error body that ControllerExceptionHandler returns for every handled exception.
 */
package com.soltefen.sgprf.domain.exceptions;

import java.io.Serializable;
import java.util.Date;

/**
 * Built once through the constructor with no setters, so the four values given there are the whole
 * error body; the JSON reaches clients with keys such as "status" and "path".
 */
public class StandardExceptionMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date timestamp;
    /**
     * HTTP status code as a number, such as 404 for a collector that was not found or 400 for an
     * id of zero.
     */
    private Integer status;
    private String error;
    private String path;

    public StandardExceptionMessage(Date timestamp, Integer status, String error, String path) {
        this.timestamp = timestamp;
        this.status = status;
        this.error = error;
        this.path = path;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Integer getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public String getPath() {
        return path;
    }
}
