/*
 * Runs /migrate/{schema} against client databases created inside the test. A first call adds the
 * repm70 tables and answers 200, a repeated call answers 204, and a database that does not exist
 * gives 400 "Invalid schema.". Collectors created afterwards in the migrated database can be
 * listed through the API like any other schema's.
 */
package com.soltefen.sgprf;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

class MigrationTest extends ApiTestSupport {

    @Test
    void clientDatabaseGetsTheM70TablesOnce() {
        jdbc.execute("DROP DATABASE IF EXISTS migrated_client");
        jdbc.execute("CREATE DATABASE migrated_client");
        // The database starts with only a funcionario table; migration adds the repm70 tables
        // beside it.
        jdbc.execute("CREATE TABLE migrated_client.funcionario (cd_funcionario int)");

        assertThat(api().getForEntity("/migrate/migrated_client", Void.class).getStatusCode()).isEqualTo(HttpStatus.OK);
        long collector = createCollector("migrated_client", collector("MIGRATED", 1, null));
        List<Object> collectors = api().getForObject("/collector/migrated_client/findall/6", List.class);
        assertThat(collectors).singleElement().satisfies(c -> assertThat((Map<String, Object>) c)
                .containsEntry("id", (int) collector).containsEntry("machineUid", "MIGRATED"));

        // A second migration of the same database answers 204, so the tables are added once.
        assertThat(api().getForEntity("/migrate/migrated_client", Void.class).getStatusCode())
                .isEqualTo(HttpStatus.NO_CONTENT);
    }

    @Test
    void databaseNameIsNotReadAsPartOfTheUrl() {
        jdbc.execute("DROP DATABASE IF EXISTS `client#2`");
        jdbc.execute("CREATE DATABASE `client#2`");
        // Passing the name as a URI variable percent-encodes '#', so it is not read as a URL
        // fragment; the SQL needs backticks because '#' is not allowed in an unquoted MySQL name.
        assertThat(api().getForEntity("/migrate/{schema}", Void.class, "client#2").getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(jdbc.queryForList("SHOW TABLES FROM `client#2`", String.class)).contains("repm70", "repm70_employee");
    }

    @Test
    void unknownDatabaseIsABadRequest() {
        var unknown = api().getForEntity("/migrate/no_such_client", String.class);
        assertThat(unknown.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(unknown.getBody()).contains("Invalid schema.");
    }
}
