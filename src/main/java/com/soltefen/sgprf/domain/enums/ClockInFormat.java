package com.soltefen.sgprf.domain.enums;

public enum ClockInFormat {

    FINGERPRINT,
    PASSWORD,
    RFIDCARD,
    FACEPRINT;

    //<editor-fold desc="PRINT FORMAT">

    /**
     * CASE 0: FINGER PRINT
     * CASE 1: FINGER PRINT
     * CASE 2: FINGER PRINT
     * CASE 3: FINGER PRINT
     * CASE 4: FINGER PRINT
     * CASE 5: FINGER PRINT
     * CASE 6: FINGER PRINT
     * CASE 7: FINGER PRINT
     * CASE 8: FINGER PRINT
     * CASE 9: FINGER PRINT
     * CASE 10: PASSWORD
     * CASE 11: RFIDCARD
     * CASE 17: FACEPRINT
     *
     * @param backupNo - Backup number
     * @return String - Label corresponding to the backup number
     */
    public static String getPrintFormat(int backupNo) {

        switch (backupNo) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return ClockInFormat.FINGERPRINT.name();

            case 10:
                return ClockInFormat.PASSWORD.name();

            case 11:
                return ClockInFormat.RFIDCARD.name();

            case 17:
                return ClockInFormat.FACEPRINT.name();

            default:
                return "undefined";
        }

    }
    //</editor-fold>

    //<editor-fold desc="CLOCKED_FORMAT">

    /**
     *   CASE 1,407: FINGERPRINT
     *   CASE 2: PASSWORD
     *   CASE 3: RFIDCARD
     *   CASE 30,436: FACEPRINT
     *
     * @param clockInType - Clock in type
     * @return String - Label corresponding to clock in type ("undefined" if not defined)
     */
    public static String getClockedFormat(int clockInType) {

        switch (clockInType) {
            case 1:
            case 407:
                return ClockInFormat.FINGERPRINT.name();

            case 2:
                return ClockInFormat.PASSWORD.name();

            case 3:
                return ClockInFormat.RFIDCARD.name();

            case 30:
            case 436:
                return ClockInFormat.FACEPRINT.name();

            default:
                return "undefined";
        }

    }
    //</editor-fold>

}
