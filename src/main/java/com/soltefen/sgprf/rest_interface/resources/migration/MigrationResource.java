/*
 * Runs Flyway migrations on request against a MySQL database named by the path segment. When the
 * database has no Flyway history yet, Flyway records a baseline at version 1 before migrating.
 */
package com.soltefen.sgprf.rest_interface.resources.migration;

import com.soltefen.sgprf.rest_interface.exceptions.InvalidParameterException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.MigrationVersion;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/migrate")
public class MigrationResource {

    @Value("${sgprf.database.password}")
    private String password;

    @GetMapping(value = "/{schema}")
    public ResponseEntity<Void> migrateToRepM70(@PathVariable String schema) {

        // The schema is URL-encoded before it goes into the JDBC URL, so characters such as '/' or
        // '?' in it can't change the URL's structure.
        String url = String.format("jdbc:mysql://localhost:3307/%s", URLEncoder.encode(schema, StandardCharsets.UTF_8));

        Flyway flyway = Flyway
                .configure()
                .baselineOnMigrate(true)
                .baselineVersion(MigrationVersion.fromVersion("1"))
                .dataSource(url,
                        "root",
                        password).load();
            try {
                // migrate returns the number of migrations applied: a positive count gives 200,
                // and zero (already current) falls through to 204. Any failure, including a
                // missing database, is rethrown as InvalidParameterException and answered with
                // 400.
                int start = flyway.migrate();
                if (start > 0) {
                    return ResponseEntity.ok().build();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new InvalidParameterException("Invalid schema.");
            }
            return ResponseEntity.noContent().build();
    }

}
