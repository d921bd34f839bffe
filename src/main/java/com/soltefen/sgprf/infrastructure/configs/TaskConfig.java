/*
 * Enables Spring's scheduling, so methods marked @Scheduled on any bean run on their schedules.
 */
package com.soltefen.sgprf.infrastructure.configs;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration
@EnableScheduling
public class TaskConfig {
}
