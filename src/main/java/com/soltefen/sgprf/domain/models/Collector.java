/*
 * Holds a collector's identity, network address, numeric password, enterprise key and license as
 * plain fields. Each field has a getter and a setter that apply no checks. There is an empty
 * constructor and a constructor that takes every field.
 */
package com.soltefen.sgprf.domain.models;

import java.io.Serializable;

public class Collector implements Serializable {

    /**
     * Fixed so that Java serialization does not derive a version from the class shape, which means
     * changing the fields without changing this number can break reading of older serialized
     * forms.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private long machineNumber;
    private String ip;
    private String machineUid;
    private String machineName;
    private long port;
    /**
     * Because the password is held as a number, any leading zeros are lost, and a missing value is
     * 0 rather than null.
     */
    private long password;
    private long fkEnterprise;
    private String license;

    /**
     * Leaves every long at 0 and every String at null, for callers that fill the object through
     * setters.
     */
    public Collector(){}

    /**
     * fk_enterprise fills fkEnterprise, and every argument is stored as given.
     */
    public Collector(long id, long machineNumber, String ip, String machineUid, String machineName, long port, long password, long fk_enterprise, String license) {
        this.id = id;
        this.machineNumber = machineNumber;
        this.ip = ip;
        this.machineUid = machineUid;
        this.machineName = machineName;
        this.port = port;
        this.password = password;
        this.fkEnterprise = fk_enterprise;
        this.license = license;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMachineNumber() {
        return machineNumber;
    }

    public void setMachineNumber(long machineNumber) {
        this.machineNumber = machineNumber;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMachineUid() {
        return machineUid;
    }

    public void setMachineUid(String machineUid) {
        this.machineUid = machineUid;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public long getPort() {
        return port;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public long getPassword() {
        return password;
    }

    public void setPassword(long password) {
        this.password = password;
    }

    public long getFkEnterprise() {
        return fkEnterprise;
    }

    public void setFkEnterprise(long fk_enterprise) {
        this.fkEnterprise = fk_enterprise;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
