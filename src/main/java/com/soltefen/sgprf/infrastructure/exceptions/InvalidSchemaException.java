/*
 * Unchecked error that carries a message, thrown by the repositories when switching the database
 * schema fails.
 */
package com.soltefen.sgprf.infrastructure.exceptions;

public class InvalidSchemaException extends RuntimeException {
    public InvalidSchemaException(String msg) {
        super(msg);
    }
}
