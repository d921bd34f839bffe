/*
 * Boots the Spring application, first creating a CustomOutputStream over the log folder under the
 * working directory.
 */
package com.soltefen.sgprf;

import com.soltefen.sgprf.infrastructure.outputstream.CustomOutputStream;

import java.io.File;
import java.io.IOException;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SgprfApplication {

	public static void main(String[] args) {
		try {
			new CustomOutputStream(new File(System.getProperty("user.dir")+"/log"));
		} catch (IOException e) {
			// An IOException from that step only prints its trace, so startup goes on.
			e.printStackTrace();
		}
		SpringApplication.run(SgprfApplication.class, args);
	}
}
