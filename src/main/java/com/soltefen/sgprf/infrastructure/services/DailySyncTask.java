/*
 * Once a minute, the scheduled method reads each schema that BaseRepository lists as available and
 * looks up that schema's sync time. When that time falls in the current minute, it asks
 * MarkService to sync all of the schema's collectors. If one schema fails, the method logs the
 * failure and moves on to the next schema, so one bad client does not block the rest.
 */
package com.soltefen.sgprf.infrastructure.services;

import com.soltefen.sgprf.infrastructure.repositories.BaseRepository;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Once a minute, syncs the collectors of every client allowed for M70 whose sync time falls in the
 * current hour and minute (in the default time zone that LogConfig sets).
 */
@Component
public class DailySyncTask {

    private static final Logger logger = LogManager.getLogger(DailySyncTask.class);

    private final BaseRepository baseRepository;
    private final MarkService markService;

    public DailySyncTask(BaseRepository baseRepository, MarkService markService) {
        this.baseRepository = baseRepository;
        this.markService = markService;
    }

    /**
     * The cron fields are second, minute, hour, day, month and weekday, so this fires at second 0
     * of every minute.
     */
    @Scheduled(cron = "0 * * * * *")
    public void syncClientsDueNow() {
        // Both sides drop their seconds, so a sync time of 06:00:30 still matches the run that
        // starts at 06:00:00.
        LocalTime now = LocalTime.now().truncatedTo(ChronoUnit.MINUTES);
        for (String schema : baseRepository.getAllAvailableSchemas()) {
            try {
                LocalTime syncTime = baseRepository.getScheduleTime(schema);
                // A schema whose sync time is null is never synced here.
                if (syncTime != null && syncTime.truncatedTo(ChronoUnit.MINUTES).equals(now)) {
                    logger.info("Daily sync of schema " + schema);
                    markService.syncAllRepsBySchema(schema);
                }
            } catch (Exception ex) {
                logger.error("Error on daily sync of schema " + schema + ": " + ex.getMessage());
            }
        }
    }
}
