/*
 * Exposes opening and closing of a collector connection over HTTP under
 * /handle/{schema}/{idEnterprise}, handing all the work to CollectorHandleService. The open
 * endpoint picks the connection kind from the schema name, while the close endpoint works on a
 * connection id alone.
 */
package com.soltefen.sgprf.rest_interface.resources.collector;

import com.soltefen.sgprf.infrastructure.services.CollectorHandleService;
import com.soltefen.sgprf.rest_interface.annotations.IdFilter;
import com.soltefen.sgprf.rest_interface.dtos.StatusConnectionDTO;

import java.util.concurrent.ExecutionException;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/handle/{schema}/{idEnterprise}")
public class CollectorResourcesHandle {
    
    private final CollectorHandleService _collectorHandleService;

    public CollectorResourcesHandle(CollectorHandleService _collectorHandleService) {
        this._collectorHandleService = _collectorHandleService;
    }

    @GetMapping(value = "/openp2p/{idCollector}")
    @IdFilter
    public ResponseEntity<StatusConnectionDTO> openP2PConnection(
        @PathVariable String schema, @PathVariable int idEnterprise, @PathVariable Long idCollector) throws ExecutionException, InterruptedException {
                StatusConnectionDTO statusResp;
                // The exact, case-sensitive schema "sgp" selects a TCP/IP connection, and any
                // other schema, including "SGP", uses the asynchronous P2P path.
                // ExecutionException or InterruptedException from the service reaches the generic
                // handler and becomes 500.
                if(!schema.equals("sgp"))
                    statusResp = this._collectorHandleService.getP2PConnectAsync(schema, idEnterprise, idCollector);
                else
                    statusResp = this._collectorHandleService.getTcpIpConnection(schema, idEnterprise, idCollector);
                    
                return ResponseEntity.ok().body(statusResp);
    }

    /**
     * The request path still needs schema and idEnterprise, but only connectId is passed to the
     * service; the endpoint answers 204 once closeConn returns.
     */
    @PutMapping(value = "/closep2p/{connectId}")
    public ResponseEntity closeP2PConnection(
        @PathVariable String schema, @PathVariable Long connectId) throws ExecutionException, InterruptedException {
            this._collectorHandleService.closeConn(connectId);
            return ResponseEntity.noContent().build();
        }


}
