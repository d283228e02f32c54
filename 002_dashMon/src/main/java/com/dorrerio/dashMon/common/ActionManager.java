/*
 * Drives a Selenium WebDriver browser for scripted steps: navigating, typing, clicking, key
 * presses, waits, selections, scrolling and element screenshots. Each element action maps an
 * identifier string such as "ByXpath" or "ByCssSelector" onto the matching By locator, and an
 * unknown identifier returns false without touching the page. The waiting actions build a fresh
 * WebDriverWait on each call, of 40 or 60 seconds. The checkbox, list, dropdown and right-click
 * actions instead look elements up at once with findElement or findElements. sendKeys and click
 * save element screenshots through the static takeScreenshot into a per-task folder under
 * Constants.SCREENSHOT_PATH, and scrollingScreenshot repeats that capture while it scrolls a
 * container.
 */
package com.dorrerio.dashMon.common;

import com.dorrerio.dashMon.constant.Constants;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Wraps Selenium browser actions. Most methods turn an identifier such as "ByXpath" or "ById" into
 * a locator, and they report failure by returning false rather than throwing. waitForPageLoad can
 * throw.
 */
public class ActionManager {

	/**
	 * Static so that the static takeScreenshot can log through it as well as the instance methods.
	 */
	private static final Logger log = LogManager.getLogger(ActionManager.class);

	/**
	 * Polls at WebDriverWait's default interval until document.readyState reads "complete". Unlike
	 * most methods here, it lets a TimeoutException after durationInSeconds reach the caller
	 * instead of returning false.
	 */
	public void waitForPageLoad(WebDriver driver, int durationInSeconds) {
		log.debug("waitForPageLoad......");
		WebDriverWait wait = new WebDriverWait(driver, durationInSeconds);
		// While readyState is "loading" or "interactive" the lambda yields false, which keeps the
		// wait polling.
		wait.until(webDriver -> ((JavascriptExecutor) webDriver).executeScript("return document.readyState")
				.equals("complete"));
	}

	/**
	 * Polls once a second for a 'session' key in the page's localStorage. A timeout is logged and
	 * swallowed, so the method returns normally whether or not the key appeared, and callers
	 * cannot tell the two outcomes apart.
	 */
	public void waitForLocalStorageSession(WebDriver driver, int timeoutInSeconds) throws InterruptedException {
		log.debug("Waiting for localStorage session to be available...");
		try {
			WebDriverWait wait = new WebDriverWait(driver, timeoutInSeconds);

			// pollingEvery replaces WebDriverWait's default half-second interval with one second.
			wait.pollingEvery(Duration.ofMillis(1000)).until(webDriver -> {
				JavascriptExecutor jsExecutor = (JavascriptExecutor) webDriver;
				// getItem yields null for an absent key, and executeScript hands that back as Java
				// null, so any stored string ends the wait.
				Object session = jsExecutor.executeScript("return window.localStorage.getItem('session');");
				return session != null;
			});
			log.trace("localStorage session is now available.");
		} catch (org.openqa.selenium.TimeoutException e) {
			log.error("Timeout while waiting for localStorage session to be available: {}", e.getMessage());
		}
	}

	/**
	 * @return true if success case. false if in exception or fail the action
	 */

	public boolean browse(WebDriver driver, String url) {
		// Any exception raised by navigation is logged and turned into false rather than thrown.
		try {
			log.debug("browse : {}", url);
			driver.get(url);
			return true;
		} catch (Exception e) {
			log.error("browse | Exception occur while browsing : {}", e);
			return false;
		}
	}

	/**
	 * Waits up to 40 seconds for the element to be clickable, replaces its whole content with
	 * values, tabs away, and then saves a screenshot into the taskId's folder. Returns true once
	 * the keys are sent, even if the screenshot fails. Returns false on an unknown identifier or
	 * on any exception, such as the 40-second wait running out.
	 */
	public boolean sendKeys(WebDriver driver, String identifier, String identifierValue, String values, UUID taskId) {
		try {
			log.debug("sendKeys | Entering Value : {}", values);
			long duration = 40;
			WebDriverWait wait = new WebDriverWait(driver, duration);
			WebElement ele = null;
			switch (identifier) {
			case "ByXpath":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.xpath(identifierValue)));
				break;
			case "ByName":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.name(identifierValue)));

				break;
			case "ById":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.id(identifierValue)));

				break;
			case "ByClassName":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.className(identifierValue)));

				break;
			case "ByTagName":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.tagName(identifierValue)));

				break;
			case "ByLinkText":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.linkText(identifierValue)));

				break;
			case "ByPartialLinkText":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.partialLinkText(identifierValue)));

				break;
			case "ByCssSelector":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.cssSelector(identifierValue)));

				break;
			// The switch matches exact, case-sensitive strings, so a misspelled identifier such as
			// "Byxpath" returns here before any wait, typing or screenshot.
			default:
				return false;
			}

			// This pause runs after the element is already clickable; with the 500 ms pause below,
			// each call spends at least 2.5 seconds in fixed sleeps on top of the wait.
			Thread.sleep(2000);
			// Ctrl+A selects the existing text and Delete removes it, so values replaces what the
			// field held instead of appending to it.
			ele.sendKeys(Keys.CONTROL + "a");
			ele.sendKeys(Keys.DELETE);
			ele.sendKeys(values);
			// Tab moves focus out of the field, so the page's blur and change handlers have run
			// before the screenshot is taken.
			ele.sendKeys(Keys.TAB);
			Thread.sleep(500);
			// A millisecond timestamp names the file, under the taskId's ErrorSS folder; the typed
			// text stays out of it, since it may be a password.
			takeScreenshot(driver, "//body[@id='maiBody']//app-root[1]", taskId + "/ErrorSS",
					"SendKeys_" + String.valueOf(System.currentTimeMillis()) + ".png");
			return true;

		} catch (Exception e) {
			log.error("sendkeys | Exception occur while entering value :{}", e);
			return false;
		}
	}

	/**
	 * Retries finding and clicking the element while less than 10 seconds have passed since the
	 * call began, but that limit is checked only between attempts, and one attempt can wait 40
	 * seconds. Example: an element that never becomes clickable makes the first wait throw
	 * TimeoutException after about 40 seconds; the loop then breaks and false is returned, so the
	 * call lasts about 40 seconds, not 10.
	 */
	public boolean click(WebDriver driver, String identifier, String identifierValue, UUID taskId) {
		log.trace("click");
		long startTime = System.currentTimeMillis();
		long duration = 40;
		WebDriverWait wait = new WebDriverWait(driver, duration);
		WebElement ele = null;
		JavascriptExecutor executor;
		long maxTime = 10000;

		while ((System.currentTimeMillis() - startTime) < maxTime) {
			try {
				switch (identifier) {
				case "ByXpath":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.xpath(identifierValue)));
					break;
				case "ByName":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.name(identifierValue)));
					break;
				case "ById":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.id(identifierValue)));
					break;
				case "ByClassName":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.className(identifierValue)));
					break;
				case "ByTagName":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.tagName(identifierValue)));
					break;
				case "ByLinkText":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.linkText(identifierValue)));
					break;
				case "ByPartialLinkText":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.partialLinkText(identifierValue)));
					break;
				case "ByCssSelector":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.cssSelector(identifierValue)));
					break;
				default:
					return false;
				}

				// wait.until either returns the element or throws, so this branch runs whenever
				// the switch completes.
				if (ele != null) {
					Thread.sleep(2000);
					try {
						ele.click();
					} catch (Exception e) {
						log.error("WebDriver click failed, trying JavaScript click");
						executor = (JavascriptExecutor) driver;
						executor.executeScript("arguments[0].click();", ele);
						takeScreenshot(driver, "//body[@id='maiBody']//app-root[1]", taskId + "/ErrorSS",
								String.valueOf(System.currentTimeMillis()) + ".png");
					}
					// true is returned for the fallback path as well as for a native click.
					return true;
				}
			} catch (StaleElementReferenceException e) {
				// A stale reference means the DOM node was replaced after it was found. Clearing
				// ele and looping locates it again from the locator, for as long as the 10 seconds
				// allow.
				log.error("StaleElementReferenceException encountered. Retrying..." + e.getMessage() + " : "
						+ identifierValue);
				takeScreenshot(driver, "//body[@id='maiBody']//app-root[1]", taskId + "/ErrorSS",
						String.valueOf(System.currentTimeMillis()) + ".png");
				ele = null; // Reset the element to null so it attempts to find it again
			} catch (TimeoutException e) {
				// A timeout ends the loop at once, so an element that never becomes clickable is
				// not retried.
				log.error("Element not found within {} milliseconds. TimeoutException: {}", maxTime, e.getMessage());
				takeScreenshot(driver, "//body[@id='maiBody']//app-root[1]", taskId + "/ErrorSS",
						String.valueOf(System.currentTimeMillis()) + ".png");
				break; // Exit the loop in case of TimeoutException
			} catch (Exception e) {
				// Any other exception is logged with a screenshot, and the loop starts the next
				// attempt at once, with no pause, until the time budget is spent.
				log.error("click | Exception occur while clicking : {}", e);
				takeScreenshot(driver, "//body[@id='maiBody']//app-root[1]", taskId + "/ErrorSS",
						String.valueOf(System.currentTimeMillis()) + ".png");
			}
		}

		// Reached after a timeout break, or when 10 seconds have passed without a successful
		// click.
		log.error("Element not found within {} milliseconds", maxTime);
		return false;
	}

	/**
	 * close shuts only the current window; the WebDriver session and any other windows stay open,
	 * unlike in quitBrowser.
	 */
	public boolean closeBrowser(WebDriver driver) {
		try {
			log.trace("closeBrowser");
			driver.close();
			return true;
		} catch (Exception e) {
			log.error("closeBrowser | Exception occur while closing browser : {}", e);
			return false;
		}
	}

	/**
	 * quit ends the whole session with all its windows, and the driver cannot be used after it.
	 */
	public boolean quitBrowser(WebDriver driver) {
		try {
			log.trace("quitBrowser");
			driver.quit();
			return true;
		} catch (Exception e) {
			log.error("quitBrowser | Exception occur while quiting browser : {}", e);
			return false;
		}
	}

	/**
	 * Waits up to 40 seconds for the element to be clickable and calls WebElement.clear on it.
	 * Unlike sendKeys, it takes no pause and no screenshot.
	 */
	public boolean clear(WebDriver driver, String identifier, String identifierValue) {
		try {
			log.trace("clear");
			long duration = 40;
			WebDriverWait wait = new WebDriverWait(driver, duration);
			WebElement ele = null;
			switch (identifier) {
			case "ByXpath":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.xpath(identifierValue)));
				ele.clear();
				break;
			case "ByName":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.name(identifierValue)));
				ele.clear();
				break;
			case "ById":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.id(identifierValue)));
				ele.clear();
				break;
			case "ByClassName":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.className(identifierValue)));
				ele.clear();
				break;
			case "ByTagName":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.tagName(identifierValue)));
				ele.clear();
				log.debug("ActionManager | clear | <Thred id> | clear operation perform by identifier :: {}, identifierValue :: {}", identifier, identifierValue);
				break;
			case "ByLinkText":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.linkText(identifierValue)));
				ele.clear();
				break;
			case "ByPartialLinkText":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.partialLinkText(identifierValue)));
				ele.clear();
				break;
			case "ByCssSelector":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.cssSelector(identifierValue)));
				ele.clear();
				break;
			default:
				return false;
			}
			return true;
		} catch (Exception e) {
			log.error("clear | Exception occur while clear value : {}", e);
			return false;
		}
	}

	/**
	 * Sends one named special key to an element found with a 40-second clickable wait. values is
	 * lowercased before the lookup, so "Page Down" becomes "page down" and sends Keys.PAGE_DOWN. A
	 * null values throws, which yields false.
	 */
	public boolean keypress(WebDriver driver, String identifier, String identifierValue, String values) {
		try {
			log.trace("keypress");
			long duration = 40;
			WebDriverWait wait = new WebDriverWait(driver, duration);
			WebElement ele = null;
			// The map is rebuilt on every call, and multi-word names use a single space, so
			// "pagedown" or "page_down" find nothing and map.get returns null.
			HashMap<String, CharSequence> map = new HashMap<>();
			map.put("enter", Keys.ENTER);
			map.put("up", Keys.UP);
			map.put("down", Keys.DOWN);
			map.put("control", Keys.CONTROL);
			map.put("page up", Keys.PAGE_UP);
			map.put("page down", Keys.PAGE_DOWN);
			map.put("shift", Keys.SHIFT);
			map.put("tab", Keys.TAB);
			switch (identifier) {
			case "ByXpath":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.xpath(identifierValue)));
				ele.sendKeys(map.get(values.toLowerCase()));
				break;
			case "ByName":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.name(identifierValue)));
				ele.sendKeys(map.get(values.toLowerCase()));
				break;
			case "ById":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.id(identifierValue)));
				ele.sendKeys(map.get(values.toLowerCase()));
				break;
			case "ByClassName":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.className(identifierValue)));
				ele.sendKeys(map.get(values.toLowerCase()));
				break;
			case "ByTagName":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.tagName(identifierValue)));
				ele.sendKeys(map.get(values.toLowerCase()));
				break;
			case "ByLinkText":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.linkText(identifierValue)));
				ele.sendKeys(map.get(values.toLowerCase()));
				break;
			case "ByPartialLinkText":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.partialLinkText(identifierValue)));
				ele.sendKeys(map.get(values.toLowerCase()));
				break;
			case "ByCssSelector":
				ele = wait.until(ExpectedConditions.elementToBeClickable(By.cssSelector(identifierValue)));
				ele.sendKeys(map.get(values.toLowerCase()));
				break;
			default:
				return false;
			}
			return true;
		} catch (Exception e) {
			log.error("keypress | Exception occur while keypress : {}", e);
			return false;
		}
	}

	/**
	 * Waits up to 60 seconds, longer than the 40 used by the actions, until an element matching
	 * the locator is present and displayed; it needs visibility only, not clickability. Returns
	 * false on a timeout or an unknown identifier.
	 */
	public boolean waitForVisiblity(WebDriver driver, String identifier, String identifierValue) {
		try {
			log.trace("waitForVisiblity");
			long duration = 60;
			WebDriverWait wait = new WebDriverWait(driver, duration);
			switch (identifier) {
			case "ByXpath":
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(identifierValue)));
				break;
			case "ByName":
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.name(identifierValue)));
				break;
			case "ById":
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.id(identifierValue)));
				break;
			case "ByClassName":
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.className(identifierValue)));
				break;
			case "ByTagName":
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.tagName(identifierValue)));
				break;
			case "ByLinkText":
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.linkText(identifierValue)));
				break;
			case "ByPartialLinkText":
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.partialLinkText(identifierValue)));
				break;
			case "ByCssSelector":
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector(identifierValue)));
				break;
			default:
				return false;
			}
			return true;
		} catch (Exception e) {
			log.error("waitForVisiblity | Exception occur while waiting for visiblity : {}", e);
			return false;
		}
	}

	/**
	 * Scrolls the window to document.body's height as it stands at the moment of the call, so
	 * content that loads afterwards can make the page longer again.
	 */
	public boolean scrollOnPage(WebDriver driver) {
		try {
			log.trace("scrollOnPage");
			// for moving screen scroll bar to bottom
			JavascriptExecutor js = (JavascriptExecutor) driver;
			js.executeScript("window.scrollTo(0, document.body.scrollHeight);");
			return true;
		} catch (Exception e) {
			log.error("scrollOnPage | Exception occur while scrolling on page : {}", e);
			return false;
		}
	}

	/**
	 * Finds the element at once with findElement, with no explicit wait, and clicks it only when
	 * it is not already selected. Repeated calls therefore leave a checkbox checked, and this
	 * method never unchecks one. A missing element throws NoSuchElementException, which is caught
	 * and returned as false.
	 */
	public boolean selectFromCheckbox(WebDriver driver, String identifier, String identifierValue) {
		try {
			log.trace("selectFromCheckbox");
			WebElement ele = null;
			switch (identifier) {
			case "ByName":
				ele = driver.findElement(By.name(identifierValue));
				if (ele.isSelected() == false) {
					ele.click();
				}
				break;
			case "ByXpath":
				ele = driver.findElement(By.xpath(identifierValue));
				if (ele.isSelected() == false) {
					ele.click();
				}
				break;
			case "ById":
				ele = driver.findElement(By.id(identifierValue));
				if (ele.isSelected() == false) {
					ele.click();
				}
				break;
			case "ByClassName":
				ele = driver.findElement(By.className(identifierValue));
				if (ele.isSelected() == false) {
					ele.click();
				}
				break;
			case "ByTagName":
				ele = driver.findElement(By.tagName(identifierValue));
				if (ele.isSelected() == false) {
					ele.click();
				}
				break;
			case "ByLinkText":
				ele = driver.findElement(By.linkText(identifierValue));
				if (ele.isSelected() == false) {
					ele.click();
				}
				break;
			case "ByPartialLinkText":
				ele = driver.findElement(By.partialLinkText(identifierValue));
				if (ele.isSelected() == false) {
					ele.click();
				}
				break;
			case "ByCssSelector":
				ele = driver.findElement(By.cssSelector(identifierValue));
				if (ele.isSelected() == false) {
					ele.click();
				}
				break;
			default:
				return false;
			}
			return true;
		} catch (Exception e) {
			log.error("selectFromCheckbox | Exception occur while selecting from checkbox : {}", e);
			return false;
		}
	}

	// for list selection by value
	private boolean clickOnListItem(WebElement ulObject, String value) {
		// Scans every li descendant of ulObject, nested lists included, and clicks the first one
		// whose trimmed visible text equals value, ignoring case; " Apple " matches "apple".
		// Returns false for a null ulObject, when there are no li elements, or when nothing
		// matches.
		log.trace("clickOnListItem");
		if (ulObject != null) {
			List<WebElement> liList = ulObject.findElements(By.tagName("li"));
			for (WebElement li : liList) {
				String itemText = li.getText().trim();
				if (itemText.equalsIgnoreCase(value)) {
					li.click(); // Click on the desired list item
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Locates the list container at once with findElement and hands the item match to
	 * clickOnListItem. status stays false both for an unknown identifier and when no item matches,
	 * so both cases return false without any exception.
	 */
	public boolean selectValueFromList(WebDriver driver, String identifier, String identifierValue, String value) {
		boolean status = false;
		try {
			log.trace("selectValueFromList");
			WebElement ulObject = null;
			switch (identifier) {
			case "ByName":
				ulObject = driver.findElement(By.name(identifierValue));
				status = clickOnListItem(ulObject, value);
				break;
			case "ByXpath":
				ulObject = driver.findElement(By.xpath(identifierValue));
				status = clickOnListItem(ulObject, value);
				break;
			case "ById":
				ulObject = driver.findElement(By.id(identifierValue));
				status = clickOnListItem(ulObject, value);
				break;
			case "ByClassName":
				ulObject = driver.findElement(By.className(identifierValue));
				status = clickOnListItem(ulObject, value);
				break;
			case "ByTagName":
				ulObject = driver.findElement(By.tagName(identifierValue));
				status = clickOnListItem(ulObject, value);
				break;
			case "ByLinkText":
				ulObject = driver.findElement(By.linkText(identifierValue));
				status = clickOnListItem(ulObject, value);
				break;
			case "ByPartialLinkText":
				ulObject = driver.findElement(By.partialLinkText(identifierValue));
				status = clickOnListItem(ulObject, value);
				break;
			case "ByCssSelector":
				ulObject = driver.findElement(By.cssSelector(identifierValue));
				status = clickOnListItem(ulObject, value);
				break;
			default:
				status = false;
				break;
			}
			return status;
		} catch (Exception e) {
			log.error("selectValueFromList | Exception occur while selecting value from list : {}", e);
			return false;
		}
	}

	/**
	 * value is a zero-based index into all elements that match the locator, so "2" clicks the
	 * third match. A non-numeric value throws NumberFormatException. An index at or beyond the
	 * number of matches, including when there are no matches, throws IndexOutOfBoundsException.
	 * Both are caught and returned as false.
	 */
	public boolean selectFromDropDownByIndex(WebDriver driver, String identifier, String identifierValue,
			String value) {
		try {
			log.trace("selectFromDropDownByIndex");
			List<WebElement> eles = null;
			switch (identifier) {
			case "ByName":
				eles = driver.findElements(By.name(identifierValue));
				eles.get(Integer.parseInt(value)).click();
				break;
			case "ByXpath":
				eles = driver.findElements(By.xpath(identifierValue));
				eles.get(Integer.parseInt(value)).click();
				break;
			case "ById":
				eles = driver.findElements(By.id(identifierValue));
				eles.get(Integer.parseInt(value)).click();
				break;
			case "ByClassName":
				eles = driver.findElements(By.className(identifierValue));
				eles.get(Integer.parseInt(value)).click();
				break;
			case "ByTagName":
				eles = driver.findElements(By.tagName(identifierValue));
				eles.get(Integer.parseInt(value)).click();
				break;
			case "ByLinkText":
				eles = driver.findElements(By.linkText(identifierValue));
				eles.get(Integer.parseInt(value)).click();
				break;
			case "ByPartialLinkText":
				eles = driver.findElements(By.partialLinkText(identifierValue));
				eles.get(Integer.parseInt(value)).click();
				break;
			case "ByCssSelector":
				eles = driver.findElements(By.cssSelector(identifierValue));
				eles.get(Integer.parseInt(value)).click();
				break;
			default:
				return false;
			}
			return true;
		} catch (Exception e) {
			log.error("selectFromDropDownByIndex | Exception occur while selecting from dropdown by index : {}", e);
			return false;
		}
	}

	/**
	 * Runs the same retry loop as click, but a TimeoutException falls into the generic catch
	 * instead of ending the loop. Example: an element that never appears throws after the
	 * 40-second wait; by then more than 10 seconds have passed, so the loop ends and false is
	 * returned.
	 */
	public boolean doubleClick(WebDriver driver, String identifier, String identifierValue) {
		log.trace("doubleClick");
		long startTime = System.currentTimeMillis();
		long duration = 40;
		WebDriverWait wait = new WebDriverWait(driver, duration);
		WebElement ele = null;
		long maxTime = 10000;
		// The Actions builder is made once, outside the loop, and is used again on every attempt.
		org.openqa.selenium.interactions.Actions action = new org.openqa.selenium.interactions.Actions(driver);
		while ((System.currentTimeMillis() - startTime) < maxTime) {
			try {
				switch (identifier) {
				case "ByXpath":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.xpath(identifierValue)));
					break;
				case "ByName":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.name(identifierValue)));
					break;
				case "ById":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.id(identifierValue)));
					break;
				case "ByClassName":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.className(identifierValue)));
					break;
				case "ByTagName":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.tagName(identifierValue)));
					break;
				case "ByLinkText":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.linkText(identifierValue)));
					break;
				case "ByPartialLinkText":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.partialLinkText(identifierValue)));
					break;
				case "ByCssSelector":
					ele = wait.until(ExpectedConditions.elementToBeClickable(By.cssSelector(identifierValue)));
					break;
				default:
					return false;
				}

				if (ele != null) {
					Thread.sleep(2000);
					try {
						action.doubleClick(ele).perform();
					} catch (Exception e) {
						log.error("WebDriver double click failed, trying JavaScript double click");
						// A failing fallback throws to the catch below, so the click is retried and
						// false is returned once the time is up.
						((JavascriptExecutor) driver).executeScript(
								"arguments[0].dispatchEvent(new MouseEvent('dblclick', {bubbles: true}));", ele);
					}
					return true;
				}
			} catch (Exception e) {
				log.error("doubleClick | Exception occur while double-clicking: {}", e);
			}
		}

		log.error("Element not found within {} milliseconds", maxTime);
		return false;
	}

	/**
	 * contextClick sends a right mouse button click to an element found at once, without a wait; a
	 * missing element throws and false is returned.
	 */
	public boolean rightClick(WebDriver driver, String identifier, String identifierValue) {
		try {
			log.trace("rightClick");
			org.openqa.selenium.interactions.Actions action = new org.openqa.selenium.interactions.Actions(driver);
			WebElement ele = null;
			switch (identifier) {
			case "ByName":
				ele = driver.findElement(By.name(identifierValue));
				action.contextClick(ele).perform();
				break;
			case "ByXpath":
				ele = driver.findElement(By.xpath(identifierValue));
				action.contextClick(ele).perform();
				break;
			case "ById":
				ele = driver.findElement(By.id(identifierValue));
				action.contextClick(ele).perform();
				break;
			case "ByClassName":
				ele = driver.findElement(By.className(identifierValue));
				action.contextClick(ele).perform();
				break;
			case "ByTagName":
				ele = driver.findElement(By.tagName(identifierValue));
				action.contextClick(ele).perform();
				break;
			case "ByLinkText":
				ele = driver.findElement(By.linkText(identifierValue));
				action.contextClick(ele).perform();
				break;
			case "ByPartialLinkText":
				ele = driver.findElement(By.partialLinkText(identifierValue));
				action.contextClick(ele).perform();
				break;
			case "ByCssSelector":
				ele = driver.findElement(By.cssSelector(identifierValue));
				action.contextClick(ele).perform();
				break;
			default:
				return false;
			}
			return true;
		} catch (Exception e) {
			log.error("rightClick | Exception occur while clicking right : {}", e);
			return false;
		}
	}

	/**
	 * Reloads the current page through the navigation interface; any exception comes back as
	 * false.
	 */
	public boolean refresh(WebDriver driver) {
		try {
			log.trace("refresh");
			driver.navigate().refresh();
			return true;
		} catch (Exception e) {
			log.error("refresh | Exception occur while refreshing : {}", e);
			return false;
		}
	}

	/**
	 * Static, so callers need no instance; sendKeys, click and scrollingScreenshot use it. It
	 * waits up to 40 seconds for the element at the xpath in identifierValue to be visible, then
	 * copies that element's image to Constants.SCREENSHOT_PATH/folderName/fileName, creating the
	 * folder on first use. It never throws and returns false on any failure, including a timed-out
	 * wait.
	 */
	public static boolean takeScreenshot(WebDriver driver, String identifierValue, String folderName, String fileName) {
		long timeout = 40;
		WebDriverWait wait = new WebDriverWait(driver, timeout);
		try {
			// A missing element makes the wait throw, and false is returned. Only this element is
			// captured, not the whole page.
			WebElement element = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(identifierValue)));

			// Define folder path
			String folderPath = Constants.SCREENSHOT_PATH + File.separator + folderName;

			// Create folder if it doesn't exist
			File directory = new File(folderPath);
			if (!directory.exists()) {
				directory.mkdirs();
				// fixOwnership is applied to the directory only when this call creates it. mkdirs
				// may create several levels, such as the taskId folder and ErrorSS beneath it, but
				// only the innermost one is passed.
				CommonUtility.fixOwnership(directory);
			}

			// Capture screenshot as a file
			File screenshotFile = element.getScreenshotAs(OutputType.FILE);

			// Create destination file path
			File destinationFile = new File(directory, fileName);

			// Copy screenshot file to destination
			FileUtils.copyFile(screenshotFile, destinationFile);
			// Every saved file is passed here, while the directory is passed only when it is
			// created. FileUtils.copyFile replaces an existing destination, so reusing a fileName
			// overwrites the older image.
			CommonUtility.fixOwnership(destinationFile);
			log.debug("Screenshot of the element saved successfully: " + destinationFile.getPath());
		} catch (Exception e) {
			log.error("Failed to save screenshot of the element: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Captures a scrollable container one page at a time. The window is first set to 1920x1080.
	 * Each round then reads the container's scrollTop, scrollHeight and clientHeight, takes a
	 * screenshot named by the round number, and scrolls down by one clientHeight. The window keeps
	 * the new size after the method returns. Returns false if a screenshot fails or any script
	 * throws, for example when the xpath matches nothing and element is null inside the page
	 * script.
	 */
	public boolean scrollingScreenshot(WebDriver driver, String identifierValue, String folderName) {
		
		try {
			// With the window size fixed, clientHeight, and so the number of screenshots, depends
			// only on the content and its layout.
			Dimension newDimension = new Dimension(1920, 1080);
			driver.manage().window().setSize(newDimension);
			JavascriptExecutor js = (JavascriptExecutor) driver;
			String containerXpath = identifierValue;
			int screenshotCount = 1;
			// -1 can never equal a real scrollTop, so the first round never stops on the
			// no-progress check.
			long previousScrollTop = -1;
			boolean atBottom = false;
			// Example: scrollHeight 3000 and clientHeight 1000 give rounds at scrollTop 0, 1000
			// and 2000. In the third round 2000 + 1000 >= 3000, so atBottom is set, yet 3.png is
			// still taken before the loop ends. A container that does not scroll at all yields
			// only 1.png.
			while (!atBottom) {
				// Get the current scroll position
				long currentScrollTop = ((Number) js.executeScript("""
						return (function(xpath) {
						   const element = document.evaluate(xpath, document, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue;
						   return element.scrollTop;
						})(arguments[0]);
						""", containerXpath)).longValue();

				// Get the total scrollable height
				long totalScrollHeight = ((Number) js.executeScript("""
						return (function(xpath) {
						   const element = document.evaluate(xpath, document, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue;
						   return element.scrollHeight;
						})(arguments[0]);
						""", containerXpath)).longValue();

				// Get the visible height of the element
				long visibleHeight = ((Number) js.executeScript("""
						return (function(xpath) {
						   const element = document.evaluate(xpath, document, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue;
						   return element.clientHeight;
						})(arguments[0]);
						""", containerXpath)).longValue();
				
				// Check if we have reached the bottom of the element
				if ((currentScrollTop + visibleHeight) >= totalScrollHeight || currentScrollTop == previousScrollTop) {
					// The second test stops the loop when the last scrollBy left scrollTop
					// unchanged, which keeps the loop finite even if the heights never satisfy the
					// first test.
					atBottom = true;
				}

				// Wait for the page to stabilize
				Thread.sleep(2000);

				// Files are named 1.png, 2.png and so on inside folderName, and they overwrite
				// same-named files from an earlier run into the same folder.
				if (!takeScreenshot(driver, identifierValue, folderName, String.valueOf(screenshotCount) + ".png"))
					return false;
				System.out.println("Screenshot " + screenshotCount + " captured.");
				screenshotCount++;

				// Scroll down by the visible height of the element
				js.executeScript("""
                        const element = document.evaluate(arguments[0], document, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue;
                        element.scrollBy({ top: element.clientHeight, left: 0, behavior: 'instant' });
                    """, containerXpath);

				// Update the previous scroll top for comparison
				previousScrollTop = currentScrollTop;
			}
			System.out.println("Quitting the browser after reaching the bottom.");
			return true;
		} catch (Exception e) {
			log.error("Failed to save screenshot of the element: " + e.getMessage());
			return false;
		}
	}

}
