/*
 * Captures a screenshot of each dashboard widget for one time-series comparison, using the
 * headless browser already registered for that comparison's product key. The comparison's cache
 * entry supplies the product key, and the product key selects the WebDriver from the shared
 * headless-browser map. The screenshot map supplies widget titles mapped to output file names.
 * Each widget entry is double-clicked to open it, the lower panel is captured under the comparison
 * id and file name, and a second double-click leaves the widget. Progress is logged before and
 * after the loop, keyed by the comparison id parsed as a UUID.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.TimeSeriesComparision.dto.TimeseriesComparisionDataCache;
import com.dorrerio.dashMon.common.ActionManager;
import com.dorrerio.dashMon.common.ProgressTracker;
import com.dorrerio.dashMon.dto.HeadlessBrowserDashboardMap;
import com.dorrerio.dashMon.dto.HeadlessBrowserInfo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.WebDriver;

public class DashboardScreenShotService {

	private static final Logger log  = LogManager.getLogger(ActionManager.class);
	private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    public boolean selinumScreenShot(String timeSeriesComparisionId,HashMap<String, HashMap<String, String>> screenShotMapWithComparisionId,Map<String, TimeseriesComparisionDataCache> timeSeriesCache) {
		// These lookups run before the try block, so a missing comparison id, product key or
		// browser entry throws NullPointerException to the caller instead of returning false.
		TimeseriesComparisionDataCache cacheWithID= timeSeriesCache.get(timeSeriesComparisionId);
		String productKey = cacheWithID.getProductKey();
		HashMap<String, HeadlessBrowserInfo> headlessBrowserDashboardMap = HeadlessBrowserDashboardMap.getHeadlessBrowserInfoHashMap();
		WebDriver driver=headlessBrowserDashboardMap.get(productKey).getDriver();
		
		// Resize the browser window
        Dimension newDimension = new Dimension(1920, 1080);
        // The window gets a fixed 1920x1080 size before any widget is opened, so every capture in
        // the loop is taken at that size.
        driver.manage().window().setSize(newDimension);
		// Retrieve screenshot details
		HashMap<String, String> fileNames = screenShotMapWithComparisionId.get(timeSeriesComparisionId);
		// The comparison id must be a UUID string, otherwise UUID.fromString throws
		// IllegalArgumentException; this call is outside the try, so that exception reaches the
		// caller.
		ProgressTracker.log(UUID.fromString(timeSeriesComparisionId), "Report Generation Started",
				"Capturing Screenshots of Widgets");
		String scenarioName="";
		try {
			ActionManager actionManager= new ActionManager();
			log.debug("Capturing Screenshots at: " + LocalDateTime.now().format(formatter));
			for(Map.Entry<String, String> entry : fileNames.entrySet()) {
				// Keys containing 'scenarioName/' are markers, not widgets: the text after the
				// first slash is kept and no screenshot is taken, e.g. 'scenarioName/Login' gives
				// 'Login'.
				if(entry.getKey().contains("scenarioName/")) {
					scenarioName= entry.getKey().split("/")[1];
					continue;
				}
				String fileName =   entry.getValue();
				// Matches the element whose whitespace-normalised text equals the trimmed key
				// exactly. The key is an XPath concat() of its apostrophe-free parts, so a title
				// with an apostrophe still gives a valid expression.
				String widgetXpath= "//*[normalize-space(text())=concat('" + entry.getKey().trim().replace("'", "',\"'\",'") + "','')]";
				
				String identifier = "ByXpath";
				// Click on the right widget
				boolean status= actionManager.doubleClick(driver, identifier, widgetXpath);
				// When doubleClick reports false, the entry gets neither a screenshot nor the
				// return double-click, and the loop moves to the next entry.
				if(status) {
					String identifierValue="//div[contains(@class,'dashboard-lower-panel-container h-100-p')]";
					// The 1.5 second pause gives the opened widget time to render before its panel
					// is captured.
					Thread.sleep(1500);
					ActionManager.takeScreenshot(driver, identifierValue, timeSeriesComparisionId, fileName);
					// Return to main dashboard
					actionManager.doubleClick(driver, identifier, widgetXpath);
					log.debug(entry.getKey() + " : Screenshot Captured");
				}
			}
			log.debug("Capturing Screenshots Finished at: " + LocalDateTime.now().format(formatter));
			log.debug("Screenshots Captured, Quitting Browser...");
			ProgressTracker.log(UUID.fromString(timeSeriesComparisionId), "Report Generation Started", "Screenshots Captured, Quitting Browser");
            return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }
}
