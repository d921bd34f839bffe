/*
 * HTTP endpoints for the associations between collectors and employees in one schema, at
 * /collector/employee/{schema}. Each method passes the schema and the request data to
 * CollectorEmployeeService and wraps the result. Lookups and deletes take query parameters
 * (coletor, funcionario, id), while creates and updates take a CollectorEmployeeDTO body.
 */
package com.soltefen.sgprf.rest_interface.resources.sgp;

import com.soltefen.sgprf.infrastructure.services.CollectorEmployeeService;
import com.soltefen.sgprf.rest_interface.dtos.CollectorEmployeeDTO;
import com.soltefen.sgprf.rest_interface.dtos.ValidateRequestDTO;
import com.soltefen.sgprf.rest_interface.dtos.ValidateResponseDTO;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/collector/employee/{schema}")
public class CollectorEmployeeResources {

    private final CollectorEmployeeService service;

    public CollectorEmployeeResources(CollectorEmployeeService service) {
        this.service = service;
    }

    /**
     * Returns the association for one collector/employee pair. Both query parameters are required,
     * so omitting either ends as 400 through handleMissingServlet.
     */
    @GetMapping
    public ResponseEntity<CollectorEmployeeDTO> findByFkRepM70AndFkFuncionario(@PathVariable(name = "schema") String schema, @RequestParam(name = "coletor") Integer collectorId, @RequestParam(name = "funcionario") Integer employeeId) {
        return  ResponseEntity.ok().body(service.getCollectorByRepAndEmployee(schema, collectorId, employeeId));
    }

    /**
     * Answers 201 with neither body nor Location header, unlike CollectorResourcesDB.create, which
     * points to the new resource.
     */
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    public void createAssociation(@PathVariable(name = "schema") String schema, @RequestBody CollectorEmployeeDTO collectorEmployeeDTO) {
        service.createCollectorEmployee(schema, collectorEmployeeDTO);
    }

    /**
     * The association to update is identified from the DTO body, not from the path or a query
     * parameter.
     */
    @PutMapping
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateAssociation(@PathVariable(name = "schema") String schema, @RequestBody CollectorEmployeeDTO collectorEmployeeDTO) {
        service.updateCollectorEmployee(schema, collectorEmployeeDTO);
    }

    /**
     * Deletes by the association's own id, given as the "id" query parameter.
     */
    @DeleteMapping
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteAssociation(@PathVariable(name = "schema") String schema, @RequestParam(name = "id") Integer id) {
        service.deleteCollectorEmployee(schema, id);
    }

    /**
     * Uses PUT with a body even though it only checks an association; the service's
     * ValidateResponseDTO is returned with 200.
     */
    @PutMapping("/validate")
    public ResponseEntity<ValidateResponseDTO> validateAssociation(@PathVariable String schema, @RequestBody ValidateRequestDTO requestDTO) {
        return ResponseEntity.ok().body(service.validateAssociation(schema, requestDTO));
    }

    /**
     * Lists every association of one employee through the /findall sub-path, distinct from the
     * single-pair lookup on the root path.
     */
    @GetMapping("/findall")
    public ResponseEntity<List<CollectorEmployeeDTO>> findByFkFuncionario(
            @PathVariable(name = "schema") String schema, @RequestParam(name = "funcionario") Integer employeeId) {
        return ResponseEntity.ok().body(service.getCollectorEmployeeByFkEmployee(schema, employeeId));
    }
}
