package com.soltefen.sgprf.rest_interface.resources.webapp;

import com.soltefen.sgprf.infrastructure.services.BaseService;
import com.soltefen.sgprf.infrastructure.services.CollectorEmployeeService;
import com.soltefen.sgprf.infrastructure.services.EmployeeService;
import com.soltefen.sgprf.infrastructure.services.MarkService;
import com.soltefen.sgprf.infrastructure.utils.TimeUtil;
import com.soltefen.sgprf.rest_interface.dtos.webapp.CredentialsRequestDTO;
import com.soltefen.sgprf.rest_interface.dtos.webapp.HomeResponseDTO;
import com.soltefen.sgprf.rest_interface.dtos.webapp.LoginResponseDTO;
import com.soltefen.sgprf.rest_interface.dtos.webapp.QueryResultDTO;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller to manipulate web application given the requests of it
 *
 */
@SuppressWarnings({"unusedparams", "unused"})
@RestController
@RequestMapping("/api/v1/app")
public class WebAppController {

    /** Employee service */
    private final EmployeeService employeeService;
    /** Base service */
    private final BaseService baseService;
    /** Mark service */
    private final MarkService markService;
    /** Collector Employee service */
    private final CollectorEmployeeService collectorEmployeeService;

    // Constructor

    /**
     * Constructor of this controller
     *
     * @param employeeService         Employee services
     * @param baseService             Base services
     * @param markService             Mark services
     * @param collectorEmployeeService Collector Employee service
     */
    public WebAppController(final EmployeeService employeeService,
                          final BaseService baseService,
                          final MarkService markService,
                          final CollectorEmployeeService collectorEmployeeService) {
        this.employeeService = employeeService;
        this.baseService = baseService;
        this.markService = markService;
        this.collectorEmployeeService = collectorEmployeeService;
    }

    /**
     * Try to log the user in the application
     *
     * @param request Parameters of the request
     * @return a data transfer object that contains the result of the request
     */
    @PostMapping(value = "/login")
    public ResponseEntity<LoginResponseDTO> login(final @RequestBody CredentialsRequestDTO request) {
        LoginResponseDTO response = employeeService.verifyPassword(request);
        if (!response.getSuccess()) {
            return ResponseEntity.status(HttpStatus.FORBIDDEN).build();
        } else {
            response.setUpdateTime(baseService.getLocalTime(request.getSchema()));
            response.setEnterpriseName(collectorEmployeeService.getEnterpriseNameByEmployee(request.getSchema(),
                    Integer.parseInt(request.getUsername().split("\\.")[0])));
        }
        return ResponseEntity.ok().body(response);
    }

    /**
     * Obtain the home content of the user
     *
     * @param schema Schema of the database that will be used
     * @param fkEmployee User id on database
     * @return a data transfer object that contains the result of the request
     */
    @GetMapping(value = "/home-content/{schema}")
    public ResponseEntity<HomeResponseDTO> homeContent(final @PathVariable String schema,
                                                       final @RequestParam(value = "id") Integer fkEmployee
    ) {
        HomeResponseDTO response = markService.getMarkHomeInformation(schema, fkEmployee);
        response.setAssociationNo(collectorEmployeeService.getNumberAssociationsByEmployee(schema, fkEmployee));
        return ResponseEntity.ok().body(response);
    }

    /**
     * Query the marks of a user between two dates
     *
     * @param schema   Schema of the database that will be used
     * @param fkEmployee   User id on database
     * @param initDate Initial date to query the marks of a user
     * @param endDate  Final date to query the marks of a user
     * @return a data transfer object that contains the result of the request
     */
    @GetMapping(value = "/query/{schema}")
    public ResponseEntity<QueryResultDTO> getMarkByEmployeeAndDate(final @PathVariable String schema,
                                                                   final @RequestParam(value = "f") int fkEmployee,
                                                                   final @RequestParam(value = "i") String initDate,
                                                                   final @RequestParam(value = "e") String endDate) {

        // Verify if the date range is in accepted format and if not respond with 400 Bad Request HTTP error
        if (TimeUtil.isValidDateFormat(initDate)
                &&
                TimeUtil.isValidDateFormat(endDate)
        ) {
            QueryResultDTO markList = markService.queryForResultsBetweenPeriod(schema, fkEmployee, initDate, endDate);
            return ResponseEntity.ok().body(markList);
        } else {
            return ResponseEntity.badRequest().build();
        }
    }

}
