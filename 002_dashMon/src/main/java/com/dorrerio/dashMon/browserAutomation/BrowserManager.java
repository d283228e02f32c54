/*
 * Drives one headless Chrome session through a scripted list of dashboard actions and connects it
 * to receive data. registerDriver starts a chromedriver service on a free local port and returns
 * the browser. performAction must then run on the same instance, because it stops that stored
 * service when a step fails. During the run, localStorage is seeded from /home/dashmon.properties
 * and the product key is read back out of the stored session. A HeadlessBrowserInfo for that key
 * then goes into the shared HeadlessBrowserDashboardMap before the key is registered with the
 * server. Fields carry state between steps, so one instance serves one browser.
 */
package com.dorrerio.dashMon.browserAutomation;

import com.dorrerio.dashMon.common.ActionManager;
import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.common.ProgressTracker;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.ActionObject;
import com.dorrerio.dashMon.dto.HeadlessBrowserDashboardMap;
import com.dorrerio.dashMon.dto.HeadlessBrowserInfo;
import com.dorrerio.dashMon.dto.RegisterHeadlessBrowserRequest;
import com.dorrerio.dashMon.dto.WatchDashboardDTO;
import com.dorrerio.dashMon.service.WatchDashboardService;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

public class BrowserManager {

	private static final Logger log = LogManager.getLogger(BrowserManager.class);

	/**
	 * Set by registerDriver and stopped by performAction when a step fails, so performAction needs
	 * a prior successful registerDriver on this instance.
	 */
	ChromeDriverService chromeDriverService = null;
	Boolean status;
	// Starts true, so steps that report no status, such as addDateTimeInLocalStorage, pass.
	Boolean actionStatus = true;
	/**
	 * True only when actionStatus is true and the final takeScreenshot call returns true; it is
	 * logged but never returned.
	 */
	Boolean finalStatus = false;
	/**
	 * Filled from the session in localStorage by getProductKeyFromLocalStorage and used as the
	 * registration and map key; it stays empty when no session is found.
	 */
	String productKey = "";
	String uuid = "";

	public String getProductKey() {
		return this.productKey;
	}

	/**
	 * Used to find the free port for a browser. Try to run it on the dynamic ports that can be assigned to the browser.
	 * @return
	 */
	private static int findFreePort() {
		// Binding port 0 makes the OS pick a free ephemeral port, and the socket is closed at once
		// so chromedriver can bind that port; -1 signals that no socket could be opened.
		try {
			log.trace("findFreePort");
			ServerSocket server = new ServerSocket(0);
			int port = server.getLocalPort();
			server.close();
			log.debug("findFreePort | port : {}" , port);
			return port;
		} catch (IOException e) {
			log.error("findFreePort | Failed to find free local port to bind the agent to: {}" , e);
			return -1;
		}
	}

	/**
	 * Start the chrome driver on any of the available ports and open a headless browser with it.
	 * @param driverPath
	 * @return
	 */
	public WebDriver registerDriver(String driverPath) {
		try {
			log.trace("registerDriver | Registering Driver using Driver on this path : {}" , driverPath);

			int freePort = -1;
			// Retries until findFreePort yields a real port, since -1 only marks an IOException.
			while(freePort == -1)
				freePort  = findFreePort();

			chromeDriverService = new ChromeDriverService.Builder()
	                .usingDriverExecutable(new File(driverPath)).usingPort(freePort).build();

			// The service must be running before the ChromeDriver below attaches to it.
			chromeDriverService.start();

			ChromeOptions options = new ChromeOptions();
			// Options for a headless run: the fixed 1920x1080 window sets the viewport that
			// screenshots capture. Certificate errors are accepted and web-security and
			// site-isolation checks are switched off.
			options.addArguments("--headless=new");
			options.addArguments("--window-size=1920,1080"); // set browsers window size
			options.setAcceptInsecureCerts(true);
			options.addArguments("start-maximized");
			options.addArguments("--disable-dev-shm-usage");
			options.addArguments("--no-sandbox");
			options.addArguments("--disable-web-security");// change websecurity related params
			options.addArguments("--disable-site-isolation-trials");
			options.addArguments("--allow-running-insecure-content");

			return new ChromeDriver(chromeDriverService, options);
		} catch (Exception ex) {
			// Any failure stops a service that was started and returns null, so callers must check
			// for null before using the driver.
			log.error("registerDriver | Exception occur while registering driver : {}" , ex);
			if(chromeDriverService != null) chromeDriverService.stop();
			return null;
		}
	}

	/**
	 * Registers the current productKey as a headless browser so that data is sent back for it
	 * @return
	 */
	private boolean registerProductKey() {
		try {
			log.trace("registerProductKey | Registering Product Key");

			// Registers for both the dashboard-load and the widget-load operation types.
			final int[] opTypeList = {Constants.DASHBOARD_LOAD_OPTYPE, Constants.WIDGET_LOAD_OPTYPE};
			final String baseUrl = Constants.DOCKER_PROTOCOL+"://"+Constants.DOCKER_IP+":"+Constants.DOCKER_PORT;
			RegisterHeadlessBrowserRequest registerHeadlessBrowserRequest = new RegisterHeadlessBrowserRequest(productKey, "/DashboardServer/v2/dashMon/headless/receiveData", baseUrl, opTypeList);

			log.trace("registerProductKey | Register headless browser request : {}" , registerHeadlessBrowserRequest.toString());

			Boolean status = WatchDashboardService.registerHeadlessBrowser(registerHeadlessBrowserRequest);
			log.debug("registerProductKey | Register headless browser status : {}" , status);

			// A null status fails to unbox here, inside the try, so it ends in the catch and
			// yields false.
			return status;
		} catch(Exception ex) {
			log.error("registerProductKey | Exception occur while registering headless browser : {}" , ex);
			return false;
		}
	}

	/**
	 * Parses the 'session' JSON from localStorage, reads its 'cctx' field as a second JSON string
	 * and takes that string's 'pk'; e.g. a cctx string of {"pk":"k1"} gives productKey k1. It also
	 * marks the browser as headless. With no session, only 'cctx' is logged and productKey keeps
	 * its earlier value. Parsing errors are logged and swallowed, so the caller cannot tell
	 * whether a key was found.
	 */
	private void getProductKeyFromLocalStorage(WebDriver driver) {
		try {
			log.trace("getProductKeyFromLocalStorage | Fetching Product Key From Local Storage");

			JavascriptExecutor jsExecutor = (JavascriptExecutor) driver;
			String session = (String) jsExecutor.executeScript("return window.localStorage.getItem('session');");
			if(session != null) {
				JSONObject sessionObject = new JSONObject((String) jsExecutor.executeScript("return window.localStorage.getItem('session');"));
				jsExecutor.executeScript("window.localStorage.setItem('browser_type', 'headless')");
				String cctx = sessionObject.get("cctx").toString();
				JSONObject cctxObject = new JSONObject(cctx);
				productKey = cctxObject.get("pk").toString();
			}else {
				log.debug("Session String is Null.......................");
				String cctx = (String) jsExecutor.executeScript("return window.localStorage.getItem('cctx');");
				log.debug("CCTX String............. :: "+cctx);
			}

			log.debug("getProductKeyFromLocalStorage | Product Key : {}" , productKey);
		}catch(Exception ex) {
			log.error("getProductKeyFromLocalStorage | Exception occur while fetching product key from local storage : {}" , ex);
		}
	}

	private void setDateTimeInLocalStorage(WebDriver driver) {
		try {
			log.trace("setDateTimeInLocalStorage");

			// The value goes into the script unquoted, so it runs as a JavaScript expression; e.g.
			// 30 yields setItem('pastMovingDataTime',30), which localStorage stores as the string
			// "30".
			String dateTime = CommonUtility.getFileContent("/home/dashmon.properties", "pastMovingDataTime");
			JavascriptExecutor jsExecutor = (JavascriptExecutor) driver;
			jsExecutor.executeScript("window.localStorage.setItem('pastMovingDataTime',"+dateTime+")");
		}catch (Exception ex) {
			log.error("setDateTimeInLocalStorage | Exception occur while setting date time value in local storage : {}" , ex);
		}
	}

	/**
	 * Copies the session from /home/dashmon.properties into localStorage along with Constants.CCTX
	 * and loadAllWidgets=true. It then reads the session back as JSON to log its cctx. A failure
	 * at any step is printed and logged but not reported to performAction.
	 */
	private void setSessionInLocalStorage(WebDriver driver) {
		try {
			log.trace("setSessionInLocalStorage");

			JavascriptExecutor jsExecutor = (JavascriptExecutor) driver;
			String session = CommonUtility.getFileContent("/home/dashmon.properties", "session");
			// Backslash-escapes both quote kinds so the JSON can sit inside the single-quoted
			// JavaScript string below; JavaScript drops those backslashes again when it reads the
			// literal.
			session = session.replace("'", "\\'").replace("\"", "\\\"");
			jsExecutor.executeScript("window.localStorage.setItem('session', '"+session+"');");
			jsExecutor.executeScript("window.localStorage.setItem('cctx', '"+Constants.CCTX+"');");
			jsExecutor.executeScript("window.localStorage.setItem('loadAllWidgets', 'true');");

			JSONObject sessionObject = new JSONObject((String) jsExecutor.executeScript("return window.localStorage.getItem('session');"));
			String cctx = sessionObject.get("cctx").toString();
			log.debug("Session Object in Local Storage After Setting :: "+cctx);
		}catch (Exception ex) {
			System.out.println("storage is not updated");
			log.error("setSessionInLocalStorage | Exception occur while setting session in local storage : {}" , ex);
		}
	}

	/**
	 * Once we get all the details here, then perform the action on the browser. We have the provision of doing all the action that we need to give here and all will work here once we have these scheduled and proper details. If anything is not proper we will give them the proper error with it.
	 * @param driver
	 * @param watchDashboardDTO
	 * @param actionObjectList
	 * @param taskId
	 * @return
	 * @throws InterruptedException
	 */
	public boolean performAction(WebDriver driver, WatchDashboardDTO watchDashboardDTO, List<ActionObject> actionObjectList, UUID taskId) throws InterruptedException {
		// Runs the actions in list order, dispatching on functionName, and each case that reports
		// a result overwrites actionStatus. A false result or any exception quits the browser,
		// stops the driver service and ends the run. actionStatus is a field, so it starts from
		// whatever an earlier call on this instance left, and steps that report nothing inherit
		// that value.
		log.trace("performAction | Performing Action As Per The Provided Action List");

		ActionManager actionManager = new ActionManager();
		// Shared map from product key to browser info; entries are put here and the map is handed
		// back through setHeadlessBrowserInfoHashMap.
		HashMap<String, HeadlessBrowserInfo> headlessBrowserInfoHashMap = HeadlessBrowserDashboardMap.getHeadlessBrowserInfoHashMap();
		HeadlessBrowserInfo headlessBrowserInfo = null;
		String functionName = "", identifier = "", identifierValue = "", value = "";

		ProgressTracker.log(taskId, "Headless Browser launched...");
		
		
		try {
			for(int i = 0 ; i < actionObjectList.size(); i++){
				functionName = actionObjectList.get(i).getFunctionName();
				identifier = actionObjectList.get(i).getIdentifier();
				identifierValue = actionObjectList.get(i).getIdentifierValue();
				// A null value makes toString throw, which lands in the catch below and fails the
				// run.
				value = actionObjectList.get(i).getValue().toString();

				log.trace("performAction | Action information | Function Name : {} | Identifier : {} | Identifier Value : {} | Value : {}" , functionName, identifier, identifierValue, value);

				switch (functionName) {
				case "browse":
					// localStorage belongs to the loaded page's origin, so the session is written
					// only after browsing, and the refresh restarts the page with it. The status
					// comes from browse alone, since the result of refresh is ignored.
					ProgressTracker.log(taskId, "Browsing | "+value);
					actionStatus = actionManager.browse(driver, value);
					ProgressTracker.log(taskId, "Setting Session in local storage...");
					setSessionInLocalStorage(driver);
					Thread.sleep(1000);
					ProgressTracker.log(taskId, "Refreshing window....");
					actionManager.refresh(driver);
					break;

				case "sendKeys":
					ProgressTracker.log(taskId, "Entering Value | "+value);
					actionStatus = actionManager.sendKeys(driver, identifier, identifierValue, value, taskId);
					break;

				case "click":
					actionStatus = actionManager.click(driver, identifier, identifierValue, taskId);
					break;

				case "doubleClick":
					actionStatus = actionManager.doubleClick(driver, identifier, identifierValue);
					break;

				case "rightClick":
					actionStatus = actionManager.rightClick(driver, identifier, identifierValue);
					break;

				case "clear":
					actionStatus = actionManager.clear(driver, identifier, identifierValue);
					break;

				case "keypress":	
					actionStatus = actionManager.keypress(driver, identifier, identifierValue, value);
					break;

				case "selectValueFromList":
					actionStatus = actionManager.selectValueFromList(driver, identifier, identifierValue, value);
					break;

				case "selectFromDropdownByIndex":
					actionStatus = actionManager.selectFromDropDownByIndex(driver, identifier, identifierValue, value);
					break;

				case "closeBrowser":
					actionStatus = actionManager.closeBrowser(driver);
					break;

				case "registerProductKey":
					ProgressTracker.log(taskId, "Registering Product Key...");
					Thread.sleep(1000);
					ProgressTracker.log(taskId, "Extracting product key from session in local storage...");
					getProductKeyFromLocalStorage(driver);

					// The product key read from storage serves as both the map key and a
					// HeadlessBrowserInfo field, and the time-series comparison id is passed only
					// when present. The entry goes into the map before the server registration, so
					// a failed registration is cleaned up by the check after the switch.
					if(watchDashboardDTO.getTimeSeriesComparissionId() != null) {
						headlessBrowserInfo = new HeadlessBrowserInfo(driver, productKey, watchDashboardDTO.getDashboardPath(), productKey, watchDashboardDTO.getDuration(), watchDashboardDTO.getTimeSeriesComparissionId());
						headlessBrowserInfoHashMap.put(productKey, headlessBrowserInfo);
						HeadlessBrowserDashboardMap.setHeadlessBrowserInfoHashMap(headlessBrowserInfoHashMap);
						actionStatus = registerProductKey();
						if(actionStatus == true) {
							ProgressTracker.log(taskId, "Product Key Registered Successfully");
						}
						break;
					} else {
						headlessBrowserInfo = new HeadlessBrowserInfo(driver, productKey, watchDashboardDTO.getDashboardPath(), productKey, watchDashboardDTO.getDuration());
						headlessBrowserInfoHashMap.put(productKey, headlessBrowserInfo);
						HeadlessBrowserDashboardMap.setHeadlessBrowserInfoHashMap(headlessBrowserInfoHashMap);
						actionStatus = registerProductKey();
						if(actionStatus == true) {
							ProgressTracker.log(taskId, "Product Key Registered Successfully");
						}
						break;	
					}

				case "scrollingScreenshot":
					actionStatus = actionManager.scrollingScreenshot(driver, identifierValue, value);
					break;
					
				case "addDateTimeInLocalStorage":
					setDateTimeInLocalStorage(driver);
					break;
					
				case "waitForVisibility":
					actionStatus = actionManager.waitForVisiblity(driver, identifier, identifierValue);
					break;

				// Unknown function names are skipped and, like addDateTimeInLocalStorage, leave
				// actionStatus as it was.
				default:

					break;
				}

				
				// On failure, the entry put by registerProductKey is removed, but only for a
				// non-empty key. The browser is then quit, the service stopped and the loop left,
				// so later actions never run.
				if(actionStatus == false) {
					if(headlessBrowserInfo != null && !headlessBrowserInfo.getProductKey().isEmpty()) headlessBrowserInfoHashMap.remove(headlessBrowserInfo.getProductKey());
					ProgressTracker.logError(taskId, "Performing Actions", "Doing "+functionName, "Not able to perform action at :: "+identifierValue);
					status = actionManager.quitBrowser(driver);
					chromeDriverService.stop();
					break;
				}

			}
			} catch (Exception exception) {
				log.error("performAction | Exception occur while performing action : {}" , exception);
				// Fails like a step that reports false, so the caller retries on a fresh browser.
				if(headlessBrowserInfo != null && !headlessBrowserInfo.getProductKey().isEmpty()) headlessBrowserInfoHashMap.remove(headlessBrowserInfo.getProductKey());
				actionStatus = false;
				status = actionManager.quitBrowser(driver);
				chromeDriverService.stop();
				ProgressTracker.logError(taskId, "Performing Actions", null, "Exception occur while performing action :: "+exception.getMessage());
			}

		Thread.sleep(2700);
		// A failed run has quit its browser, so there is nothing left to capture.
		finalStatus = actionStatus && ActionManager.takeScreenshot(driver, "//body[@id='maiBody']", taskId+"/ErrorSS", "FinalStatus_"+String.valueOf(System.currentTimeMillis())+".png");
		// finalStatus is only logged; the caller gets actionStatus, so a false screenshot result
		// does not change the returned value.
		log.debug("Final Headless browser status : {}" , finalStatus);
		ProgressTracker.log(taskId, "All steps completed waiting for Data....");
		return actionStatus;
	}
}
