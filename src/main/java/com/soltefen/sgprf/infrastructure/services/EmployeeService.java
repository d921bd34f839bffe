/*
 * Thin service over EmployeeRepository: each method forwards the tenant schema and its arguments
 * unchanged. The exception is verifyPassword, which first splits the login name and decodes the
 * password.
 */
package com.soltefen.sgprf.infrastructure.services;

import com.soltefen.sgprf.infrastructure.repositories.EmployeeRepository;
import com.soltefen.sgprf.rest_interface.dtos.EmployeeDTO;
import com.soltefen.sgprf.rest_interface.dtos.webapp.CredentialsRequestDTO;
import com.soltefen.sgprf.rest_interface.dtos.webapp.LoginResponseDTO;
import com.soltefen.sgprf.rest_interface.exceptions.InvalidParameterException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.tomcat.util.codec.binary.Base64;
import org.springframework.stereotype.Service;

@Service
public class EmployeeService {

    private final EmployeeRepository _employeeRepository;

    public EmployeeService(EmployeeRepository _employeeRepository) {
        this._employeeRepository = _employeeRepository;
    }



    public List<EmployeeDTO> findAll(String schema,int idEnterprise){
        return _employeeRepository.findAll(schema, idEnterprise);
    }



    public void updateEnrollment(String schema,int idEmployee, String newEnrollment){
        _employeeRepository.update(schema, idEmployee, newEnrollment);
    }

    public String findEmployeeIdByEnrollment(String schema,String enrollment) {

        return String.valueOf(_employeeRepository.findEmployeeIdByEnrollment(schema,enrollment));
    }

    public void updatePassword(String schema, String password, Integer fkEmployee) {
        _employeeRepository.setPassword(schema, password, fkEmployee);
    }

    public String getPassword(String schema, Integer fkEmployee) {

        return _employeeRepository.getPassword(schema, fkEmployee);


    }

    /**
     * The username must look like "<employeeId>.<firstName>". For example, "42.maria" yields
     * employee 42 and name "maria", and any text after a second dot is ignored.
     */
    public LoginResponseDTO verifyPassword(CredentialsRequestDTO request) {
        Integer fkEmployee = 0;
        String employeeFirstName = "";
        String pw = "";

        try {
            // A username without a dot, with a non-numeric id, or a null username throws inside
            // this block. All of these become InvalidParameterException.
            fkEmployee = Integer.parseInt(request.getUsername().split("\\.")[0]);
            employeeFirstName = request.getUsername().split("\\.")[1];

        } catch (Exception ex) {

            throw new InvalidParameterException("Username name is not compatible with server verification\n " + ex.getMessage() + "\n" + request.getUsername());
        }

        String schema = request.getSchema();

        try{
            // The password arrives Base64-encoded, and its UTF-8 decoding is what gets passed to
            // the repository.
            byte[] decodedBytes = Base64.decodeBase64(request.getPassword());
             pw = new String(decodedBytes,StandardCharsets.UTF_8);
        } catch(Exception ex){
            throw new InvalidParameterException("Password is not Bas64 Type.");
        }
        return _employeeRepository.verifyPassword(schema,fkEmployee, employeeFirstName, pw);

    }
}
