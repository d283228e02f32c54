/*
 * Exercises the service's UI endpoints over HTTP: system dashboard, action lists, watch list,
 * test-run lookups, test-suite and scenario names, and the configuration update. Some tests change
 * shared state, namely the watch list in the config database, the function file's timestamp and
 * /home/dashmon.properties. Each such test restores or checks that state itself. Helpers wrap the
 * POST calls, pick fields out of the replies and read the stored watch list back through
 * DBManagerFactory.
 */
package com.dorrerio.dashMon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;

import java.io.File;
import java.io.IOException;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The UI jobs: system dashboard, action lists, watch list, test-run, test-suite and scenario
 * lookups from the product stand-in, and the configuration update.
 */
class UiJobsTest extends ServiceTestBase {

	@Test
	void systemDashboardListsSeededDashboardAndWatchListButtons() throws Exception {
		// The first message entry is the seeded dashboard, and its button list holds add first and
		// remove second.
		JSONObject res = new JSONObject(get("/UI/getSystemDashboard").body());
		JSONObject first = res.getJSONArray("message").getJSONObject(0);
		assertEquals("/Default/System", first.getString("dashboardPath"));
		assertEquals("Past 4 Hours", first.getString("duration"));
		assertEquals("Add to Watch List", res.getJSONArray("button").getJSONObject(0).getString("label"));
		assertEquals("Remove from Watch List", res.getJSONArray("button").getJSONObject(1).getString("label"));
	}

	@Test
	void actionListGivesActionsAndButtonsOfTheFunction() throws Exception {
		// tr1 and tr2 fill placeholders in the function's actions, as the second action's XPath
		// shows with 1235.
		JSONObject res = new JSONObject(post("/UI/actionList", "{\"functionName\":\"CompareDashboard\",\"tr1\":\"1234\",\"tr2\":\"1235\"}").body());
		assertEquals(4, res.getJSONArray("actions").length());
		assertEquals("//ul[@id='compareTr2List']/li[@data-tr='1235']", res.getJSONArray("actions").getJSONObject(1).getString("identifierValue"));
		assertEquals("Download Report", res.getJSONArray("button").getJSONObject(1).getString("label"));

		// An unknown function name yields empty action and button arrays rather than an error.
		res = new JSONObject(post("/UI/actionList", "{\"functionName\":\"NoSuchFunction\"}").body());
		assertEquals(0, res.getJSONArray("actions").length());
		assertEquals(0, res.getJSONArray("button").length());

		// A changed function file is read again, and the file is closed after reading.
		assertTrue(new File("/home/function.json").setLastModified(System.currentTimeMillis()));
		// The reply is not checked; the call exists to make the service read the file whose
		// timestamp was just changed.
		post("/UI/actionList", "{\"functionName\":\"CompareDashboard\",\"tr1\":\"1234\",\"tr2\":\"1235\"}");
		// Lists this JVM's open descriptors under Linux /proc. The stream is closed because it
		// holds a directory descriptor of its own.
		try (Stream<Path> descriptors = Files.list(Path.of("/proc/self/fd"))) {
			assertTrue(descriptors.noneMatch(fd -> Path.of("/home/function.json").equals(linkTarget(fd))));
		}
	}

	@Test
	void watchListAddDeleteAndWrongOpType() throws Exception {
		// The fragment also carries the closing brace of the whole body, so prefixing
		// "{\"opType\":N," gives a complete JSON object.
		String dashboard = "\"dashboard\":{\"dashboardPath\":\"/Default/Database\",\"duration\":\"Past 1 Hour\"}}";
		assertEquals("Successfully Added to Watch List", watchList("{\"opType\":1," + dashboard));
		assertTrue(storedWatchList().contains("/Default/Database"));
		assertTrue(get("/UI/getSystemDashboard").body().contains("/Default/Database"));
		// A second add of the same path is refused, so the list holds no duplicates.
		assertEquals("Dashboard Already Present in WatchList", watchList("{\"opType\":1," + dashboard));

		assertEquals("Successfully Deleted From Watch List", watchList("{\"opType\":0," + dashboard));
		// Deleting removes only the given path; the seeded /Default/System stays.
		assertTrue(!storedWatchList().contains("/Default/Database") && storedWatchList().contains("/Default/System"));
		assertEquals("Dashboard Not Present in WatchList", watchList("{\"opType\":0," + dashboard));
		// An opType other than 0 or 1 changes nothing and reports Wrong OpType.
		assertEquals("Wrong OpType", watchList("{\"opType\":2," + dashboard));

		// A path that is part of a watched one is a dashboard of its own.
		String prefix = "\"dashboard\":{\"dashboardPath\":\"/Default\",\"duration\":\"Past 1 Hour\"}}";
		// /Default is a prefix of the watched /Default/System, yet it is added as a separate
		// entry.
		assertEquals("Successfully Added to Watch List", watchList("{\"opType\":1," + prefix));
		assertEquals("Successfully Deleted From Watch List", watchList("{\"opType\":0," + prefix));
		// The stored list is JSON text, so searching for the quoted "/Default" matches only that
		// exact entry and not /Default/System.
		assertTrue(storedWatchList().contains("/Default/System") && !storedWatchList().contains("\"/Default\""), storedWatchList());
	}

	@Test
	void testRunLookupsByLatestNumberAndDate() throws Exception {
		// opType 0 gives the latest run, opType 1 a run by number and opType 2 runs started on an
		// MM/dd/yyyy date.
		assertRun("1236", "Checkout", testRuns("{\"opType\":\"0\"}"));
		assertRun("1235", "Search", testRuns("{\"opType\":\"1\",\"trNumber\":\"1235\"}"));
		// An unknown run number still answers 200, since testRuns asserts the status, but with an
		// empty data array.
		assertEquals(0, testRuns("{\"opType\":\"1\",\"trNumber\":\"999\"}").getJSONArray("data").length());
		assertRun("1234", "Checkout", testRuns("{\"opType\":\"2\",\"startTime\":\"04/14/2025\"}"));
	}

	@Test
	void loadChangeTakesPercentOfTestRunUsers() throws Exception {
		// Run 1235 has 80 users: 10 % is 8; operation 0 increases.
		JSONObject res = testRuns("{\"opType\":\"3\",\"trNumber\":\"1235\",\"percentage\":\"10\",\"operation\":0,\"location\":\"L1\"}");
		// The user count is returned as a string.
		assertEquals("8", res.getJSONArray("data").getJSONObject(0).getString("percentUserCount"));
		// The first action carries the value that is typed in, here the computed 8 users.
		assertEquals("8", res.getJSONArray("actions").getJSONObject(0).getString("value"));
		assertEquals("//button[@id='increaseUsersButton']", res.getJSONArray("actions").getJSONObject(1).getString("identifierValue"));

		// No run number takes the latest run (1236, 100 users); operation 1 decreases.
		res = testRuns("{\"opType\":\"3\",\"trNumber\":\"\",\"percentage\":\"25\",\"operation\":1,\"location\":\"L1\"}");
		assertEquals("1236", res.getJSONArray("data").getJSONObject(0).getString("testRun"));
		// With 100 users, 25 % is also 25, so this value cannot tell the user count from the
		// percentage.
		assertEquals("25", res.getJSONArray("actions").getJSONObject(0).getString("value"));
		assertEquals("//button[@id='decreaseUsersButton']", res.getJSONArray("actions").getJSONObject(1).getString("identifierValue"));
	}

	@Test
	void testSuiteAndScenarioNamesComeFromProduct() throws Exception {
		// Exact string comparison, so the order of names and the JSON spacing must match.
		assertEquals("{\"testSuite\":[\"Smoke\",\"Regression\",\"Soak\"]}", get("/UI/testSuitDetails").body());
		assertEquals("{\"scenario\":[\"Shop/Web/Checkout\",\"Shop/Web/Search\"]}", get("/UI/scenarioDetails").body());
	}

	@Test
	void configurationUpdateRewritesPropertiesAndRefusesLineBreaks() throws Exception {
		Path properties = Path.of("/home/dashmon.properties");
		// Kept to prove that a refused update leaves the file byte for byte unchanged.
		byte[] before = Files.readAllBytes(properties);
		// The Java text \\n becomes the JSON escape \n, so the URL value contains a real line
		// break that would start a new property line.
		HttpResponse<String> bad = post("/UI/updateDashmonConfiguration",
				"{\"machineBaseUrl\":\"http://127.0.0.1:80\\nsession=x\",\"dockerBaseUrl\":\"http://127.0.0.1:4200\"}");
		assertEquals(500, bad.statusCode());
		assertArrayEquals(before, Files.readAllBytes(properties));

		HttpResponse<String> good = post("/UI/updateDashmonConfiguration",
				"{\"machineBaseUrl\":\"http://127.0.0.1:80\",\"dockerBaseUrl\":\"http://127.0.0.1:4200\"}");
		assertEquals(200, good.statusCode());
		assertEquals("Dashmon configuration updated successfully", new JSONObject(good.body()).getString("msg"));
		// The trailing \n shows that the value was written as a whole line of its own.
		assertTrue(Files.readString(properties).contains("machineBaseUrl=http://127.0.0.1:80\n"));
	}

	private static String watchList(String body) throws Exception {
		// Every watch-list outcome, success or refusal, is read from the message field.
		return new JSONObject(post("/UI/watchlistOperations", body).body()).getString("message");
	}

	private static JSONObject testRuns(String body) throws Exception {
		HttpResponse<String> response = post("/UI/testRunDetails", body);
		// The reply body is passed as the failure message, so a server error shows its text.
		assertEquals(200, response.statusCode(), response.body());
		return new JSONObject(response.body());
	}

	private static void assertRun(String testRun, String scenario, JSONObject res) {
		JSONArray data = res.getJSONArray("data");
		// Exactly one row must match; more or none fails here before fields are read.
		assertEquals(1, data.length(), data.toString());
		assertEquals(testRun, data.getJSONObject(0).getString("testRun"));
		assertEquals(scenario, data.getJSONObject(0).getString("scenario"));
	}

	/** The file an open descriptor of this process points at, or null once it is closed. */
	private static Path linkTarget(Path descriptor) {
		try {
			// The descriptor can close between listing and reading, for instance the listing's
			// own, and readSymbolicLink then throws; null counts as not pointing at the file.
			return Files.readSymbolicLink(descriptor);
		} catch (IOException e) {
			return null;
		}
	}

	/** The watch list as the config database holds it. */
	private static String storedWatchList() throws Exception {
		// A null filter finds every document; the seed inserts one, so the first is the watch
		// list.
		org.json.simple.JSONArray docs = DBManagerFactory.getDBManagerInstance().getRepository().find("RoboassistantDashboardList", null);
		return new JSONObject(((org.json.simple.JSONObject) docs.get(0)).toJSONString()).getJSONArray("defaultDashboard").toString();
	}
}
