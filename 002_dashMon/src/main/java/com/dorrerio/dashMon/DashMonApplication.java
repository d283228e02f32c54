package com.dorrerio.dashMon;

import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.service.WatchDashboardService;

import java.net.URL;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class DashMonApplication {

	public static void main(String[] args) {
		
		//Set the all dynamic constants reading the file that is already present on the machine
		setDynamicConstants();
		
		SpringApplication.run(DashMonApplication.class, args);
		
		//Run scheduled watch dashboard afterwards
		WatchDashboardService.watchSystemDefaultDashboard();
	}

	/**
	 * Get the server details from dashMon configuration file
	 */
	public static void setDynamicConstants() {
		try {
			final String dashMonPropertyFileLoc = "/home/dashmon.properties";
			URL machineBaseUrl = new URL(CommonUtility.getFileContent(dashMonPropertyFileLoc, "machineBaseUrl"));
			URL dockerBaseUrl = new URL(CommonUtility.getFileContent(dashMonPropertyFileLoc, "dockerBaseUrl"));

			Constants.MACHINE_PROTOCOL = machineBaseUrl.getProtocol();
			Constants.MACHINE_IP = machineBaseUrl.getHost();
			// A URL without a port gives -1, so the protocol's default port stands in.
			Constants.NODE_PORT = String.valueOf(machineBaseUrl.getPort() == -1 ? machineBaseUrl.getDefaultPort() : machineBaseUrl.getPort());

			Constants.DOCKER_PROTOCOL = dockerBaseUrl.getProtocol();
			Constants.DOCKER_IP = dockerBaseUrl.getHost();
			Constants.DOCKER_PORT = String.valueOf(dockerBaseUrl.getPort() == -1 ? dockerBaseUrl.getDefaultPort() : dockerBaseUrl.getPort());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
