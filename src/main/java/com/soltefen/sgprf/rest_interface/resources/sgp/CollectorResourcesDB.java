/*
 * CRUD endpoints for collectors in one schema, at /collector/{schema}, each handing its path
 * values and body to CollectorDBService. Reads are scoped to an enterprise id from the path, while
 * update and delete address a collector by its id alone. Create answers 201 with a Location that
 * points back to the findById route.
 */
package com.soltefen.sgprf.rest_interface.resources.sgp;

import com.soltefen.sgprf.infrastructure.services.CollectorDBService;
import com.soltefen.sgprf.rest_interface.annotations.IdFilter;
import com.soltefen.sgprf.rest_interface.dtos.CollectorDTO;

import java.net.URI;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

@RestController
@RequestMapping(value = "/collector/{schema}")
public class CollectorResourcesDB {
    
    private final CollectorDBService _collectorDBService;

    public CollectorResourcesDB(CollectorDBService _collectorDBService) {
        this._collectorDBService = _collectorDBService;
    }

    /**
     * Returns the collectors of one enterprise as a list with 200.
     */
    @GetMapping(value = "/findall/{idEnterprise}")
    @IdFilter
    public ResponseEntity<List<CollectorDTO>> findAll(@PathVariable String schema, @PathVariable int idEnterprise) {
        return ResponseEntity.ok().body(_collectorDBService.findAll(schema, idEnterprise));
    }

    @GetMapping(value = "findbyid/{idEnterprise}/{idCollector}")
    @IdFilter
    public ResponseEntity<CollectorDTO> findById(@PathVariable String schema, @PathVariable int idEnterprise, @PathVariable int idCollector) {
        // Returns the single collector matching both the enterprise and the collector id.
        return ResponseEntity.ok().body(_collectorDBService.findById(schema, idEnterprise, idCollector));
    }

    @PostMapping(value = "/create")
    public ResponseEntity<Void> create(@PathVariable String schema, @RequestBody CollectorDTO collectorDTO) {
        // The service returns the new collector's id, which goes into the Location URL.
        int objectId = _collectorDBService.create(schema, collectorDTO);
        // The URL is built from the context path, the schema, the DTO's fkEnterprise and the new
        // id. For example, schema "abc", fkEnterprise 3 and id 17 give
        // /collector/abc/findbyid/3/17, which matches findById.
        URI location = ServletUriComponentsBuilder.fromCurrentContextPath().path("/collector/{schema}/findbyid/{idEnterprise}/{idCollector}")
                .buildAndExpand(schema, collectorDTO.getFkEnterprise(), objectId).toUri();
        return ResponseEntity.created(location).build();
    }

    @PutMapping(value = "/update/{idCollector}")
    public ResponseEntity<Void> update(@PathVariable String schema, @PathVariable int idCollector, @RequestBody CollectorDTO collectorDTO) {
        // The id comes from the path and the new values come from the body; the endpoint answers
        // 204 after the service returns.
        _collectorDBService.update(schema, idCollector, collectorDTO);
        return ResponseEntity.noContent().build();
    }

    @DeleteMapping(value = "/delete/{idCollector}")
    public ResponseEntity<Void> delete(@PathVariable String schema, @PathVariable int idCollector) {
        // Deletes by collector id only, with no enterprise id, and answers 204.
        _collectorDBService.delete(schema, idCollector);
        return ResponseEntity.noContent().build();
    }

}
