/*
 * Feeds a time series to its anomaly detector one sample at a time, filling in missing samples
 * first. submitForCheckAnomaly runs dataLength iterations. Each iteration fixes the sample at the
 * current pointer if needed, asks the detector attached to the series to check it, and then calls
 * updateTimestamp on the series.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.analysisXpert.anomalyDetection.AnomalyDetector;
import com.dorrerio.dashMon.dto.TimeSeriesData;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DetectAnomalyService 
{
	private static final Logger log = LogManager.getLogger(DetectAnomalyService.class);
	
		
	/**
	 * Keeps lastValidSample up to date: a real sample replaces it. A missing sample is overwritten
	 * in the array with the last real value, so the detector reads a filled-in number. If the very
	 * first sample is missing, whatever lastValidSample already holds is used.
	 */
	private void updateSampleValueIfNull(TimeSeriesData timeSeriesData) 
	{
		double[] series = timeSeriesData.getSeries();
		
		double currentSample = series[timeSeriesData.getCurrSamplePointer()];
		
		// -1.23456789E08 marks a missing sample
		if(currentSample != -1.23456789E08) timeSeriesData.setLastValidSample(currentSample);
		
		else
		{
			log.debug(" NaN Sample Found | Current Sample : {} | Updated Sample Value : {}", currentSample, timeSeriesData.getLastValidSample());
			
			series[timeSeriesData.getCurrSamplePointer()] = timeSeriesData.getLastValidSample();
		}
	}
	
	
	/**
	 * The method is synchronized on this service instance, so concurrent submissions through one
	 * instance run one after another. An exception is logged and stops the loop early, and samples
	 * already processed keep their updates.
	 */
	public synchronized void submitForCheckAnomaly(TimeSeriesData timeSeriesData, int dataLength) 
	{ 
		try
		{
			log.info("submitForCheckAnomaly");
			
			AnomalyDetector anomalyDetector =  timeSeriesData.getAnomalyDetector();
			
			
			for(int counter = 0; counter < dataLength; counter++)
			{
				log.debug("submitForCheckAnomaly | Current Sample Pointer : {}", timeSeriesData.getCurrSamplePointer());
				
				updateSampleValueIfNull(timeSeriesData);
				
				Boolean result = anomalyDetector.checkAnomaly(anomalyDetector.getAnomalyDetectionHandler());
				
				log.debug("submitForCheckAnomaly | Anomaly Status : {}", result);
				
				timeSeriesData.updateTimestamp();
			}
		}
		
		catch(Exception e)
		{
			log.error("submitForCheckAnomaly | Exception occur while submitting for check anomaly : {}", e);
		}
	}	
}
