/*
 * STAND-IN for the device SDK's P2P connection result (the real SDK cannot be had); see SBXPCProxy.
 */
package smack.comm.output;

public class ConnectP2POutput {

    public boolean success;
    /** 1 cannot connect, 2 device not found, 3 password mismatched, 4 relayed, 5 direct local connection */
    public int error;
    /** Connection number to use in later calls */
    public long devNo;
}
