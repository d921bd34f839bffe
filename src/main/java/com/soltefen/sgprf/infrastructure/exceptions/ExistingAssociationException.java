/*
 * Unchecked error for an employee id that is already associated with a collector; the Portuguese
 * message embeds that id.
 */
package com.soltefen.sgprf.infrastructure.exceptions;

public class ExistingAssociationException extends RuntimeException{
    public ExistingAssociationException(String id) {
        super("Id do funcionario ja existe neste coletor id= " + id);
    }
}
