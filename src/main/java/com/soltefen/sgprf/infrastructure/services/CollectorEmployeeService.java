/*
 * Manages links between an employee and a collector device; each link holds the employee's id on
 * that device (employeeIdOnRep). Two repository lookups drive the checks: by device plus
 * device-side id, and by device plus employee. validateAssociation reports a message and flag
 * without throwing. Create and update call verifyExistingRep first and throw
 * ExistingAssociationException when the device-side id belongs to another employee. Read and
 * update failures are rewrapped as ObjectNotFoundException with the cause's message appended.
 */
package com.soltefen.sgprf.infrastructure.services;

import com.soltefen.sgprf.domain.models.CollectorEmployee;
import com.soltefen.sgprf.infrastructure.exceptions.ExistingAssociationException;
import com.soltefen.sgprf.infrastructure.exceptions.ObjectNotFoundException;
import com.soltefen.sgprf.infrastructure.repositories.CollectorEmployeeRepository;
import com.soltefen.sgprf.rest_interface.dtos.CollectorEmployeeDTO;
import com.soltefen.sgprf.rest_interface.dtos.ValidateRequestDTO;
import com.soltefen.sgprf.rest_interface.dtos.ValidateResponseDTO;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class CollectorEmployeeService {

    private final CollectorEmployeeRepository collectorEmployeeRepository;

    /**
     * For a new link, it is invalid if the device-side id is already taken on that device by
     * anyone, or if the employee already has a link on that device. For an edit, it is invalid
     * only when that id is held by a different employee. For example, keeping id 12 for employee
     * 5, who already owns it, is Ok.
     */
    public ValidateResponseDTO validateAssociation(String schema, ValidateRequestDTO request) {
        ValidateResponseDTO responseDTO = new ValidateResponseDTO();
        String msgOk = "Ok";
        String msgExistingAssociation = "Esta associacao ja existe, edite-a ou exclua";
        String msgExistingAssociationInCurrentlyEmployee = "Ja ha uma associacao deste funcionario neste coletor, edite-a.";

        // testar se existe uma associacao com esses dados pre-existentes
        Optional<CollectorEmployee> associationOpt = collectorEmployeeRepository.getFromTableByRepAndEmployeeMachineId(
                schema, request.getAssociation().getFkRepM70(), request.getAssociation().getEmployeeIdOnRep());

        // Both branches always fill msg and isvalid, so the caller gets a complete response on
        // every path.
        if (request.getIsnew()) {
            if (associationOpt.isPresent()) {
                responseDTO.setMsg(msgExistingAssociation);
                responseDTO.setIsvalid(false);
            } else {
                // Checked only when the device-side id is free, so a taken id reports the first
                // message even if the employee also has a link.
                Optional<CollectorEmployee> existingOpt = collectorEmployeeRepository.getByRepAndEmployeeId(
                        schema, request.getAssociation().getFkRepM70(), request.getAssociation().getFkFuncionario());
                if (existingOpt.isPresent()) {
                    responseDTO.setMsg(msgExistingAssociationInCurrentlyEmployee);
                    responseDTO.setIsvalid(false);
                } else {
                    responseDTO.setMsg(msgOk);
                    responseDTO.setIsvalid(true);
                }
            }

        } else {
            if (associationOpt.isPresent()) {
                // caso exista, testar se ele pertence ao mesmo funcionario
                Integer associatedEmployee = associationOpt.get().getFkFuncionario();
                // Integer.equals compares values, so two distinct boxed ids with the same number
                // count as the same employee.
                if (associatedEmployee.equals(request.getAssociation().getFkFuncionario())) {
                    responseDTO.setMsg(msgOk);
                    responseDTO.setIsvalid(true);
                } else {
                    // retornar mensagem de que ele ja tem associacao
                    responseDTO.setMsg(msgExistingAssociation);
                    responseDTO.setIsvalid(false);
                }

            } else {
                responseDTO.setMsg(msgOk);
                responseDTO.setIsvalid(true);
            }
        }

        return responseDTO;
    }

    public CollectorEmployeeService(CollectorEmployeeRepository collectorEmployeeRepository) {
        this.collectorEmployeeRepository = collectorEmployeeRepository;
    }

    /**
     * Any repository error, including a missing row, is reported as ObjectNotFoundException with
     * the original message appended.
     */
    public CollectorEmployeeDTO getCollectorEmployeeByRep(String schema, Integer repId) {
        try {
            return collectorEmployeeRepository.getFromTableByRep(schema, repId);
        } catch (Exception ex) {
            throw new ObjectNotFoundException("Not found exception" + ex.getMessage());
        }
    }

    public CollectorEmployeeDTO getCollectorByRepAndEmployee(String schema, Integer fkRepM70, Integer fkEmployee) {
        try {
            Optional<CollectorEmployee> collectorOpt = collectorEmployeeRepository.getByRepAndEmployeeId(schema,
                    fkRepM70, fkEmployee);
            // An empty Optional makes get() throw NoSuchElementException, which the catch turns
            // into a not-found error.
            return new CollectorEmployeeDTO(collectorOpt.get());
        } catch (Exception ex) {
            throw new ObjectNotFoundException("Not found exception " + ex.getMessage());
        }
    }

    public void updateCollectorEmployee(String schema, CollectorEmployeeDTO dto) {
        // Passing the link's own employee lets an update keep its current device-side id. This
        // runs outside the try, so ExistingAssociationException reaches the caller unwrapped.
        verifyExistingRep(schema, dto.getFkRepM70(), dto.getEmployeeIdOnRep(), dto.getFkFuncionario());
        try {
            Optional<CollectorEmployee> collectorOpt = collectorEmployeeRepository.getByRepAndEmployeeId(schema,
                    dto.getFkRepM70(), dto.getFkFuncionario());
            // The existing link is found by device and employee, and only its employeeIdOnRep is
            // changed before saving. A missing link or a save error becomes
            // ObjectNotFoundException.
            CollectorEmployee entityToUpdate = collectorOpt.get();
            entityToUpdate.setEmployeeIdOnRep(dto.getEmployeeIdOnRep());
            collectorEmployeeRepository.updateTable(schema, entityToUpdate);
        } catch (Exception ex) {
            throw new ObjectNotFoundException("Not found exception " + ex.getMessage());
        }
    }

    public void createCollectorEmployee(String schema, CollectorEmployeeDTO dto) {
        // ownEmployee is null, so any existing holder of this device-side id blocks creation.
        // Whether the employee already has a link on this device is not checked here.
        verifyExistingRep(schema, dto.getFkRepM70(), dto.getEmployeeIdOnRep(), null);
        collectorEmployeeRepository.saveToTable(schema, dto);
    }

    public void deleteCollectorEmployee(String schema, Integer id) {
        collectorEmployeeRepository.deleteOnTable(schema, id);

    }

    // The device id may already be linked only to ownEmployee (the employee whose link is updated).
    private void verifyExistingRep(String schema, Integer fkRep, Integer employeeIdOnRep, Integer ownEmployee) {
        Optional<CollectorEmployee> collectorOpt = collectorEmployeeRepository
                .getFromTableByRepAndEmployeeMachineId(schema, fkRep, employeeIdOnRep);
        // With ownEmployee null, a non-null stored employee never equals it, so any existing link
        // fails the check.
        if (collectorOpt.isPresent() && !collectorOpt.get().getFkFuncionario().equals(ownEmployee)) {
            throw new ExistingAssociationException(employeeIdOnRep.toString());
        }
    }

    /**
     * Returns every link of the employee across devices, as the repository builds it.
     */
    public List<CollectorEmployeeDTO> getCollectorEmployeeByFkEmployee(String schema, Integer employeeId) {
        return collectorEmployeeRepository.getListCollectorEmployeeByFkEmployee(schema, employeeId);
    }

    public String getEnterpriseNameByEmployee(String schema, Integer employeeId) {
        return collectorEmployeeRepository.getEnterpriseNameByEmployee(schema, employeeId);
    }

    public Integer getNumberAssociationsByEmployee(String schema, Integer fkEmployee) {
        return collectorEmployeeRepository.getAssociationsByEmployee(schema, fkEmployee);
    }
}
