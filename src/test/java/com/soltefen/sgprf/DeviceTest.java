/*
 * Exercises the device path through device files that the SDK reads from a temp directory: the
 * first line is the password, and each further line is a clock-in given as device id, code, date
 * and time. Tests open a connection to get its device-side number, sync the clock-ins into
 * marcacao, close the connection, and read the marks back through the text query and the web app
 * endpoints. Each test starts with no clock-ins or links for employee 13. Each collector uid also
 * names its device file.
 */
package com.soltefen.sgprf;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

class DeviceTest extends ApiTestSupport {

    private static final int EMPLOYEE = 13;
    private String today;

    @BeforeEach
    void forgetTheEmployeesClockInsAndLinks() {
        today = LocalDate.now().toString(); // in the zone that LogConfig set
        forgetClockInsAndLinks(EMPLOYEE);
    }

    /** A linked device holding three clock-ins of the employee (id 130 on it) and one of an unlinked id. */
    private long deviceWithClockIns(String uid) throws IOException {
        long collector = createCollector("sgprf", collector(uid, 321, null));
        link(collector, EMPLOYEE, 130);
        // The lines are not in time order, and one belongs to the unlinked id 999, so the sync
        // must order by stamp and drop that line.
        writeDevice(uid + ".txt", 321, "130 2 " + today + " 00:00:09", "130 1 " + today + " 00:00:01",
                "999 1 " + today + " 00:00:02", "130 30 " + today + " 00:00:05");
        return collector;
    }

    private Map<String, Object> open(long collector) {
        // openp2p takes enterprise 6 and the collector id and returns a StatusConnectionDTO as a
        // Map.
        return api().getForObject("/handle/sgprf/6/openp2p/{id}", Map.class, collector);
    }

    private String sync(Object connection, long collector) {
        // sync takes the device-side connection number first and then the collector id; the answer
        // is plain text.
        return api().exchange("/mark/sgprf/sync/{c}/{id}", HttpMethod.PUT, null, String.class, connection, collector).getBody();
    }

    private long syncedDevice(String uid) throws IOException {
        long collector = deviceWithClockIns(uid);
        // Later calls must pass currentMachineNumber, not the collector id.
        Object connection = open(collector).get("currentMachineNumber");
        sync(connection, collector);
        api().put("/handle/sgprf/6/closep2p/{c}", null, connection);
        return collector;
    }

    @Test
    void connectionIsOpenedAndClosed() throws IOException {
        long collector = deviceWithClockIns("OPEN");
        Map<String, Object> status = open(collector);
        // currentLocalMachineNumber echoes the collector id, and the message is the application's
        // prefix followed by the SDK's own text.
        assertThat(status).containsEntry("success", true).containsEntry("currentLocalMachineNumber", (int) collector)
                .containsEntry("msg", "Conectado com sucesso! msg: Direct Local Connection!");
        Object connection = status.get("currentMachineNumber");

        assertThat(api().exchange("/handle/sgprf/6/closep2p/{c}", HttpMethod.PUT, null, Void.class, connection)
                .getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        // A sync on the closed number returns the up-to-date text rather than an error.
        assertThat(sync(connection, collector)).isEqualTo("Os dados já estão atualizados");
    }

    @Test
    void connectionIsRefusedForAWrongPasswordOrAMissingDevice() throws IOException {
        long collector = deviceWithClockIns("LOCKED");
        // Rewriting the file with password 999 while the collector holds 321 makes the open fail
        // with a mismatch.
        writeDevice("LOCKED.txt", 999);
        assertThat(open(collector)).containsEntry("success", false)
                .containsEntry("msg", "Falha ao conectar! msg: Password Mismatched!");
        // No file exists for this uid, so the device is reported as not found.
        long missing = createCollector("sgprf", collector("NO-SUCH-DEVICE", 1, null));
        assertThat(open(missing)).containsEntry("success", false)
                .containsEntry("msg", "Falha ao conectar! msg: Device Not Found or disconnected! ");
        // An unknown collector id is answered with 404 rather than a failed status.
        assertThat(api().getForEntity("/handle/sgprf/6/openp2p/999999", String.class).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
    }

    @Test
    void tcpIpConnectionOfSchemaSgpNeedsAValidLicence() throws IOException {
        jdbc.execute("CREATE DATABASE IF NOT EXISTS sgp");
        jdbc.execute("CREATE TABLE IF NOT EXISTS sgp.repm70 LIKE sgprf.repm70");
        long collector = createCollector("sgp", collector("TCP", 5, "some-licence"));
        // For this connection the file is named after ip and port, and its password 5 matches, so
        // the failure comes from the licence alone.
        writeDevice("127.0.0.1_5005.txt", 5);
        assertThat(api().getForObject("/handle/sgp/6/openp2p/{id}", Map.class, collector))
                .containsEntry("success", false).containsEntry("msg", "Licenca inválida. Contate o suporte");
    }

    @Test
    void clockInsArePulledIntoMarcacaoOnce() throws IOException {
        long collector = deviceWithClockIns("PULL");
        Object connection = open(collector).get("currentMachineNumber");

        // The first sync reports Updated; the second finds only stored clock-ins and reports the
        // up-to-date text, so nothing is inserted twice.
        assertThat(sync(connection, collector)).isEqualTo("Updated");
        assertThat(sync(connection, collector)).isEqualTo("Os dados já estão atualizados");
        List<String> stored = jdbc.queryForList("SELECT CONCAT(hr_marcacao, tp_marcacao, ds_serial_coletor) FROM sgprf.marcacao "
                + "WHERE FUNCIONARIO_cd_funcionario = ? ORDER BY cd_marcacao", String.class, EMPLOYEE);
        // There are three rows in stamp order 01, 05 and 09, each showing its direction letter and
        // the collector id as serial; the line for 999 is absent.
        assertThat(stored).containsExactly("00:00:01E" + collector, "00:00:05S" + collector, "00:00:09E" + collector);
    }

    @Test
    void clockInsBetweenTwoDatesAreListedAsText() throws IOException {
        long collector = syncedDevice("TEXT");
        // The lines are numbered from 0 in stamp order and show the collector's machineName, not
        // its id.
        List<Object> lines = api().getForObject("/mark/sgprf/query?f={f}&i={d}&e={d}", List.class, EMPLOYEE, today, today);
        assertThat(lines).containsExactly(
                "[ 0 ]  | " + today + " | 00:00:01 |  E  | Portaria TEXT ",
                "[ 1 ]  | " + today + " | 00:00:05 |  S  | Portaria TEXT ",
                "[ 2 ]  | " + today + " | 00:00:09 |  E  | Portaria TEXT ");
        // A range with no clock-ins gives an empty list.
        assertThat(api().getForObject("/mark/sgprf/query?f={f}&i=2000-01-01&e=2000-01-31", List.class, EMPLOYEE)).isEmpty();
        // The start day does not exist in that month, so the date check refuses the request with
        // 400.
        assertThat(api().getForEntity("/mark/sgprf/query?f=13&i=2024-02-30&e=2024-03-01", String.class).getStatusCode())
                .isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void webAppHomeShowsThisMonthsClockIns() throws IOException {
        syncedDevice("HOME");
        // The web app endpoints are called without Basic auth.
        Map<String, Object> home = anonymous.getForObject("/api/v1/app/home-content/sgprf?id={id}", Map.class, EMPLOYEE);
        // Three clock-ins are counted, the newest is 00:00:09 with date and time joined by T, and
        // there is one collector link.
        assertThat(home).containsEntry("clockInsCount", 3).containsEntry("lastClockedIn", today + "T00:00:09")
                .containsEntry("associationNo", 1);
        assertThat((List<Object>) home.get("lastFive")).hasSize(3);

        // Once the rows are deleted, the count falls to 0 and lastClockedIn becomes the no-record
        // text.
        jdbc.update("DELETE FROM sgprf.marcacao WHERE FUNCIONARIO_cd_funcionario = ?", EMPLOYEE);
        assertThat(anonymous.getForObject("/api/v1/app/home-content/sgprf?id={id}", Map.class, EMPLOYEE))
                .containsEntry("clockInsCount", 0).containsEntry("lastClockedIn", "Não há registro!");
    }

    @Test
    void webAppListsClockInsBetweenTwoDates() throws IOException {
        syncedDevice("QUERY");
        Map<String, Object> result = anonymous.getForObject("/api/v1/app/query/sgprf?f={f}&i={d}&e={d}", Map.class, EMPLOYEE, today, today);
        assertThat(result).containsEntry("clockInNo", 3);
        // The first entry is the earliest clock-in, and it names the collector by machineName
        // instead of its id.
        assertThat((List<Object>) result.get("markDTOsList")).first().isEqualTo(
                Map.of("date", today, "time", "00:00:01", "esType", "E", "collectorName", "Portaria QUERY"));
        // A month written without its leading zero is not yyyy-MM-dd, so the request is refused
        // with 400.
        assertThat(anonymous.getForEntity("/api/v1/app/query/sgprf?f=13&i=2024-1-01&e=2024-01-31", String.class)
                .getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
    }
}
