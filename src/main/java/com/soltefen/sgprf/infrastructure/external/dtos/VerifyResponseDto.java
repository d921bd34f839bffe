/*
 * Carries a verification response. Jackson fills isValid from the JSON key is_valid and expiredIn
 * from expires_in, and expiredIn stays the raw string rather than being parsed into a time.
 */
package com.soltefen.sgprf.infrastructure.external.dtos;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VerifyResponseDto {
    @JsonProperty("is_valid")
    private Boolean isValid;
    @JsonProperty("expires_in")
    private String expiredIn;

    public Boolean getValid() {
        return isValid;
    }

    public void setValid(Boolean valid) {
        isValid = valid;
    }

    public String getExpiredIn() {
        return expiredIn;
    }

    public void setExpiredIn(String expiredIn) {
        this.expiredIn = expiredIn;
    }
}
