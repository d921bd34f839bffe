/*
 * Drives the collector and employee-link endpoints end to end through the running application. It
 * covers create, read, update, list and delete, enterprise scoping, the id filter, the schema
 * check, the one-device-id-per-collector rule and link validation. Each test creates its own
 * collector with a distinct machineUid through the shared helpers instead of relying on empty
 * tables. For the same reason, list checks use anySatisfy rather than exact sizes.
 */
package com.soltefen.sgprf;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

class CollectorTest extends ApiTestSupport {

    @Test
    void collectorsAreCreatedFoundUpdatedListedAndDeleted() {
        // The helper puts the collector in enterprise 6; findbyid takes the enterprise before the
        // id.
        long id = createCollector("sgprf", collector("CRUD", 11, null));
        Map<String, Object> found = api().getForObject("/collector/sgprf/findbyid/6/{id}", Map.class, id);
        // JSON numbers come back as Integer in a raw Map, so the expected values are written as
        // ints.
        assertThat(found).containsEntry("machineUid", "CRUD").containsEntry("password", 11).containsEntry("fkEnterprise", 6);

        // Password 11 becomes 22 and the null license becomes lic-1, along with the new name.
        Map<String, Object> changed = collector("CRUD", 22, "lic-1");
        changed.put("machineName", "Saida");
        api().put("/collector/sgprf/update/{id}", changed, id);
        List<Object> all = api().getForObject("/collector/sgprf/findall/6", List.class);
        // The long id is cast to int because the JSON id deserializes to Integer, and
        // containsEntry compares with equals.
        assertThat(all).anySatisfy(c -> assertThat((Map<String, Object>) c).containsEntry("id", (int) id)
                .containsEntry("machineName", "Saida").containsEntry("password", 22).containsEntry("license", "lic-1"));

        api().delete("/collector/sgprf/delete/{id}", id);
        // After the delete, the error body is a StandardExceptionMessage that carries status 404.
        var gone = api().getForEntity("/collector/sgprf/findbyid/6/{id}", String.class, id);
        assertThat(gone.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(gone.getBody()).contains("\"status\":404");
    }

    @Test
    void collectorOfAnotherEnterpriseIsNotFoundNorUpdated() {
        long id = createCollector("sgprf", collector("OTHER", 1, null));
        // The collector belongs to enterprise 6, so asking for it through enterprise 7 gives 404.
        assertThat(api().getForEntity("/collector/sgprf/findbyid/7/{id}", String.class, id).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
        Map<String, Object> moved = collector("OTHER", 1, null);
        // An update that names another enterprise is answered as not found rather than moving the
        // collector.
        moved.put("fkEnterprise", 7);
        assertThat(api().exchange("/collector/sgprf/update/{id}", HttpMethod.PUT, new HttpEntity<>(moved), String.class, id)
                .getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
    }

    @Test
    void idFilterRefusesIdsNotAboveZero() {
        // Zero fails the IdFilter check that ids must exceed 0, and the error body echoes the
        // request path.
        var zero = api().getForEntity("/collector/sgprf/findall/0", String.class);
        assertThat(zero.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(zero.getBody()).contains("\"path\":\"/collector/sgprf/findall/0\"");
        // The same filter guards the openp2p handle endpoint.
        assertThat(api().getForEntity("/handle/sgprf/6/openp2p/0", String.class).getStatusCode())
                .isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void unknownSchemaIsABadRequest() {
        // A schema with no client database is refused with 400, not 404.
        assertThat(api().getForEntity("/collector/nobody/findall/6", String.class).getStatusCode())
                .isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void employeeLinksAreCreatedFoundUpdatedListedAndDeleted() {
        long collector = createCollector("sgprf", collector("LINKS", 1, null));
        link(collector, 3, 30);
        // A link is looked up by collector and employee through the coletor and funcionario query
        // parameters.
        Map<String, Object> found = api().getForObject("/collector/employee/sgprf?coletor={c}&funcionario=3", Map.class, collector);
        assertThat(found).containsEntry("fkRepM70", (int) collector).containsEntry("employeeIdOnRep", 30);

        // The body carries no link id, only the collector, the employee and the new device id,
        // which moves from 30 to 31.
        api().put("/collector/employee/sgprf", Map.of("fkRepM70", collector, "fkFuncionario", 3, "employeeIdOnRep", 31));
        List<Object> ofEmployee = api().getForObject("/collector/employee/sgprf/findall?funcionario=3", List.class);
        assertThat(ofEmployee).anySatisfy(l -> assertThat((Map<String, Object>) l)
                .containsEntry("fkRepM70", (int) collector).containsEntry("employeeIdOnRep", 31));

        // The delete uses the link's own id from the earlier lookup, so a later lookup by the same
        // pair returns 404.
        api().delete("/collector/employee/sgprf?id={id}", found.get("id"));
        assertThat(api().getForEntity("/collector/employee/sgprf?coletor={c}&funcionario=3", String.class, collector)
                .getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
    }

    @Test
    void aDeviceIdIsLinkedOncePerCollector() {
        long collector = createCollector("sgprf", collector("TWICE", 1, null));
        // Employee 3 now holds device id 40 on this collector, so linking employee 5 under 40 is
        // refused with 400 and a message naming the id.
        link(collector, 3, 40);
        var again = api().postForEntity("/collector/employee/sgprf",
                Map.of("fkRepM70", collector, "fkFuncionario", 5, "employeeIdOnRep", 40, "enterpriseName", "Teste"), String.class);
        assertThat(again.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(again.getBody()).contains("ja existe neste coletor id= 40");
    }

    @Test
    void linksAreValidatedBeforeSaving() {
        long collector = createCollector("sgprf", collector("VALID", 1, null));
        link(collector, 3, 50);

        // Employee 3 is linked here as device id 50. A new link reusing 50 is refused, and a new
        // link for employee 3 under 51 is also refused because that employee already has a link
        // here; employee 5 under 51 is valid.
        assertThat(validate(collector, 5, 50, true)).containsEntry("isvalid", false)
                .containsEntry("msg", "Esta associacao ja existe, edite-a ou exclua");
        assertThat(validate(collector, 3, 51, true)).containsEntry("isvalid", false)
                .containsEntry("msg", "Ja ha uma associacao deste funcionario neste coletor, edite-a.");
        assertThat(validate(collector, 5, 51, true)).containsEntry("isvalid", true).containsEntry("msg", "Ok");
        // With isnew false, the existing link (3, 50) checks as valid, but giving id 50 to
        // employee 5 is still refused.
        assertThat(validate(collector, 3, 50, false)).containsEntry("isvalid", true);
        assertThat(validate(collector, 5, 50, false)).containsEntry("isvalid", false);
    }

    private Map<String, Object> validate(long collector, int employee, int idOnDevice, boolean isNew) {
        // Sends a PUT to validate with the association and isnew as a ValidateRequestDTO body, and
        // returns the ValidateResponseDTO fields as a Map.
        Map<String, Object> association = Map.of("fkRepM70", collector, "fkFuncionario", employee, "employeeIdOnRep", idOnDevice);
        return api().exchange("/collector/employee/sgprf/validate", HttpMethod.PUT,
                new HttpEntity<>(Map.of("association", association, "isnew", isNew)), Map.class).getBody();
    }
}
