/*
 * Connects to time-clock collector devices through SBXPCProxy and reads the punch records stored
 * on them. Each connection method first loads the collector row through CollectorDBService. It
 * then runs the proxy call in a CompletableFuture and blocks on get(), so callers still wait for
 * the device. The outcome becomes a StatusConnectionDTO whose current machine number is the device
 * handle that later calls need. getAllGeneralLogData uses that handle to drain the device log, and
 * closeConn releases it; MarkService calls these in that order.
 */
package com.soltefen.sgprf.infrastructure.services;

import com.soltefen.sgprf.domain.enums.ClockInFormat;
import com.soltefen.sgprf.infrastructure.utils.TimeUtil;
import com.soltefen.sgprf.rest_interface.dtos.CollectorDTO;
import com.soltefen.sgprf.rest_interface.dtos.MarkInformationDTO;
import com.soltefen.sgprf.rest_interface.dtos.StatusConnectionDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.springframework.stereotype.Service;

import smack.comm.SBXPCProxy;
import smack.comm.output.ConnectP2POutput;
import smack.comm.output.GeneralLogDataOutput;

@Service
public class CollectorHandleService{


    private final SBXPCProxy _sbxpcProxy;
    private final CollectorDBService _collectorDBService;
    private final LicenseClientService licenseClientService;

    public CollectorHandleService(
            SBXPCProxy _sbxpcProxy,
            CollectorDBService _collectorDBService,
            LicenseClientService licenseClientService) {

        this._sbxpcProxy = _sbxpcProxy;
        this._collectorDBService = _collectorDBService;
        this.licenseClientService = licenseClientService;
    }



    /**
     * Builds the DTO from the proxy's error code. On success, code 4 means relayed and code 5
     * means direct local; any other success code leaves the message unset. On failure, codes 1 to
     * 3 get specific texts and every other code gets the unknown-error text.
     */
    private StatusConnectionDTO handleP2PResult(ConnectP2POutput output){

        StatusConnectionDTO statusConn = new StatusConnectionDTO();
        if(output.success){

            // The device-reported number becomes the handle that MarkService later passes to
            // getAllGeneralLogData and closeConn.
            statusConn.setCurrentMachineNumber(output.devNo);
            if(output.error == 4){
                statusConn.setMsg("Conectado com sucesso! msg: Relayed Connection!");
            } else if (output.error == 5) {
                statusConn.setMsg("Conectado com sucesso! msg: Direct Local Connection!");
            }

            statusConn.setSuccess(true);

        } else{
            if(output.error == 1){
                statusConn.setMsg("Falha ao conectar! msg: Cannot Connect To Server!");
            } else if (output.error == 2) {
                statusConn.setMsg("Falha ao conectar! msg: Device Not Found or disconnected! ");
            }else if(output.error == 3){
                statusConn.setMsg("Falha ao conectar! msg: Password Mismatched!");
            } else statusConn.setMsg("Falha ao conectar! msg: Unknown Error!");

            statusConn.setSuccess(false);
        }

        return statusConn;
    }





    @Deprecated
    public StatusConnectionDTO getP2PConnect(String schema, int idEnterprise, Long idCollector){

        StatusConnectionDTO statusConn;
        // The Long id is narrowed with intValue(), so a null idCollector throws
        // NullPointerException before any lookup.
        CollectorDTO collector = _collectorDBService.findById(schema,idEnterprise, idCollector.intValue());

        if(collector != null){

            // This older variant calls the proxy on the caller's thread and passes 0 as the last
            // argument, where the async variant passes the stored password.
            ConnectP2POutput connectP2P = _sbxpcProxy.ConnectP2P(collector.getMachineUid(),
                    collector.getIp(),
                    collector.getPort(),0);

            statusConn = handleP2PResult(connectP2P);
            statusConn.setCurrentLocalMachineNumber(collector.getId());
        } else {

            statusConn = new StatusConnectionDTO();
            statusConn.setSuccess(false);
            statusConn.setMsg("Rep was not found in Database");
        }


        return statusConn;
    }




    public StatusConnectionDTO getP2PConnectAsync(String schema, int idEnterprise, Long idCollector) throws ExecutionException, InterruptedException {

        StatusConnectionDTO statusConn;
        CollectorDTO collector = _collectorDBService.findById(schema,idEnterprise, idCollector.intValue());

        if(collector != null){
            // supplyAsync runs the connect on the common ForkJoinPool. The get() below blocks
            // until it finishes, and any exception from the proxy reaches the caller as
            // ExecutionException.
            CompletableFuture<ConnectP2POutput> future = CompletableFuture.supplyAsync(()->{
               return  _sbxpcProxy.ConnectP2P(collector.getMachineUid(),
                       collector.getIp(),
                       collector.getPort(),collector.getPassword());
            });

            ConnectP2POutput connectP2P = future.get();

            statusConn = handleP2PResult(connectP2P);
            // The local machine number holds the collector's database id, while the current
            // machine number set in handleP2PResult holds the device handle.
            statusConn.setCurrentLocalMachineNumber(collector.getId());
        } else {

            statusConn = new StatusConnectionDTO();
            statusConn.setSuccess(false);
            statusConn.setMsg("Rep was not found in Database");
        }


        return statusConn;
    }


    /**
     * connectId is the device handle returned by a connect call. The method returns only after
     * Disconnect has completed.
     */
    public void closeConn(Long connectId) throws ExecutionException, InterruptedException {

        CompletableFuture<Void> future = CompletableFuture.supplyAsync(()->{
            _sbxpcProxy.Disconnect(connectId);
            return null;
        });

        future.get();

    }

    /**
     * id is the device handle from a successful connect. The device is switched off before reading
     * and back on in the finally block, so marks cannot be added while its log is being drained.
     */
    public List<MarkInformationDTO> getAllGeneralLogData(Long id) throws InterruptedException, ExecutionException {

        List<MarkInformationDTO> listOfInformation = new ArrayList<>();

        CompletableFuture<List<MarkInformationDTO>> future = CompletableFuture.supplyAsync(()->{

            // Disable Rep and not allowing more marks to enter on the rep memory device
            _sbxpcProxy.EnableDevice(id, false);
            try {
                // Reading all log data stored on the rep
                boolean readFromRep = _sbxpcProxy.ReadAllGLogData(id);

                if(readFromRep){

                    GeneralLogDataOutput output;

                    // Each GetGeneralLogData call returns the next stored record, and the first
                    // unsuccessful result ends the loop. If the device holds no records, the list
                    // stays empty.
                    while (true){

                        output = _sbxpcProxy.GetGeneralLogData(id);

                        if(!output.isSuccess()) break;

                        // Numeric fields from the device are copied as they are. The verify mode
                        // is mapped through ClockInFormat, and the date parts are joined into the
                        // timestamp string that MarkService later splits on " as ".
                        MarkInformationDTO markInformation = new MarkInformationDTO(
                                output.dwTMachineNumber, // Machine number
                                output.dwEnrollNumber, // This is the employee enroll number
                                output.dwEMachineNumber, // This is the Employee's machine number
                                ClockInFormat.getClockedFormat((int)output.dwVerifyMode),
                                TimeUtil.getTimeStamp(
                                        output.dwYear, // Year
                                        output.dwMonth, // Month
                                        output.dwDay, // Day
                                        output.dwHour, // Hour in 24 hours format
                                        output.dwMinute, // Minutes marked
                                        output.dwSecond // Seconds
                                )
                        );

                        listOfInformation.add(markInformation);

                    }
                }

                // Sorting also runs when the read failed and the list is empty. MarkService
                // assigns alternating entry/exit types in the order this step leaves.
                TimeUtil.sortTimeStamp(listOfInformation);
            } finally {
                // Enable Rep again, even when reading or converting a record failed
                _sbxpcProxy.EnableDevice(id, true);
            }

            return listOfInformation;
        });

        // An exception thrown inside the task, including one from the conversion, reaches the
        // caller wrapped in ExecutionException.
        return future.get();
    }

    public StatusConnectionDTO getTcpIpConnection(String schema, int idEnterprise, Long idCollector) throws ExecutionException, InterruptedException {

        StatusConnectionDTO statusConn = new StatusConnectionDTO();
        CollectorDTO collector = _collectorDBService.findById(schema,idEnterprise, idCollector.intValue());

        if (collector != null) {

            // A null license or a failed license check returns the invalid-license message without
            // contacting the device. A license service that cannot be reached also counts as a
            // failed check.
            if(collector.getLicense() != null &&
                    licenseClientService.verifyM70License(collector.getLicense(), collector.getMachineUid())){
                CompletableFuture<Boolean> future = CompletableFuture.supplyAsync(() -> {

                    // This TCP/IP connect uses the collector's configured machine number and its
                    // stored password, and returns only true or false.
                    return _sbxpcProxy.ConnectTcpip(collector.getMachineNumber(),
                            collector.getIp(),
                            collector.getPort(), collector.getPassword()
                    );
                });

                if (future.get()) {
                    statusConn.setSuccess(true);
                    statusConn.setMsg("Coletor conectado com sucesso!");
                    statusConn.setCurrentLocalMachineNumber(collector.getId());
                    // Unlike the P2P path, the handle stored here is the configured machine
                    // number, not a number reported by the device.
                    statusConn.setCurrentMachineNumber(collector.getMachineNumber());
                } else {
                    statusConn.setSuccess(false);
                    statusConn.setMsg("Falha ao se conectar com o coletor.");

                }
            }else{
                statusConn.setMsg("Licenca inválida. Contate o suporte");
                statusConn.setSuccess(false);
            }
        } else {
            statusConn = new StatusConnectionDTO();
            statusConn.setSuccess(false);
            statusConn.setMsg("Rep was not found in Database");
        }

        return statusConn;
    }



}
