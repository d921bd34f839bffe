/*
 * Copies punch records from collector devices into the mark table and answers employee queries
 * over the stored marks. syncAllRepsBySchema connects to each collector of a schema, runs
 * syncRepWithDatabase and then closes the connection. syncRepWithDatabase keeps only new records
 * of known employees and gives each one an alternating entry/exit type before saving them in one
 * batch. The query methods load marks and convert them to MarkDTO, replacing the stored collector
 * id with the collector's name. Results of the two period queries are cached.
 */
package com.soltefen.sgprf.infrastructure.services;

import com.soltefen.sgprf.domain.models.CollectorEmployee;
import com.soltefen.sgprf.domain.models.Mark;
import com.soltefen.sgprf.infrastructure.repositories.CollectorEmployeeRepository;
import com.soltefen.sgprf.infrastructure.repositories.CollectorRepository;
import com.soltefen.sgprf.infrastructure.repositories.EmployeeRepository;
import com.soltefen.sgprf.infrastructure.repositories.MarkRepository;
import com.soltefen.sgprf.rest_interface.dtos.CollectorDTO;
import com.soltefen.sgprf.rest_interface.dtos.MarkInformationDTO;
import com.soltefen.sgprf.rest_interface.dtos.StatusConnectionDTO;
import com.soltefen.sgprf.rest_interface.dtos.webapp.HomeResponseDTO;
import com.soltefen.sgprf.rest_interface.dtos.webapp.MarkDTO;
import com.soltefen.sgprf.rest_interface.dtos.webapp.QueryResultDTO;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class MarkService {

    private static final Logger logger = LogManager.getLogger(MarkService.class);

    private final MarkRepository _markRepository;

    private final EmployeeRepository _employeeRepository;

    private final CollectorRepository _collectorRepository;

    private final CollectorEmployeeRepository _collectorEmployeeRepository;

    private final CollectorHandleService _collectorHandleService;

    public MarkService(MarkRepository _markRepository,
                       EmployeeRepository _employeeRepository,
                       CollectorRepository _collectorRepository,
                       CollectorEmployeeRepository collectorEmployeeRepository, CollectorHandleService _collectorHandleService) {

        this._markRepository = _markRepository;
        this._employeeRepository = _employeeRepository;
        this._collectorRepository = _collectorRepository;
        _collectorEmployeeRepository = collectorEmployeeRepository;
        this._collectorHandleService = _collectorHandleService;
    }

    /**
     * repP2pId is the device handle from the connect call, and repDbId is the collector's database
     * id. Returns true only when at least one new mark was saved.
     */
    public boolean syncRepWithDatabase(String schema, long repP2pId, long repDbId) throws InterruptedException, ExecutionException {
        // Get all marks from rep device
        List<MarkInformationDTO> clockInsRegisters = _collectorHandleService.getAllGeneralLogData(repP2pId);
        // lastVerifiedItemMap is keyed by employee foreign key and holds the type given to that
        // employee's latest mark in this run. setOfFks holds the device enrollment numbers already
        // seen.
        Map<Integer, Character> lastVerifiedItemMap = new HashMap<>();
        Set<Integer> setOfFks = new HashSet<>();
        List<Mark> clocksToSave = new ArrayList<>();
        // On this set, will be stored numbers that were blocked by data selfIntegrity. E.g.: any register that contains a number
        // of employee that is not in collectorEmployee table.
        Set<Integer> blockedIds = new HashSet<>();
        // Iterating through all registries on rep memory device.
        for (MarkInformationDTO clockIn : clockInsRegisters) {
            // TODO: validate if value conversion is OK.
            int employeeIdOnMachine = Integer.parseInt(String.valueOf(clockIn.getEmployeeEnrollNumber()));
            // After one failed lookup, later records with the same enrollment number skip the
            // repository query.
            if(blockedIds.contains(employeeIdOnMachine)) continue;
            // Get data about the employee stored on rep
            Optional<CollectorEmployee> collectorEmployee = _collectorEmployeeRepository.getFromTableByRepAndEmployeeMachineId(schema, (int)repDbId,employeeIdOnMachine);
            // If the employee is not on the collectorEmployee table, block its number
            if (!collectorEmployee.isPresent()) {
                blockedIds.add(employeeIdOnMachine);
                continue;
            }
            int fkEmployee = collectorEmployee.get().getFkFuncionario();
            // The timestamp has the form "<date> as <time>": part 0 is the date and part 1 the
            // time. A timestamp without " as " throws here, which aborts the whole sync for this
            // device.
            boolean isNew = _markRepository.isNewData(schema, fkEmployee, clockIn.getTimeStamp().split(" as ")[1], clockIn.getTimeStamp().split(" as ")[0]);
            // Take information to check if needs to be computated as type E or S
            if(!isNew) continue;
            char lastVerifiedItem;
            // For the first new record of an enrollment number, the type is taken from lastVerify.
            // Later records flip it: if lastVerify gives 'E', the next marks get 'S', then 'E',
            // and so on. A stored value other than 'E' always flips to 'E'.
            if(setOfFks.add(employeeIdOnMachine)){
                lastVerifiedItem = _markRepository.lastVerify(schema, fkEmployee);
                lastVerifiedItemMap.put(fkEmployee, lastVerifiedItem);
            } else {
                // O valor guardado é um char que sei antes; entao se for 'E' passar para 'S' e vice versa. E atualizar o mapa.
                lastVerifiedItem = lastVerifiedItemMap.get(fkEmployee) == 'E' ? 'S' : 'E';
                lastVerifiedItemMap.put(fkEmployee, lastVerifiedItem);
            }

            Mark newMark = new Mark();
            String dateAndTime = clockIn.getTimeStamp();
            // The collector's database id is stored as text. convertMarkToMarkDtoWithCollectorName
            // later parses it back into an int.
            newMark.setSerialCollector(String.valueOf(repDbId));
            newMark.setFkEmployee(fkEmployee);
            newMark.setType(lastVerifiedItem);
            // Slashes in the date become dashes before the mark is stored.
            newMark.setDate(dateAndTime.split(" as ")[0].replace("/", "-"));
            newMark.setTime(dateAndTime.split(" as ")[1]);
            clocksToSave.add(newMark);
        }
        // When every record was filtered out, nothing is written and the method returns false.
        if(clocksToSave.size() != 0){
            _markRepository.saveAllData(schema,clocksToSave);
            return true;
        }
        return false;
    }

    /**
     * Collectors are processed one after another, and a failure on one collector is logged without
     * stopping the rest.
     */
    public void syncAllRepsBySchema(String schema) {
        List<CollectorDTO> reps = _collectorRepository.findAllCollectorWithoutEnterprise(schema);
        reps.forEach(rep -> {
                    try {
                        StatusConnectionDTO statusConnectionDTO;
                        // Only the "sgp" schema uses the licensed TCP/IP connection; every other
                        // schema connects over P2P.
                        if(!schema.equals("sgp")){
                            statusConnectionDTO = _collectorHandleService.getP2PConnectAsync(schema, (int) rep.getFkEnterprise(), rep.getId());
                        } else statusConnectionDTO = _collectorHandleService.getTcpIpConnection(schema, (int) rep.getFkEnterprise(), rep.getId());
                            // A failed connection skips both the sync and the close call, because
                            // no handle was opened.
                            if (statusConnectionDTO.isSuccess()) {
                            try{
                                // Any exception from the sync is logged as a warning. The finally
                                // block still closes the connection, and an error from that close
                                // is caught by the outer handler.
                                this.syncRepWithDatabase(schema,statusConnectionDTO.getCurrentMachineNumber(), rep.getId());
                            }catch (Exception ex){
                                logger.warn(String.format("Error on sync database in Schema %s with machine UID number %s \n message is %s",
                                        schema ,rep.getMachineUid(), ex.getMessage()));
                            }
                            finally {
                                _collectorHandleService.closeConn(statusConnectionDTO.getCurrentMachineNumber());
                            }
                        }

                    } catch (InterruptedException | ExecutionException e) {
                        logger.error("Error connecting with rep " + rep.getMachineUid() + " on schema: " + schema);
                    }
                }
        );
    }

    /**
     * Results are cached in markCache. A later call that produces the same key can return the
     * stored result without querying the database, so marks synced in between may not appear.
     */
    @Cacheable(cacheNames = "markCache", keyGenerator = "customCacheKeyGenerator")
    public QueryResultDTO queryForResultsBetweenPeriod(String schema, int fkEmployee, String initDate, String endDate) {

        QueryResultDTO queryResultDTO = new QueryResultDTO();
        List<MarkDTO> marks = getMarkFromPeriod(schema, fkEmployee, initDate, endDate);

        try{
            queryResultDTO.setMarkDTOsList(marks);
            queryResultDTO.setClockInNo(marks.size());
        } catch (Exception ex) {
            queryResultDTO.setMarkDTOsList(new ArrayList<>());
            queryResultDTO.setClockInNo(0);
        }
        return queryResultDTO;
    }

    @Cacheable(cacheNames = "markCache", keyGenerator = "customCacheKeyGenerator")
    public List<String> queryForStringResultsBetweenPeriod(String schema, int fkEmployee, String initDate, String endDate) {
        List<String> formattedList = new ArrayList<>();
        List<MarkDTO> marks = getMarkFromPeriod(schema, fkEmployee, initDate, endDate);

        try{
            Integer counter = 0;
            for (MarkDTO queryResult: marks){
                String formattedCounter;
                // The padding keeps the columns aligned up to three digits. For example, 7 gives
                // "[ 7 ]  ", 42 gives "[ 42 ] " and 150 gives "[ 150 ]".
                if(counter < 10){
                    formattedCounter = String.format("[ %d ]  ", counter);
                } else if (counter < 100) {
                    formattedCounter = String.format("[ %d ] ", counter);
                } else
                    formattedCounter = String.format("[ %d ]", counter);
                formattedList.add(String.format("%s| %s | %s |  %s  | %s ", formattedCounter, queryResult.getDate(), queryResult.getTime(), queryResult.getEsType(), queryResult.getCollectorName()));
                counter++;
            }
        } catch (Exception ex) {
            // Rows formatted before the failure stay in the returned list.
            logger.error("Error while building list response of query for String" + ex.getMessage());
        }

        return formattedList;
    }

    /**
     * Summarizes the current calendar month: the time of the last mark, the last five marks and
     * the total count.
     */
    public HomeResponseDTO getMarkHomeInformation(String schema, Integer fkEmployee) {

        HomeResponseDTO responseDTO = new HomeResponseDTO();
        List<MarkDTO> listMarks = getMarkDtosCurrentMonth(schema,fkEmployee);
        try{
            // With no marks this reads index -1 and throws, and the catch below fills in the "no
            // record" defaults.
            responseDTO.setLastClockedIn(getFormattedLastClock(listMarks.get(listMarks.size()-1)));
            int listSize = listMarks.size();
            // The start index is never below 0. Three marks return all three, and twelve marks
            // return indexes 7 to 11.
            responseDTO.setLastFive(listMarks.subList(Math.max(0,listSize - 5), listSize));
            responseDTO.setClockInsCount(listSize);
        } catch (Exception ex){
            responseDTO.setLastFive(new ArrayList<>());
            responseDTO.setClockInsCount(0);
            responseDTO.setLastClockedIn("Não há registro!");

        }
        return responseDTO;
    }

    /**
     * Date and time are joined with a 'T', for example "<date>T<time>".
     */
    private String getFormattedLastClock(MarkDTO mark) {
        return String.format("%sT%s", mark.getDate(), mark.getTime());
    }

    private List<MarkDTO> getMarkFromPeriod(String schema, Integer fkEmployee, String initDate, String endDate) {
        List<Mark> marks = _markRepository.queryForMarkData(schema,fkEmployee,initDate,endDate);
        return convertMarkToMarkDtoWithCollectorName(schema, marks);
    }

    private List<MarkDTO> getMarkDtosCurrentMonth(String schema, Integer fkEmployee) {

        // The month and year come from the server's default clock and time zone.
        LocalDate now = LocalDate.now();
        List<Mark> marksOfCurrentMonth = _markRepository.getMarksByMonth(schema, fkEmployee, now.getMonth().getValue(), now.getYear());

        return convertMarkToMarkDtoWithCollectorName(schema, marksOfCurrentMonth);
    }

    /**
     * The conversion takes two passes. The first builds each DTO, and the second replaces its
     * collector name, which holds the numeric collector id at this point, with the name from the
     * repository. This costs one lookup per mark, and a non-numeric id throws
     * NumberFormatException.
     */
    private List<MarkDTO> convertMarkToMarkDtoWithCollectorName(String schema, List<Mark> marks) {
        List<MarkDTO> markDtos = new ArrayList<>();
        marks.forEach(m ->
            markDtos.add(new MarkDTO(m))
        );

        markDtos.forEach(markDTO ->
                markDTO.setCollectorName(_collectorRepository.getCollectorNameById(schema,Integer.parseInt(markDTO.getCollectorName())))
        );

        return markDtos;
    }

    /**
     * Pairs each exit mark with the oldest unmatched entry, sums the minutes between them and
     * rounds the total to whole hours. For example, 08:00 to 12:00 and 13:00 to 17:30 add up to
     * 510 minutes, which is 8.5 hours and rounds to "9H".
     */
    @Deprecated
    private String formattedWorkedHours(List<MarkDTO> marks){

        long hourAccumulator = 0;
        List<MarkDTO> storePrevious = new ArrayList<>();
        for(MarkDTO mark : marks){
            if(mark.getEsType().equals("E")){
                storePrevious.add(mark);
            } else {
                try {
                    // An exit with no earlier unmatched entry throws here. The error is printed
                    // and that mark adds nothing.
                    MarkDTO previousMark = storePrevious.get(0);
                    hourAccumulator += calculateDifference(mark.getTime(),previousMark.getTime());
                    storePrevious.remove(0);
                } catch(Exception ex){
                    System.out.println(ex.getMessage());
                }
                }
            }
        int roundedHours = Math.round(hourAccumulator / 60f);
        return String.format("%dH", roundedHours);
    }
    /**
     * Returns the minutes from the second argument to the first. The caller passes the exit time
     * first, so an entry at 08:00 and an exit at 12:00 give 240, and times that cross midnight
     * give a negative value.
     */
    @Deprecated
    private long calculateDifference(String enterTime, String exitTime){
        // Parse as LocalTime objects
        LocalTime enterParsed = LocalTime.parse(enterTime);
        // Both arguments must be in ISO form such as "HH:mm" or "HH:mm:ss", or parse throws
        // DateTimeParseException.
        LocalTime exitParsed = LocalTime.parse(exitTime);

        // Calculate the duration between the two times
        Duration duration = Duration.between(exitParsed, enterParsed);

        long minutes = duration.toMinutes();

        return minutes;
    }

}
