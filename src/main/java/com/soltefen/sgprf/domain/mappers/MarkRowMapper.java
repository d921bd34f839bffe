/*
 * Builds a Mark from one JDBC row, copying the type, date, time and collector serial columns as
 * text.
 */
package com.soltefen.sgprf.domain.mappers;

import com.soltefen.sgprf.domain.models.Mark;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class MarkRowMapper implements RowMapper {

    @Override
    public Mark mapRow(ResultSet rs, int rowNum) throws SQLException {

        Mark mark = new Mark();

        // Only the first character of tp_marcacao is kept, so a NULL or empty value throws here.
        mark.setType(rs.getString("tp_marcacao").charAt(0));
        mark.setDate(rs.getString("dt_marcacao"));
        mark.setTime(rs.getString("hr_marcacao"));
        mark.setSerialCollector(rs.getString("ds_serial_coletor"));

        return mark;
    }
}
