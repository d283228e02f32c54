package com.dorrerio.dashMon.cache.timeSeriesCache;

import com.dorrerio.dashMon.dto.MetricInformation;
import com.dorrerio.dashMon.dto.TimeSeriesData;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds one fixed-size circular buffer per metric. The map is a plain HashMap with no locking;
 * volatile only covers the reference.
 */
public class TimeSeriesCache 
{
  private static final Logger log = LogManager.getLogger(TimeSeriesCache.class);
  
  private volatile Map<MetricInformation, TimeSeriesData> cache;
  
  public TimeSeriesCache() 
  {
    log.trace("TimeSeriesCache | Constructor");
    cache = new HashMap<>();
  }
  
  public void addToCache(MetricInformation key, TimeSeriesData timeSeriesData)
  {
    log.trace("addToCache | Dump Time Series Data Into Cache");
    cache.put(key, timeSeriesData);
  }
  
  /**
   * Appends one point at the tail. The key must already be cached, or getSeries throws
   * NullPointerException. Example with maxSamples 5, head 0 and tail 4 (full): head moves to 1,
   * startSampleTime grows by interval, tail wraps to 0, and the new point overwrites index 0.
   */
  public void updateSeriesInCache(MetricInformation key, double point)
  {
    log.trace("updateSeriesInCache | Dump Time Series Datapoint At Tail");
    
    TimeSeriesData timeSeriesData = cache.get(key);
    
    double[] series = timeSeriesData.getSeries();
    long[] timestamps = timeSeriesData.getTimestamps();
    
    /*
     * If buffer is full then move head ahead and update start time of new head
     */
    if(
           (timeSeriesData.getHead() == 0 && timeSeriesData.getTail() == (timeSeriesData.getMaxSamples() - 1))
        || (timeSeriesData.getHead() != 0 && timeSeriesData.getTail() != (timeSeriesData.getMaxSamples() - 1))
      )
    {
      // Move head ahead from last old point
      timeSeriesData.setHead((timeSeriesData.getHead() + 1) % timeSeriesData.getMaxSamples());
      // Update start time of new head
      timeSeriesData.setStartSampleTime(timeSeriesData.getStartSampleTime() + timeSeriesData.getInterval());
    }
    
    // Always move tail pointer by 1
    timeSeriesData.setTail((timeSeriesData.getTail() + 1) % timeSeriesData.getMaxSamples());
    
    // Update end time of new tail
    timeSeriesData.setEndSampleTime(timeSeriesData.getEndSampleTime() + timeSeriesData.getInterval());
    
    // Set new datapoint into series at tail position of circular buffer
    series[timeSeriesData.getTail()] = point;
    // Each point is stamped one interval after the previous tail, not with wall-clock time.
    timestamps[timeSeriesData.getTail()] = timeSeriesData.getEndSampleTime();
    
    // Update series in time series data object
    timeSeriesData.setSeries(series);
    timeSeriesData.setTimestamps(timestamps);
    
    log.debug("updateSeriesInCache | Updated time series data : {}", timeSeriesData.toString());
    
    // Update cache object
    cache.put(key, timeSeriesData);
  }
  
  public TimeSeriesData getFromCache(MetricInformation key) 
  {
    log.trace("getFromCache");
    return cache.get(key);
  }
  
  public void removeFromCache(MetricInformation key) 
  {
    log.trace("removeFromCache");
    cache.remove(key);
  }
  
  public boolean isCached(MetricInformation key)
  {
    log.trace("isCached");
    return cache.containsKey(key);
  }

  public int getCacheSize() 
  {
    log.trace("getCacheSize");
    return cache.size();
  }
  
  public void clearCache() 
  {
    log.trace("clearCache");
    cache.clear();    
  }
}
