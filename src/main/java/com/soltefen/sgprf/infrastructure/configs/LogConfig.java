/*
 * Sets the JVM-wide default time zone once at startup from configuration and then logs that setup
 * finished. Anything that later formats dates with the default zone follows this setting, such as
 * the daily log file names in CustomOutputStream.
 */
package com.soltefen.sgprf.infrastructure.configs;

import java.time.ZoneId;
import java.util.TimeZone;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
public class LogConfig {
    private final Environment _environment;

    public LogConfig(Environment _environment) {
        this._environment = _environment;
    }

    private static final Logger logger = LogManager.getLogger(LogConfig.class);

    @PostConstruct
    public void logSetup() {
        // The property sgprf.config.timezone must hold a valid zone ID; if it is missing,
        // getProperty returns null and ZoneId.of throws, failing startup.
        ZoneId zoneId = ZoneId.of(_environment.getProperty("sgprf.config.timezone"));
        TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
        logger.info("Start logger successfully.");
    }
}
