/*
 * Checks the info endpoints, which paths require basic auth, and the per-schema base endpoints
 * that store the sync time and turn on hasM70 for a client row in basesclientes.base.
 * Authenticated calls use api(), unauthenticated ones use anonymous.
 */
package com.soltefen.sgprf;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

class InfoAndBaseTest extends ApiTestSupport {

    @Test
    void healthCheckAndVersion() {
        assertThat(api().getForObject("/api/info/healthcheck", String.class)).isEqualTo("pong");
        assertThat(api().getForObject("/api/info/version", String.class)).isEqualTo("1.0.2");
    }

    @Test
    void basicAuthGuardsAllButTheWebApp() {
        // Even the health check needs credentials, while home-content under /api/v1/app answers
        // without them.
        assertThat(anonymous.getForEntity("/api/info/healthcheck", String.class).getStatusCode())
                .isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(anonymous.withBasicAuth(apiUser, "wrong").getForEntity("/base/sgprf", String.class).getStatusCode())
                .isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(anonymous.getForEntity("/api/v1/app/home-content/sgprf?id=1", String.class).getStatusCode())
                .isEqualTo(HttpStatus.OK);
    }

    @Test
    void syncTimeIsSetAndRead() {
        // The PUT returns 204 with no body; the GET gives the stored time without seconds, so
        // 04:45:00 reads back as 04:45.
        assertThat(api().exchange("/base/sgprf?time=04:45:00", HttpMethod.PUT, null, Void.class).getStatusCode())
                .isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(api().getForObject("/base/sgprf", String.class)).isEqualTo("04:45");

        // An hour of 25 is rejected with 400, and the error body names both the bad value and the
        // request path.
        var badTime = api().exchange("/base/sgprf?time=25:00", HttpMethod.PUT, null, String.class);
        assertThat(badTime.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(badTime.getBody()).contains("Hora 25:00 incorreta").contains("\"path\":\"/base/sgprf\"");
    }

    @Test
    void clientIsAllowedForM70() {
        // Sets the flag to 0 first so the PUT is seen to change it to 1.
        jdbc.update("UPDATE basesclientes.base SET hasM70 = 0 WHERE dsSchema = 'sgprf'");
        assertThat(api().exchange("/base/sgprf/allow?p=1", HttpMethod.PUT, null, Void.class).getStatusCode())
                .isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(jdbc.queryForObject("SELECT hasM70 FROM basesclientes.base WHERE dsSchema = 'sgprf'", Integer.class))
                .isEqualTo(1);
        // Allowing a schema that is already allowed still answers 204.
        assertThat(api().exchange("/base/sgprf/allow?p=1", HttpMethod.PUT, null, Void.class).getStatusCode())
                .isEqualTo(HttpStatus.NO_CONTENT);

        // An unknown schema is a 400 with a message, not a 404.
        var unknown = api().exchange("/base/nobody/allow?p=1", HttpMethod.PUT, null, String.class);
        assertThat(unknown.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(unknown.getBody()).contains("Schema does not exists");
    }
}
