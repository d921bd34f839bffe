/*
 * Forwards each collector request to CollectorRepository with the same arguments and returns its
 * result unchanged. The schema and enterprise ids are passed through as given; this service adds
 * no validation or error translation of its own.
 */
package com.soltefen.sgprf.infrastructure.services;

import com.soltefen.sgprf.infrastructure.repositories.CollectorRepository;
import com.soltefen.sgprf.rest_interface.dtos.CollectorDTO;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CollectorDBService {
    private final CollectorRepository _collectorRepository;

    public CollectorDBService(CollectorRepository _collectorRepository) {
        this._collectorRepository = _collectorRepository;
    }

    /**
     * Returns the repository's DTO list directly; results are narrowed by both schema and
     * enterprise id.
     */
    public List<CollectorDTO> findAll(String schema, int idEnterprise) {
        return _collectorRepository.findAllCollectors(schema, idEnterprise);
    }

    public CollectorDTO findById(String schema, int idEnterprise, int idCollector) {
        return _collectorRepository.findById(schema, idEnterprise, idCollector);
    }

    /**
     * The int returned is whatever the repository's create returns for the new collector.
     */
    public int create(String schema, CollectorDTO collectorDTO) {
        return _collectorRepository.create(schema, collectorDTO);
    }

    public void update(String schema, int idCollector, CollectorDTO collectorDTO) {
        _collectorRepository.update(schema, idCollector, collectorDTO);
    }

    public void delete(String schema, int idCollector) {
        _collectorRepository.delete(schema, idCollector);
    }

}
