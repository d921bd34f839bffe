/*
 * Checks collector licenses against a remote HTTP license API through the injected RestTemplate.
 * Each check is a GET request carrying the license and the device UUID as query parameters and a
 * fixed token in the Authorization header. The result is the valid flag from the response body.
 * Any exception, such as an HTTP error status, a network failure or an empty body, yields false,
 * so callers cannot tell an unreachable service from a rejected license.
 */
package com.soltefen.sgprf.infrastructure.services;

import com.soltefen.sgprf.infrastructure.external.dtos.VerifyResponseDto;

import java.util.Objects;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class LicenseClientServiceImpl implements LicenseClientService{

    private final RestTemplate restTemplate;

    public LicenseClientServiceImpl(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }




    private static final String TOKEN = "<LICENSE_API_TOKEN>";
    private static final String BASE_PROD_URL = "http://license.example:9998/api/v1";
    @Override
    public boolean verifyM70License(String license, String repUUID) {

        // The license and UUID are inserted into the query string exactly as given, with no
        // encoding step here.
        String uri = String.format("%s/license/verify?license=%s&rep_uuid=%s", BASE_PROD_URL, license, repUUID);


        HttpHeaders headers = new HttpHeaders();

        headers.set(HttpHeaders.AUTHORIZATION, TOKEN);

        try {
            ResponseEntity<VerifyResponseDto> responseDto = this.restTemplate
                    .exchange(uri, HttpMethod.GET, new HttpEntity<>(headers), VerifyResponseDto.class);

        // requireNonNull turns an empty response body into an exception, which the catch below
        // reports as false.
        return Objects.requireNonNull(responseDto.getBody()).getValid();
        } catch (Exception ex){

            return false;
        }
    }
}
