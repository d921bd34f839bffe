/*
 * Runs once after Spring startup as a CommandLineRunner and logs ApiController.API_VERSION. It
 * then logs the version of the driver that accepts a local MySQL URL, and if that step fails it
 * logs the error and startup continues.
 */
package com.soltefen.sgprf.infrastructure.bootstrap;

import com.soltefen.sgprf.rest_interface.exceptions.ControllerExceptionHandler;
import com.soltefen.sgprf.rest_interface.resources.thisapi.ApiController;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class BootstrapInfo implements CommandLineRunner {

    /**
     * The logger is named after ControllerExceptionHandler, so these lines appear under that
     * category.
     */
    private static final Logger logger = LogManager.getLogger(ControllerExceptionHandler.class);

    @Override
    public void run(String... args) throws Exception {

        logger.info("SGPRF Application version is: {}", ApiController.API_VERSION);

        try {
            Class.forName("com.mysql.jdbc.Driver");
            // getDriver only asks the registered drivers whether they accept the URL, and no
            // connection to the database is opened.
            Driver driver = DriverManager.getDriver("jdbc:mysql://localhost:3307/sgp");
            logger.info("MySQL Driver Version: {}", driver.getMajorVersion() + "." + driver.getMinorVersion());
        } catch (SQLException | ClassNotFoundException e) {
            logger.error("Failed to get MySQL driver version: {}", e.getMessage());
        }
    }

}
