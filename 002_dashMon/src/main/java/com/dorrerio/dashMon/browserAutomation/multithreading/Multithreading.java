/*
 * Runs one dashboard-watching job on its own thread. It first resets progress tracking for the
 * task. It then keeps registering a fresh browser driver and passing it, with the DTO and action
 * list, to BrowserManager.performAction until that returns true or ten attempts have run. At the
 * end it closes the last driver, but only for non-report runs with a task id, and marks the task
 * id as finished in HeadlessStatusTracker's shared map for any code polling it.
 */
package com.dorrerio.dashMon.browserAutomation.multithreading;

import com.dorrerio.dashMon.browserAutomation.BrowserManager;
import com.dorrerio.dashMon.common.HeadlessStatusTracker;
import com.dorrerio.dashMon.common.ProgressTracker;
import com.dorrerio.dashMon.dto.ActionObject;
import com.dorrerio.dashMon.dto.WatchDashboardDTO;

import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;

public class Multithreading extends Thread
{
  private static final Logger log = LogManager.getLogger(Multithreading.class);
  
  private WatchDashboardDTO watchDashboardDTO;
  private List<ActionObject> actionObjectList;
  private UUID taskId;
  /**
   * Starts as false, but every constructor assigns it anyway.
   */
  private Boolean isReport = false;
  
  public Multithreading(WatchDashboardDTO watchDashboardDTO, List<ActionObject> actionObjectList, UUID taskId, Boolean isReport)
  {
    this.watchDashboardDTO = watchDashboardDTO;
    this.actionObjectList = actionObjectList;
    this.taskId = taskId;
    this.isReport = isReport;
  }
  
  /**
   * Builds a run with no task id that is not a report. The finally block then neither quits the
   * driver nor records status, and ProgressTracker only logs errors for the null id.
   */
  public Multithreading(WatchDashboardDTO watchDashboardDTO, List<ActionObject> actionObjectList)
  {
    this(watchDashboardDTO, actionObjectList, null, false);
  }
  
  @Override
  public void run() 
  {
    WebDriver driver = null;
    try 
    {
      log.info("Multithreading | New Thread Is Running With Thread Id : {}", Thread.currentThread().getId());
      
      BrowserManager browserManager = new BrowserManager();
      
      boolean status = false;
      int cummFailureCount = 0;

      ProgressTracker.init(taskId);
      ProgressTracker.log(taskId, "Launching headless browser...");
      
      // The counter goes up on every attempt, including the successful one. Two failures and then
      // a success leave it at 3; ten failures end the loop.
      while(!status && (cummFailureCount < 10))
      {
        driver = browserManager.registerDriver(watchDashboardDTO.getDriverPath());
        status = browserManager.performAction(driver, watchDashboardDTO, actionObjectList, taskId);
        
        cummFailureCount++;
        log.debug("Headless browser status : {}", status);
      }
    }
    catch (Exception e)
    {
      log.error("Exception occur while running process to watch dashboard : {}", e);
    }
    finally
    {
      // The driver is kept open for report runs, and only the driver from the last attempt is
      // referenced here.
      if(driver != null && taskId != null && !isReport)
      {
        driver.quit();
        log.debug("Browser has been closed successfully.");
      }

      if(taskId != null)
      {
        // Set to true whether the attempts succeeded, failed or threw, so it marks completion, not
        // success.
        HeadlessStatusTracker.headlessStatusMap.put(taskId, true);
      }
    }
  }
}
