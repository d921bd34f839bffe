package com.soltefen.sgprf;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

/**
 * The whole application on a random port, with Basic auth (profile local) and the seed of client
 * sgprf (profile test), against the MariaDB that scripts/mariadb.sh starts.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles({"local", "test"})
abstract class ApiTestSupport {

    static final Path DEVICES;

    static {
        try {
            DEVICES = Files.createTempDirectory("sgprf-devices");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("sbxpc.devices", DEVICES.toString());
    }

    @Autowired
    TestRestTemplate anonymous;
    @Autowired
    JdbcTemplate jdbc;
    @Value("${sgprf.config.security.api_user}")
    String apiUser;
    @Value("${sgprf.config.security.api_password}")
    String apiPassword;

    @BeforeEach
    void addColumnsTheSeedLacks() {
        jdbc.execute("ALTER TABLE sgprf.funcionario ADD COLUMN IF NOT EXISTS senha_facial varchar(100), "
                + "ADD COLUMN IF NOT EXISTS ds_inscricao_facial varchar(100)");
    }

    TestRestTemplate api() {
        return anonymous.withBasicAuth(apiUser, apiPassword);
    }

    Map<String, Object> collector(String uid, long password, String license) {
        Map<String, Object> collector = new HashMap<>(Map.of("machineNumber", 7, "ip", "127.0.0.1", "machineUid", uid,
                "machineName", "Portaria " + uid, "port", 5005, "password", password, "fkEnterprise", 6));
        collector.put("license", license);
        return collector;
    }

    /** Creates a collector of enterprise 6 through the API and returns its id. */
    long createCollector(String schema, Map<String, Object> collector) {
        String location = api().postForLocation("/collector/{schema}/create", collector, schema).getPath();
        return Long.parseLong(location.substring(location.lastIndexOf('/') + 1));
    }

    /** Writes the device file of the stand-in SDK: password, then one clock-in per line. */
    void writeDevice(String fileName, long password, String... clockIns) throws IOException {
        Files.writeString(DEVICES.resolve(fileName), password + "\n" + String.join("\n", clockIns) + "\n");
    }

    /** Deletes the employee's clock-ins and collector links, so a test starts from none. */
    void forgetClockInsAndLinks(int employee) {
        jdbc.update("DELETE FROM sgprf.marcacao WHERE FUNCIONARIO_cd_funcionario = ?", employee);
        jdbc.update("DELETE FROM sgprf.repm70_employee WHERE fk_funcionario = ?", employee);
    }

    void link(long collectorId, int employee, int idOnDevice) {
        api().postForEntity("/collector/employee/sgprf", Map.of("fkRepM70", collectorId, "fkFuncionario", employee,
                "employeeIdOnRep", idOnDevice, "enterpriseName", "Teste"), Void.class);
    }
}
