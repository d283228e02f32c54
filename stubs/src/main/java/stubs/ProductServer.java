package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

/**
 * Stand-in for the product server dashMon talks to, not the product itself: it serves the
 * dashboard page the headless browser drives (GET /UnifiedDashboard/), takes the browsers'
 * callback registrations and pushes dashboard data to them (DashboardFeed), keeps the alerts it is
 * sent, and answers the metric-tree, RCA-path, test-run, test-suite and scenario calls from its
 * data file.
 * <p>
 * Run: {@code java -cp <classes>:<json-simple jar> stubs.ProductServer [port] [data file]}; the
 * port defaults to the system property product.port or 80, the data file to the system property
 * product.data or stubs/product-data.json.
 */
@SuppressWarnings("unchecked")
public class ProductServer {

	interface Handler {
		Object handle(HttpExchange exchange) throws Exception;
	}

	private final JSONObject data;
	private final DashboardFeed feed;
	/** Every alert event it was sent, in the order received. */
	private final List<JSONObject> alerts = Collections.synchronizedList(new ArrayList<>());
	private final AtomicLong nextAlertId = new AtomicLong(1);

	ProductServer(JSONObject data) {
		this.data = data;
		this.feed = new DashboardFeed(data);
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("product.port", "80"));
		String file = args.length > 1 ? args[1] : System.getProperty("product.data", "stubs/product-data.json");
		try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			new ProductServer((JSONObject) new JSONParser().parse(reader)).start(port);
		}
		System.out.println("Product server stand-in on port " + port + " with " + file);
	}

	HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		route(server, "/UnifiedDashboard", this::page);
		route(server, "/stub/load", this::load);
		route(server, "/multi-node/api/registerHeadless", this::register);
		route(server, "/DashboardServer/v2/web/alert/event/generate", this::alert);
		route(server, "/DashboardServer/v2/web/metrictree/hierarchical", this::hierarchy);
		route(server, "/PSQLAlertCorrApi/rest/alertCorr/rcaPathById", this::rcaPath);
		route(server, "/ProductUI/productSummary/SummaryWebService/getFilterTestRunDetailsData", ex -> testRuns());
		route(server, "/DashboardServer/tsSuite/testSuiteTestCase/getTestSuiteList", ex -> names("testSuites", "Test Suite"));
		route(server, "/DashboardServer/v2/scenario/data/getScenarioList", ex -> names("scenarios", "scenario"));
		route(server, "/DashboardServer/v2/scenario/data/getScenarioJsonData", this::scenario);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		return server;
	}

	/** Answers JSON (or the page's HTML); a handler's exception becomes a 500 with its message. */
	private static void route(HttpServer server, String path, Handler handler) {
		server.createContext(path, ex -> {
			int status = 200;
			Object out;
			try {
				out = handler.handle(ex);
			} catch (Exception e) {
				status = 500;
				out = "{\"error\":\"" + JSONObject.escape(String.valueOf(e)) + "\"}";
			}
			String text = out instanceof String ? (String) out : JSONValue.toJSONString(out);
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", text.startsWith("<!DOCTYPE") ? "text/html; charset=utf-8" : "application/json");
			ex.sendResponseHeaders(status, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		});
	}

	private static JSONObject body(HttpExchange ex) throws Exception {
		try (InputStream in = ex.getRequestBody()) {
			return (JSONObject) new JSONParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}

	/** The page, with the dashboard paths, time periods and test runs it lists. */
	private Object page(HttpExchange ex) throws Exception {
		JSONObject meta = new JSONObject();
		JSONArray paths = new JSONArray(), periods = new JSONArray();
		for (Object d : (JSONArray) data.get("dashboards")) paths.add(((JSONObject) d).get("path"));
		for (Object p : (JSONArray) data.get("timePeriods")) periods.add(((JSONObject) p).get("name"));
		meta.put("dashboards", paths);
		meta.put("timePeriods", periods);
		meta.put("testRuns", testRuns());
		try (InputStream in = ProductServer.class.getResourceAsStream("unified-dashboard.html")) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return html.replace("/*META*/{}", meta.toJSONString().replace("</", "<\\/"));
		}
	}

	/** POST {pk, dashboardPath, period, testRuns[], now?} from the page → per widget its series. */
	private Object load(HttpExchange ex) throws Exception {
		JSONObject req = body(ex);
		JSONObject dashboard = feed.dashboard((String) req.get("dashboardPath"));
		if (dashboard == null) throw new IllegalArgumentException("unknown dashboard " + req.get("dashboardPath"));
		JSONArray testRuns = (JSONArray) req.get("testRuns");
		long now = req.get("now") == null ? System.currentTimeMillis() : DashboardFeed.num(req.get("now"));
		List<DashboardFeed.Run> runs = feed.runs(dashboard, testRuns, (String) req.get("period"), now);
		JSONObject res = new JSONObject();
		res.put("widgets", feed.load(String.valueOf(req.get("pk")), dashboard, runs, testRuns == null || testRuns.isEmpty()));
		return res;
	}

	/** POST {pk, endPoint, baseUrl, opTypeList}: data for pk goes to baseUrl + endPoint from now on. */
	private Object register(HttpExchange ex) throws Exception {
		JSONObject req = body(ex);
		String callback = req.get("baseUrl") + String.valueOf(req.get("endPoint"));
		feed.callbacks.put(String.valueOf(req.get("pk")), callback);
		JSONObject res = new JSONObject();
		res.put("callback", callback);
		return res;
	}

	/** EventRequest → EventResponse: reason 1 opens an alert under a new id, 2 and 5 keep the id. */
	private Object alert(HttpExchange ex) throws Exception {
		JSONObject req = body(ex);
		JSONObject event = (JSONObject) ((JSONArray) req.get("events")).get(0);
		if (DashboardFeed.num(event.get("reason")) == 1) event.put("id", nextAlertId.getAndIncrement());
		alerts.add(event);
		JSONObject res = new JSONObject();
		res.put("events", DashboardFeed.list(event));
		return res;
	}

	/** The subjects its dashboards hold for the request's metric group under the request's tags. */
	private Object hierarchy(HttpExchange ex) throws Exception {
		JSONObject req = body(ex);
		long mgId = DashboardFeed.num(req.get("mgId"));
		StringBuilder prefix = new StringBuilder();
		JSONObject subject = (JSONObject) req.get("subject");
		for (Object t : subject == null ? new JSONArray() : (JSONArray) subject.get("tags"))
			prefix.append(((JSONObject) t).get("value")).append('>');
		JSONArray vectors = new JSONArray();
		for (Object d : (JSONArray) data.get("dashboards"))
			for (Object w : (JSONArray) ((JSONObject) d).get("widgets"))
				DashboardFeed.forEachSeries((JSONObject) w, (metric, s, index) -> {
					String name = (String) s.get("sName");
					if (DashboardFeed.num(metric.get("mgId")) == mgId && (name + ">").startsWith(prefix.toString()) && !vectors.contains(name))
						vectors.add(name);
				});
		JSONObject node = new JSONObject(), res = new JSONObject();
		node.put("vectorList", vectors);
		res.put("hierarchy", DashboardFeed.list(node));
		return res;
	}

	/**
	 * RCA path of an alert (by id or activeId): the alerts of its test run received up to it,
	 * newest first, so the last causer is the earliest. Unknown id → {"data": null}.
	 */
	private Object rcaPath(HttpExchange ex) {
		String query = ex.getRequestURI().getQuery();
		String id = query == null ? "" : query.replaceAll(".*alertId=([^&]*).*", "$1");
		List<JSONObject> sent;
		synchronized (alerts) {
			sent = new ArrayList<>(alerts);
		}
		int upTo = -1;
		for (int i = 0; i < sent.size() && upTo < 0; i++)
			if (id.equals(String.valueOf(sent.get(i).get("id"))) || id.equals(String.valueOf(sent.get(i).get("activeId")))) upTo = i;
		JSONObject res = new JSONObject();
		if (upTo < 0) {
			res.put("data", null);
			return res;
		}
		Map<Object, JSONObject> causers = new LinkedHashMap<>();
		for (int i = 0; i <= upTo; i++) {
			JSONObject event = sent.get(i);
			if (!String.valueOf(event.get("tr")).equals(String.valueOf(sent.get(upTo).get("tr")))) continue;
			JSONObject measure = (JSONObject) ((JSONObject) ((JSONArray) event.get("metrics")).get(0)).get("measure");
			JSONObject causer = new JSONObject();
			causer.put("graph", measure.get("metric"));
			causer.put("group", measure.get("mg"));
			causers.putIfAbsent(event.get("id"), causer);
		}
		JSONArray causerList = new JSONArray();
		causerList.addAll(causers.values());
		Collections.reverse(causerList);
		JSONObject node = new JSONObject();
		node.put("causerList", causerList);
		res.put("data", DashboardFeed.list(node));
		return res;
	}

	/** The test runs, newest first, with the fields the product summary lists. */
	private JSONArray testRuns() {
		JSONArray runs = new JSONArray();
		for (Object o : (JSONArray) data.get("testRuns")) {
			JSONObject t = (JSONObject) o, run = new JSONObject();
			for (String key : new String[] { "testRun", "project", "subProject", "scenarioName", "startTime", "runTime", "users" })
				run.put(key, t.get(key));
			runs.add(run);
		}
		return runs;
	}

	/** The names listed under a data key, each as {field: name}. */
	private JSONArray names(String key, String field) {
		JSONArray list = new JSONArray();
		for (Object o : (JSONArray) data.get(key)) {
			JSONObject item = new JSONObject();
			item.put(field, o instanceof JSONObject ? ((JSONObject) o).get("name") : o);
			list.add(item);
		}
		return list;
	}

	/** POST {scenarioName: "project/subProject/scenario"} → {"scenario": {name, SCHEDULE}} or {"scenario": null}. */
	private Object scenario(HttpExchange ex) throws Exception {
		Object name = body(ex).get("scenarioName");
		JSONObject res = new JSONObject();
		res.put("scenario", null);
		for (Object o : (JSONArray) data.get("scenarios"))
			if (((JSONObject) o).get("name").equals(name)) res.put("scenario", o);
		return res;
	}
}
