/*
 * Holds two fixed constants for an external API: its base address and a client token string.
 */
package com.soltefen.sgprf.infrastructure.external;

public class ApiClientProperties {
    public static final String BASE_URL = "http://api.example:9998/api/v1";
    public static final String API_CLIENT_TOKEN = "YOUR_API_CLIENT_TOKEN";
}
