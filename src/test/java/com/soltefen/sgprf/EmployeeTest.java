/*
 * Exercises the employee endpoints of the API for schema sgprf: listing an enterprise's employees,
 * setting, finding and clearing a facial enrollment code, storing and reading a password, and the
 * web-app login that checks that password. Authenticated calls go through api(), unauthenticated
 * ones through anonymous, and one test also edits rows directly through jdbc. The assertions
 * expect existing sgprf data: five employees in enterprise 6, employee 5 named Anderson, none in
 * enterprise 8.
 */
package com.soltefen.sgprf;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

class EmployeeTest extends ApiTestSupport {

    @Test
    void employeesOfAnEnterpriseAreListed() {
        // The response is read as a raw list of JSON maps, so ids arrive as Integer and are
        // compared with the int 5.
        List<Object> employees = api().getForObject("/employee/sgprf/findall/6", List.class);
        assertThat(employees).hasSize(5).anySatisfy(e -> assertThat((Map<String, Object>) e)
                .containsEntry("id", 5).containsEntry("name", "Anderson"));
        // An enterprise without employees gives an empty list, not an error.
        assertThat(api().getForObject("/employee/sgprf/findall/8", List.class)).isEmpty();
    }

    @Test
    void facialEnrollmentIsSetFoundAndCleared() {
        api().put("/employee/sgprf/setenrollment/3/FACE-3", null);
        // find answers with the owning employee's id as plain text.
        assertThat(api().getForObject("/employee/sgprf/find/FACE-3", String.class)).isEqualTo("3");

        api().put("/employee/sgprf/clearenrollment/3", null);
        // Once cleared, the same code answers "-1" rather than a 404.
        assertThat(api().getForObject("/employee/sgprf/find/FACE-3", String.class)).isEqualTo("-1");
        // setenrollment accepts PUT, so a GET on it gives 405.
        assertThat(api().getForEntity("/employee/sgprf/setenrollment/0/X", String.class).getStatusCode())
                .isEqualTo(HttpStatus.METHOD_NOT_ALLOWED);
    }

    @Test
    void passwordIsSetAndRead() {
        api().put("/employee/sgprf/set-password/1?p=pw-1", null);
        assertThat(api().getForObject("/employee/sgprf/get-password/1", String.class)).isEqualTo("pw-1");
        // An unknown employee id gives 404.
        assertThat(api().getForEntity("/employee/sgprf/get-password/999", String.class).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
    }

    @Test
    void employeeLogsInToTheWebApp() {
        // Removes employee 5's repm70_employee rows before link() ties the employee to the new
        // collector.
        jdbc.update("DELETE FROM sgprf.repm70_employee WHERE fk_funcionario = ?", 5);
        long collector = createCollector("sgprf", collector("LOGIN", 1, null));
        link(collector, 5, 55);
        api().put("/employee/sgprf/set-password/5?p=s3nha", null);
        // Login reports this sync time back as updateTime without seconds, so 05:10:00 comes back
        // as 05:10.
        api().put("/base/sgprf?time=05:10:00", null);

        // Username is "<employee id>.<name>"; lowercase "anderson" matches the stored "Anderson",
        // so the name check ignores case.
        var ok = anonymous.postForEntity("/api/v1/app/login", credentials("5.anderson", "s3nha"), Map.class);
        assertThat(ok.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(ok.getBody()).containsEntry("success", true).containsEntry("employeeName", "Anderson")
                .containsEntry("updateTime", "05:10").containsEntry("enterpriseName", "Teste");
    }

    @Test
    void loginIsRefusedForWrongCredentials() {
        api().put("/employee/sgprf/set-password/5?p=s3nha", null);
        assertThat(anonymous.postForEntity("/api/v1/app/login", credentials("5.Anderson", "wrong"), String.class)
                .getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
        // Only the password's case differs here, so the password comparison is case sensitive.
        assertThat(anonymous.postForEntity("/api/v1/app/login", credentials("5.Anderson", "S3NHA"), String.class)
                .getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
        // A correct id with another employee's name is also refused with 403.
        assertThat(anonymous.postForEntity("/api/v1/app/login", credentials("5.Lara", "s3nha"), String.class)
                .getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
        // A username without the "id." prefix, like an id with no employee below, is a 400 rather
        // than a 403.
        assertThat(anonymous.postForEntity("/api/v1/app/login", credentials("Anderson", "s3nha"), String.class)
                .getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(anonymous.postForEntity("/api/v1/app/login", credentials("999.Nobody", "s3nha"), String.class)
                .getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
    }

    private Map<String, String> credentials(String username, String password) {
        // The endpoint expects the password as Base64 of its UTF-8 bytes, sent together with the
        // schema.
        String encoded = Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
        return Map.of("username", username, "password", encoded, "schema", "sgprf");
    }
}
