package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.DashMonApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class ChangeMachineURLs 
{
	
	private static final Logger log = LogManager.getLogger(ChangeMachineURLs.class);
	/**
	 * Rewrites only lines starting with "machineBaseUrl=" or "dockerBaseUrl=" in
	 * /home/dashmon.properties and keeps every other line in order. A key missing from the file is
	 * not added. Returns false on a line break in either value or on any exception.
	 */
	public static boolean changeDashmonConfiguration(JSONObject machineUrlsObject) 
	{

		Path filePath = Paths.get("/home/dashmon.properties"); // path of your file
		
		String newMachineBaseUrl = (String) machineUrlsObject.get("machineBaseUrl");
		String newDockerBaseUrl = (String) machineUrlsObject.get("dockerBaseUrl");
		
		log.info("newMachineBaseUrl ===>> "+newMachineBaseUrl+" newDockerBaseUrl ===>> "+newDockerBaseUrl);
		
		// A \n or \r inside a value would become extra lines in the properties file, so such input
		// is rejected before anything is read or written.
		if (containsLineBreak(newMachineBaseUrl) || containsLineBreak(newDockerBaseUrl)) {
			log.error("Machine URLs must be single-line values, configuration not changed");
			return false;
		}
		
		String keyToUpdatemachineBaseUrl = "machineBaseUrl"; // Key to locate in the file
		String keyToUpdatedockerBaseUrl = "dockerBaseUrl"; // Key to locate in the file

		try {
			// Read all lines from the file
			List<String> lines = Files.readAllLines(filePath);
			List<String> updatedLines = new ArrayList<>();

			// Update the corresponding line
			for (String line : lines) {
				// The key must be followed directly by "=", so "machineBaseUrl = x" is left
				// unchanged. Every matching line is replaced, including duplicates.
				if (line.startsWith(keyToUpdatemachineBaseUrl + "=")) {
					updatedLines.add(keyToUpdatemachineBaseUrl + "=" + newMachineBaseUrl);
				} else if (line.startsWith(keyToUpdatedockerBaseUrl + "=")) {
					updatedLines.add(keyToUpdatedockerBaseUrl + "=" + newDockerBaseUrl);
				} else {
					updatedLines.add(line);
				}
			}

			// Write updated lines back to the file
			Files.write(filePath, updatedLines);

			// Update dynamic constants
			DashMonApplication.setDynamicConstants();
			// These steps run only after the file is written. If any of them throws, the method
			// returns false even though the file already holds the new values.
			deleteChromeProcess();
			WatchDashboardService.watchSystemDefaultDashboard();
			

			System.out.println("dashmon.properties File updated successfully!");
			return true;
		} catch (Exception e) {
			log.error("Exception occur while changing configurations",e);
			return false;
		}
	}


	private static boolean containsLineBreak(String value)
	{
		// A null value counts as having no line break. It is then written by string concatenation
		// as the text "null".
		return value != null && (value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0);
	}


	/**
	 * Runs ./stopchromeprocess.sh relative to the working directory, echoes its output (stderr
	 * merged into stdout) line by line until the stream ends and waits for it to exit. Failures are
	 * logged and not rethrown.
	 */
	public static void deleteChromeProcess()
	{
		log.info("deleteChromeProcess started ");
		try
		{
			ProcessBuilder builder = new ProcessBuilder( "./stopchromeprocess.sh");
			builder.redirectErrorStream(true);
			Process process = builder.start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream())))
			{
				String lines = null;
				System.out.println("Started deleting the chrome process");
				while ((lines = reader.readLine()) != null) 
				{
					System.out.println(lines);
				}
			}
			process.waitFor();
			System.out.println("ChromeProcess is successfully deleted");

		}
		
		catch(Exception e)
		{ 
			log.error("Exception occur while deleting chrome process..",e);
		}  


	}


	

}
