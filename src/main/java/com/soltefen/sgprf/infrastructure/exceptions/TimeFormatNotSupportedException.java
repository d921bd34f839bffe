/*
 * Unchecked error for a time string in an unsupported format; the Portuguese message names the
 * expected HH/mm/ss pattern.
 */
package com.soltefen.sgprf.infrastructure.exceptions;

public class TimeFormatNotSupportedException extends RuntimeException {
    public TimeFormatNotSupportedException(String time) {
        super(String.format("Hora %s incorreta. O padrão é HH/mm/ss", time));
    }
}
