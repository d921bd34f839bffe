/*
 * Checks two startup effects: the JVM default time zone equals the property sgprf.config.timezone,
 * and CustomOutputStream copies lines printed to System.out and System.err into a file for the
 * current day under a given folder. The second test puts the original streams back in all cases.
 */
package com.soltefen.sgprf;

import static org.assertj.core.api.Assertions.assertThat;

import com.soltefen.sgprf.infrastructure.outputstream.CustomOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Value;

class StartupTest extends ApiTestSupport {

    @Value("${sgprf.config.timezone}")
    String timezone;

    @Test
    void timeZoneComesFromTheSettings() {
        assertThat(TimeZone.getDefault().getID()).isEqualTo(timezone);
    }

    @Test
    void printedLinesAlsoGoToTodaysLogFile(@TempDir Path logs) throws IOException {
        // Kept because creating CustomOutputStream redirects System.out and System.err, as the
        // file contents below show.
        PrintStream out = System.out;
        PrintStream err = System.err;
        try {
            CustomOutputStream stream = new CustomOutputStream(new File(logs.toFile(), "log"));
            System.out.println("a line for the log");
            System.err.println("an error for the log");
            // Closed before reading so the written lines are in the file.
            stream.close();
            // The file lies in the "log" folder under the name getNomeArquivo() gives for today.
            Path today = logs.resolve("log").resolve(stream.getNomeArquivo());
            assertThat(Files.readString(today)).contains("a line for the log\n", "an error for the log\n");
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
    }
}
