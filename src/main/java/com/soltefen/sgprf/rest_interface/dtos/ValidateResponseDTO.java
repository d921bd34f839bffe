/*
 * Answer to link validation: isvalid false comes with the reason in msg, while a valid result
 * carries "Ok".
 */
package com.soltefen.sgprf.rest_interface.dtos;

public class ValidateResponseDTO {

    private String msg;
    private Boolean isvalid;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(Boolean isvalid) {
        this.isvalid = isvalid;
    }
}
