package com.soltefen.sgprf.infrastructure.utils;

import com.soltefen.sgprf.rest_interface.dtos.MarkInformationDTO;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;

public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * @return the stamp "yyyy/MM/dd as HH:mm:ss", zero-padded, so that stamps sort as text in time order
     */
    public static String getTimeStamp(long year, long month, long day, long hour, long minute, long second) {
        return String.format("%04d/%02d/%02d as %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    /**
     * Orders the clock-ins by their stamp, oldest first, in place.
     */
    public static void sortTimeStamp(List<MarkInformationDTO> marks) {
        marks.sort(Comparator.comparing(MarkInformationDTO::getTimeStamp));
    }

    /**
     * @return true only for a real date written yyyy-MM-dd
     */
    public static boolean isValidDateFormat(String date) {
        try {
            LocalDate.parse(date);
            return true;
        } catch (DateTimeParseException ex) {
            return false;
        }
    }
}
