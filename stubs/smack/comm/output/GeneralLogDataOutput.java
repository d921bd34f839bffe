/*
 * STAND-IN for the device SDK's clock-in record (the real SDK cannot be had); see SBXPCProxy.
 */
package smack.comm.output;

public class GeneralLogDataOutput {

    public boolean success;
    public long dwTMachineNumber;
    public long dwEnrollNumber;
    public long dwEMachineNumber;
    public long dwVerifyMode;
    public long dwYear;
    public long dwMonth;
    public long dwDay;
    public long dwHour;
    public long dwMinute;
    public long dwSecond;

    public boolean isSuccess() {
        return success;
    }
}
