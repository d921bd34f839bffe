/*
 * Endpoints for marks in one schema at /mark/{schema}. One endpoint asks MarkService to sync a
 * device's data, reached through a P2P id, with a database record. The other returns an employee's
 * marks between two dates as strings after checking the date format.
 */
package com.soltefen.sgprf.rest_interface.resources.sgp;

import com.soltefen.sgprf.infrastructure.services.MarkService;
import com.soltefen.sgprf.infrastructure.utils.TimeUtil;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/mark/{schema}")
public class MarkResources {

    private final MarkService _markService;

    public MarkResources(MarkService _markService) {
        this._markService = _markService;
    }

    @PutMapping(value = "/sync/{p2pId}/{dbId}")
    public ResponseEntity<String> syncRepDataWithDatabase (@PathVariable String schema, @PathVariable long p2pId, @PathVariable long dbId)throws InterruptedException, ExecutionException {
        // The service's boolean picks the text: true gives "Updated", false gives the Portuguese
        // already-up-to-date message. Both are sent with 200.
        String  responseStr = _markService.syncRepWithDatabase(schema, p2pId, dbId) ? "Updated" : "Os dados já estão atualizados";
        return ResponseEntity.ok().body(responseStr);
    }

    @GetMapping("/query")
    public ResponseEntity<List<String>> getMarkByEmployeeAndDate(@PathVariable String schema, @RequestParam("f") int fkEmployee,
        @RequestParam("i") String initDate, @RequestParam("e") String endDate) {
            // Both dates must pass TimeUtil.isValidDateFormat. If either fails, the answer is 400
            // with an empty body and the service is not called.
            if(!TimeUtil.isValidDateFormat(initDate) || !TimeUtil.isValidDateFormat(endDate)) return ResponseEntity.badRequest().build();
            // The dates go to the service as the original strings; only their format was checked,
            // not their order.
            List<String> result = this._markService.queryForStringResultsBetweenPeriod(schema, fkEmployee, initDate, endDate);
            return ResponseEntity.ok().body(result);
    }
}
