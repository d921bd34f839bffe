/*
 * Contract for checking whether a license key is valid for a collector's machine UID.
 */
package com.soltefen.sgprf.infrastructure.services;

public interface LicenseClientService {

    boolean verifyM70License(String license, String machineUUID);

}
