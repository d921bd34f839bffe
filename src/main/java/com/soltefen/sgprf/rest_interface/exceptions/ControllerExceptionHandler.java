/*
 * Turns exceptions thrown while serving web requests into HTTP responses. Each response body is a
 * StandardExceptionMessage built from the current time, the status code, the exception message and
 * the request URI. Spring's @ControllerAdvice sends each exception to the handler whose declared
 * type matches it most closely, so the Exception handler gets only what no narrower handler here
 * covers. Association, missing-parameter, time-format, schema and parameter failures become 400,
 * missing objects 404, unsupported HTTP verbs 405, and anything else 500. Every handler except the
 * association and missing-parameter ones also writes the message to the shared class logger.
 */
package com.soltefen.sgprf.rest_interface.exceptions;

import com.soltefen.sgprf.domain.exceptions.StandardExceptionMessage;
import com.soltefen.sgprf.infrastructure.exceptions.ExistingAssociationException;
import com.soltefen.sgprf.infrastructure.exceptions.InvalidSchemaException;
import com.soltefen.sgprf.infrastructure.exceptions.ObjectNotFoundException;
import com.soltefen.sgprf.infrastructure.exceptions.TimeFormatNotSupportedException;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.INTERNAL_SERVER_ERROR;
import static org.springframework.http.HttpStatus.METHOD_NOT_ALLOWED;

@ControllerAdvice
public class ControllerExceptionHandler {
    /**
     * One logger for the class, used by each handler that writes to the error log.
     */
    private static final Logger logger = LogManager.getLogger(ControllerExceptionHandler.class);

    /**
     * Fallback for any exception without a narrower handler in this class. For example, an
     * ObjectNotFoundException goes to objectNotFound, but an ExecutionException from a collector
     * call lands here. The client gets 500 with the raw exception message, which can be null.
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity genericError(Exception ex, HttpServletRequest request) {
            String error = ex.getMessage();
            Date date = new Date();
            HttpStatus status = INTERNAL_SERVER_ERROR;
            StandardExceptionMessage customMessageError = new StandardExceptionMessage(date, status.value(), error, request.getRequestURI());
            // Logs the class, the message and the localized message on separate lines, stamped
            // with the same Date as the response body so a log entry can be matched to what the
            // client received.
            logger.error(String.format("\nGeneric Exception: " +
                "timestamp %s " +
                "\n Class: %s " +
                "\n Message: %s " +
                "\n Locale: %s ",
                date,
                ex.getClass(),
                ex.getMessage(),
                ex.getLocalizedMessage()));
            return ResponseEntity.status(status).body(customMessageError);
    }

    /**
     * An association that already exists is answered as a client error (400) carrying the
     * exception message, and nothing is logged.
     */
    @ExceptionHandler(ExistingAssociationException.class)
    public ResponseEntity<StandardExceptionMessage> existingAssociationHandler(ExistingAssociationException ex, HttpServletRequest request) {
        String error = ex.getMessage();
        Date date = new Date();
        HttpStatus status = BAD_REQUEST;
        StandardExceptionMessage customMessageError = new StandardExceptionMessage(date, status.value(), error, request.getRequestURI());
        return ResponseEntity.status(status).body(customMessageError);
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    public ResponseEntity<StandardExceptionMessage> handleMissingServlet(MissingServletRequestParameterException ex, HttpServletRequest request) {
        String error = ex.getMessage();
        Date date = new Date();
        HttpStatus status = BAD_REQUEST;
        StandardExceptionMessage customMessageError = new StandardExceptionMessage(date, status.value(), error, request.getRequestURI());    
        return ResponseEntity.status(status).body(customMessageError);
    }

    @ExceptionHandler(TimeFormatNotSupportedException.class)
    public ResponseEntity<StandardExceptionMessage> handleTimeFormatNotSupported(TimeFormatNotSupportedException ex, HttpServletRequest request) {
        Date date = new Date();
        HttpStatus status = BAD_REQUEST;
        StandardExceptionMessage customMessageError = new StandardExceptionMessage(date, status.value(), ex.getMessage(), request.getRequestURI());
        logger.error("TIME FORMAT NOT SUPPORTED CLASS" + ex.getMessage());
        return ResponseEntity.status(status).body(customMessageError);
    }

    /**
     * Reached when a path matches but the HTTP verb doesn't, for example a GET on a PUT-only path;
     * the 405 body carries Spring's message.
     */
    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    public ResponseEntity methodNotSupportedException(HttpRequestMethodNotSupportedException ex, HttpServletRequest request) {
        String error = ex.getMessage();
        Date date = new Date();
        HttpStatus status = METHOD_NOT_ALLOWED;
        StandardExceptionMessage customMessageError = new StandardExceptionMessage(date, status.value(), error, request.getRequestURI());
        logger.error("METHOD NOT SUPPORTED CLASS" + ex.getMessage());
        return ResponseEntity.status(status).body(customMessageError);
    }

    @ExceptionHandler(InvalidSchemaException.class)
    public ResponseEntity invalidSchemaException(InvalidSchemaException ex, HttpServletRequest request) {
        Date date = new Date();
        HttpStatus status = BAD_REQUEST;
        StandardExceptionMessage customMessageError = new StandardExceptionMessage(date, status.value(), ex.getMessage(), request.getRequestURI());
        logger.error("INVALID SCHEMA CLASS" + ex.getMessage());
        return ResponseEntity.status(status).body(customMessageError);
    }

    /**
     * Catches the InvalidParameterException of this package, which MigrationResource throws when a
     * migration fails. A failed migration therefore ends as 400 with the message "Invalid
     * schema.".
     */
    @ExceptionHandler(InvalidParameterException.class)
    public ResponseEntity invalidParameter(InvalidParameterException ex, HttpServletRequest request) {
        String error = ex.getMessage();
        Date date = new Date();
        HttpStatus status = BAD_REQUEST;
        StandardExceptionMessage customMessageError = new StandardExceptionMessage(date, status.value(), error, request.getRequestURI());
        logger.error("INVALID PARAMETER CLASS" + ex.getMessage());
        return ResponseEntity.status(status).body(customMessageError);
    }

    /**
     * The only handler that answers 404, used when a requested object doesn't exist.
     */
    @ExceptionHandler(ObjectNotFoundException.class)
    public ResponseEntity objectNotFound(ObjectNotFoundException ex, HttpServletRequest request) {
        Date date = new Date();
        String error = ex.getMessage();
        HttpStatus status = HttpStatus.NOT_FOUND;
        StandardExceptionMessage customMessageError = new StandardExceptionMessage(date, status.value(), error, request.getRequestURI());
        logger.error("Object not found CLASS" + ex.getMessage());
        return ResponseEntity.status(status).body(customMessageError);
    }
}
