/*
 * Service over BaseRepository for per-schema settings. It parses and stores a schedule time,
 * returns the stored time as text, and sets whether a client schema is allowed, treating zero
 * updated rows as an unknown schema.
 */
package com.soltefen.sgprf.infrastructure.services;

import com.soltefen.sgprf.infrastructure.exceptions.InvalidSchemaException;
import com.soltefen.sgprf.infrastructure.exceptions.TimeFormatNotSupportedException;
import com.soltefen.sgprf.infrastructure.repositories.BaseRepository;

import java.time.LocalTime;
import java.time.format.DateTimeParseException;

import org.springframework.stereotype.Service;

@Service
public class BaseService {
    private final BaseRepository baseRepository;

    public BaseService(BaseRepository baseRepository) {
        this.baseRepository = baseRepository;
    }

    /**
     * Accepts ISO local times that LocalTime.parse understands, such as "08:30" or "08:30:15". Any
     * other text raises TimeFormatNotSupportedException carrying the raw input, and nothing is
     * stored.
     */
    public void updateSchedule(String schema, String time) {
        try {
            LocalTime localTime = LocalTime.parse(time);
            baseRepository.updateSchemaSchedule(schema, localTime);
        } catch (DateTimeParseException ex) {
            throw new TimeFormatNotSupportedException(time);
        }

    }

    public String getLocalTime(String schema) {
        return baseRepository.getScheduleTime(schema).toString();
    }

    /**
     * Zero affected rows means no row matched this schema, so the update is reported as a missing
     * schema.
     */
    public void allowClient(String schema, Integer isAllow) {
        int affectedRows = baseRepository.allowClient(schema, isAllow);
        if (affectedRows == 0) {
            throw new InvalidSchemaException("Schema does not exists");
        }
    }
}
