/*
 * Unchecked error for a requested record that does not exist; the caller supplies the message.
 */
package com.soltefen.sgprf.infrastructure.exceptions;

public class ObjectNotFoundException extends RuntimeException {
    public ObjectNotFoundException(String msg) {
        super(msg);
    }
}
