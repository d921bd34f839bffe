/*
 * Per-schema settings endpoints under /base/{schema}, all handed to BaseService. They read or
 * update a schedule time and set whether a client base is allowed. The two PUT endpoints answer
 * 204 with no body, and the GET returns the time as a plain string.
 */
package com.soltefen.sgprf.rest_interface.resources.sgp;

import com.soltefen.sgprf.infrastructure.services.BaseService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/base")
public class BaseResources {

    private final BaseService baseService;

    public BaseResources(BaseService baseService) {
        this.baseService = baseService;
    }

    /**
     * No format check is made here; the raw "time" query value goes straight to updateSchedule.
     */
    @PutMapping("/{schema}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateSyncTime(@PathVariable String schema, @RequestParam(name = "time") String time) {
        baseService.updateSchedule(schema, time);
    }

    @GetMapping("/{schema}")
    public ResponseEntity<String> getScheduleTime(@PathVariable String schema) {
        // Wraps whatever getLocalTime returns in a 200 response.
        return new ResponseEntity(baseService.getLocalTime(schema), HttpStatus.OK);
    }
    
    /**
     * "p" is required, so a request without it ends as 400 through the missing-parameter handler
     * before the service is called.
     */
    @PutMapping("/{schema}/allow")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void allowClientBase(@PathVariable String schema, @RequestParam("p") Integer isAllow) {
        baseService.allowClient(schema, isAllow);
    }
}
