/*
 * Checks that DailySyncTask pulls a device's clock-in only for an allowed client whose sync time
 * is the current minute. Before each test, employee 14's marks and links are wiped, and a
 * collector is linked with device id 140. Its device file holds one clock-in of that id for today,
 * so a successful sync adds exactly one row.
 */
package com.soltefen.sgprf;

import static org.assertj.core.api.Assertions.assertThat;

import com.soltefen.sgprf.infrastructure.services.DailySyncTask;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DailySyncTest extends ApiTestSupport {

    private static final int EMPLOYEE = 14;

    @Autowired
    DailySyncTask task;

    @BeforeEach
    void deviceWithAClockInOfALinkedEmployee() throws IOException {
        forgetClockInsAndLinks(EMPLOYEE);
        long collector = createCollector("sgprf", collector("DAILY", 77, null));
        link(collector, EMPLOYEE, 140);
        writeDevice("DAILY.txt", 77, "140 1 " + LocalDate.now() + " 06:00:00");
    }

    /** Gives the client this minute as its sync time and runs the task within that same minute. */
    private void runTaskAtTheSyncTime(int allowed) {
        // The allow flag is set first so that the run below already sees it.
        api().put("/base/sgprf/allow?p={p}", null, allowed);
        LocalTime minute;
        // If the minute rolls over between setting the time and running the task, they no longer
        // match, so the loop repeats until both happen within one minute.
        do {
            minute = LocalTime.now().truncatedTo(ChronoUnit.MINUTES);
            api().put("/base/sgprf?time={t}", null, minute.toString() + ":00");
            task.syncClientsDueNow();
        } while (!minute.equals(LocalTime.now().truncatedTo(ChronoUnit.MINUTES)));
        // Resetting the time afterwards keeps the application's own minute-by-minute run from
        // matching this client again.
        api().put("/base/sgprf?time=03:33:00", null);
    }

    private int clockIns() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM sgprf.marcacao WHERE FUNCIONARIO_cd_funcionario = ?",
                Integer.class, EMPLOYEE);
    }

    @Test
    void allowedClientIsSyncedAtItsSyncTime() {
        runTaskAtTheSyncTime(1);
        assertThat(clockIns()).isEqualTo(1);
    }

    @Test
    void clientNotAllowedIsLeftAlone() {
        runTaskAtTheSyncTime(0);
        assertThat(clockIns()).isZero();
        api().put("/base/sgprf/allow?p=1", null);
        // The client is allowed again, but its sync time is half an hour ahead, so the task finds
        // no match and still adds nothing.
        api().put("/base/sgprf?time={t}", null, LocalTime.now().plusMinutes(30).withNano(0));
        task.syncClientsDueNow();
        assertThat(clockIns()).isZero();
    }
}
