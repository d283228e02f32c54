/*
 * Keeps one process-wide registry that maps each dashboard/widget key to its own TimeSeriesCache.
 * A cache is created lazily on first lookup, so callers always get one back. The singleton is
 * created with double-checked locking on a volatile field, while the registry is a plain HashMap
 * with no locking around its reads or writes.
 */
package com.dorrerio.dashMon.cache.timeSeriesCacheManager;

import com.dorrerio.dashMon.cache.timeSeriesCache.TimeSeriesCache;
import com.dorrerio.dashMon.dto.DashboardAndWidgetInformation;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TimeSeriesCacheManager 
{
  private static final Logger log = LogManager.getLogger(TimeSeriesCacheManager.class);
  
  /**
   * Being volatile means a thread that sees a non-null reference also sees the fully constructed
   * manager.
   */
  private static volatile TimeSeriesCacheManager instance = null;
  private Map<DashboardAndWidgetInformation, TimeSeriesCache> cacheInstances;
  
  private TimeSeriesCacheManager() 
  {
    log.trace("TimeSeriesCacheManager | Constructor");
    cacheInstances = new HashMap<>();
  }
  
  public static TimeSeriesCacheManager getInstance() 
  {
    log.trace("getInstance | Synchronized | Single Instance");
    
    if (instance == null) 
    {
      synchronized (TimeSeriesCacheManager.class) 
      {
        if (instance == null) 
        {
          instance = new TimeSeriesCacheManager();
        }
      }
    }
    
    return instance;
  }
  
  private void createCacheInstance(DashboardAndWidgetInformation dashboardAndWidgetInformation)
  {
    log.trace("createCacheInstance");
    TimeSeriesCache cache = new TimeSeriesCache();
    cacheInstances.put(dashboardAndWidgetInformation, cache);
  }
  
  /**
   * Never returns null: a key not yet present first gets an empty cache. Lookup relies on the
   * key's equals and hashCode.
   */
  public TimeSeriesCache getCacheInstance(DashboardAndWidgetInformation dashboardAndWidgetInformation)
  {
    log.trace("getCacheInstance");
    
    if(!cacheInstances.containsKey(dashboardAndWidgetInformation))
    {
      createCacheInstance(dashboardAndWidgetInformation);
    }
    
    return cacheInstances.get(dashboardAndWidgetInformation);
  }
  
  public void removeCacheInstance(DashboardAndWidgetInformation dashboardAndWidgetInformation)
  {
    log.trace("removeCacheInstance");
    
    // Drops that widget's whole cache; a later getCacheInstance for the same key returns a new
    // empty one.
    cacheInstances.remove(dashboardAndWidgetInformation);
  }
  
  public void clearCacheInstance()
  {
    cacheInstances.clear();
  }
}
