package com.soltefen.sgprf.rest_interface.resources.thisapi;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller to manipulate this API information
 *
 *
 */
@SuppressWarnings({"unusedparams", "unused"})
@RestController
@RequestMapping("/api/info")
public class ApiController {

    /** Api version */
    public static final String API_VERSION = "1.0.2";

    /**
     * Health check of API
     *
     * @return "pong" response
     */
    @GetMapping(value = "/healthcheck")
    public ResponseEntity<String> ping() {
        return new ResponseEntity<>("pong", HttpStatus.OK);
    }

    /**
     * Obtain the version of this API
     *
     * @return the version of this API
     */
    @GetMapping(value = "/version")
    public ResponseEntity<String> getVersion() {
        return new ResponseEntity<>(API_VERSION, HttpStatus.OK);
    }

}
