package com.dorrerio.dashMon.dataProcessing;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*******************************************************************************************
    DataProcessing component: placeholder hooks for data processing steps.
    None of the methods is implemented yet; checkDataIntegrity always reports success.
 * *****************************************************************************************
 */
public class DataProcessing {
    private static final Logger log = LogManager.getLogger(DataProcessing.class);


    // Method to parse CSV file
    public void parseCSV(String filePath) {
    }

    // Method to parse JSON file
    public void parseJSON(String filePath) {
    }

    // Method to clean data
    public void cleanData() {
    }

    // Method to normalize data
    public void normalizeData() {
    }

    // Method to check data integrity
    public boolean checkDataIntegrity() {
        // Callers that branch on this result always take the success path.
        return true; // Placeholder for actual logic
    }

    // Method to handle data quality issues
    public void handleDataQualityIssues() {
    }

    // Method to calculate total
    public void calculateTotal() {
    }

    // Method to summarize data
    public void summarizeData() {
    }

    // Method to filter data
    public void filterData(String condition) {
    }

    // Method to search data
    public void searchData(String keyword) {
    }

    // Database interaction method
    public void connectToDatabase(String connectionString) {
    }

    // API interaction method
    public void retrieveDataFromAPI(String apiUrl) {
    }

    // Error handling
    public void handleErrors() {
    }

    // Error logging method
    public void logExceptions() {
    }

}
