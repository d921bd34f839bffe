/*
 * Employee endpoints for one schema at /employee/{schema}, all handed to EmployeeService. They
 * list employees per enterprise, set or clear an enrollment, find an employee id by enrollment,
 * and set or read a password. The write endpoints answer 204, and the reads return the service
 * result with 200.
 */
package com.soltefen.sgprf.rest_interface.resources.sgp;

import com.soltefen.sgprf.infrastructure.services.EmployeeService;
import com.soltefen.sgprf.rest_interface.annotations.IdFilter;
import com.soltefen.sgprf.rest_interface.dtos.EmployeeDTO;

import java.util.List;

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
@RequestMapping(value = "/employee/{schema}")
public class EmployeeResources {

    private final EmployeeService _employeeService;

    public EmployeeResources(EmployeeService _employeeService) {
        this._employeeService = _employeeService;
    }

    @GetMapping(value = "/findall/{idEnterprise}")
    @IdFilter
    public ResponseEntity<List<EmployeeDTO>> findAll(@PathVariable String schema, @PathVariable int idEnterprise) {
        return ResponseEntity.ok().body(_employeeService.findAll(schema, idEnterprise));
    }

    /**
     * The new enrollment is a path segment, so it can't contain '/', and an empty value can't be
     * sent this way; clearenrollment covers that case.
     */
    @PutMapping(value = "/setenrollment/{idEmployee}/{newEnrollment}")
    @IdFilter
    public ResponseEntity<Void> updateEnrollment(@PathVariable String schema, @PathVariable int idEmployee, @PathVariable String newEnrollment) {
        _employeeService.updateEnrollment(schema, idEmployee, newEnrollment);
        return ResponseEntity.noContent().build();
    }

    @PutMapping(value = "/clearenrollment/{idEmployee}")
    @IdFilter
    public ResponseEntity<Void> clearEmployeeEnrollment(@PathVariable String schema, @PathVariable int idEmployee) {
        // Clearing reuses updateEnrollment with an empty string, so clearing and setting take the
        // same service path.
        _employeeService.updateEnrollment(schema, idEmployee, "");
        return ResponseEntity.noContent().build();
    }

    @GetMapping(value = "/find/{enrollment}")
    public ResponseEntity<String> findEmployeeByEnrollment(@PathVariable String schema, @PathVariable String enrollment) {
        // Returns the matching employee id as a string, looked up by enrollment within the schema.
        return ResponseEntity.ok().body(_employeeService.findEmployeeIdByEnrollment(schema, enrollment));
    }

    @PutMapping("/set-password/{employee_id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updatePassword(@PathVariable String schema, @PathVariable(name = "employee_id") Integer id, @RequestParam(value = "p") String password) {
        _employeeService.updatePassword(schema, password, id);
    }
    

    @GetMapping("/get-password/{employee_id}")
    public ResponseEntity<String> getPassword(@PathVariable(name = "employee_id") Integer id, @PathVariable String schema) {
        // Returns whatever getPassword yields for the id as the 200 body.
        return ResponseEntity.ok().body(_employeeService.getPassword(schema, id));
    }

}
