package stubs;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Part of the product server stand-in: makes a dashboard's series from the rules in the data file
 * and pushes them, as the product streams them, to the callback a browser's product key
 * registered (one opType 1001 body, then one opType 11 body per widget and test run, then, for
 * live loads, a few incremental bodies).
 */
@SuppressWarnings("unchecked")
class DashboardFeed {

	/** One test run's window: full data from st to et at frequency seconds. */
	record Run(long tr, long st, long et, int frequency) {
		int count() {
			return (int) ((et - st) / (frequency * 1000L));
		}
	}

	private final JSONObject data;
	/** Product key → callback URL (baseUrl + endPoint). */
	final Map<String, String> callbacks = new ConcurrentHashMap<>();
	/** Product key → number of its latest load; pending incremental pushes of older loads are dropped. */
	private final Map<String, Integer> loads = new ConcurrentHashMap<>();
	private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor();

	DashboardFeed(JSONObject data) {
		this.data = data;
	}

	JSONObject dashboard(String path) {
		for (Object d : (JSONArray) data.get("dashboards"))
			if (((JSONObject) d).get("path").equals(path)) return (JSONObject) d;
		return null;
	}

	JSONObject testRun(long tr) {
		for (Object t : (JSONArray) data.get("testRuns"))
			if (num(((JSONObject) t).get("testRun")) == tr) return (JSONObject) t;
		return null;
	}

	/**
	 * Windows of a load: with no test runs, the live test run over the named time period ending at
	 * now; otherwise each test run from its start time for its run time.
	 */
	List<Run> runs(JSONObject dashboard, JSONArray testRuns, String period, long now) throws Exception {
		List<Run> runs = new ArrayList<>();
		if (testRuns == null || testRuns.isEmpty()) {
			JSONObject p = (JSONObject) ((JSONArray) data.get("timePeriods")).get(0);
			for (Object o : (JSONArray) data.get("timePeriods"))
				if (((JSONObject) o).get("name").equals(period)) p = (JSONObject) o;
			int frequency = (int) num(p.get("frequency"));
			long et = now / (frequency * 1000L) * frequency * 1000L;
			runs.add(new Run(num(data.get("liveTestRun")), et - num(p.get("minutes")) * 60000, et, frequency));
			return runs;
		}
		for (Object tr : testRuns) {
			JSONObject t = testRun(num(tr));
			if (t == null) continue;
			long st = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse((String) t.get("startTime")).getTime();
			String[] hms = ((String) t.get("runTime")).split(":");
			long runTime = (Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2])) * 1000;
			runs.add(new Run(num(t.get("testRun")), st, st + runTime, (int) num(dashboard.get("frequency"))));
		}
		return runs;
	}

	/** Sample i of a metric for a subject in a test run, by the rule in the data file. */
	double value(JSONObject metric, int subjectIndex, long tr, int i) {
		double scale = 1, factor = 1;
		JSONObject t = testRun(tr);
		for (Object o : t == null ? new JSONArray() : (JSONArray) t.get("changes")) {
			JSONObject change = (JSONObject) o;
			if (!change.get("metric").equals(metric.get("metric"))) continue;
			if (change.get("scale") != null) scale = ((Number) change.get("scale")).doubleValue();
			if (change.get("spikeAt") != null && num(change.get("spikeAt")) == i)
				factor = ((Number) change.get("spikeFactor")).doubleValue();
		}
		double base = ((Number) metric.get("base")).doubleValue() * (1 + 0.1 * subjectIndex);
		double v = base * scale + ((Number) metric.get("amplitude")).doubleValue() * Math.sin(2 * Math.PI * i / num(metric.get("period")));
		return Math.round(v * factor * 100) / 100.0;
	}

	double[] series(JSONObject metric, int subjectIndex, long tr, int from, int count) {
		double[] s = new double[count];
		for (int i = 0; i < count; i++) s[i] = value(metric, subjectIndex, tr, from + i);
		return s;
	}

	/**
	 * Starts a load for a product key: pushes its bodies when a callback is registered and returns
	 * what the page draws, per widget its series.
	 */
	JSONArray load(String pk, JSONObject dashboard, List<Run> runs, boolean live) {
		int load = loads.merge(pk, 1, Integer::sum);
		String url = callbacks.get(pk);
		if (url != null && !runs.isEmpty()) {
			pusher.execute(() -> {
				post(url, dashboardLoad(pk, dashboard, runs.get(0)));
				for (Object w : (JSONArray) dashboard.get("widgets"))
					for (Run run : runs) post(url, widgetLoad(pk, dashboard, (JSONObject) w, run, 0, run.count(), run.et()));
			});
			JSONObject inc = (JSONObject) data.get("incremental");
			for (int k = 0; live && k < num(inc.get("samples")); k++) {
				Run run = runs.get(0);
				int index = run.count() + k;
				pusher.schedule(() -> {
					if (loads.get(pk) != load) return;
					for (Object w : (JSONArray) dashboard.get("widgets"))
						post(url, widgetLoad(pk, dashboard, (JSONObject) w, run, index, 1, 0));
				}, (k + 1) * num(inc.get("everySeconds")), TimeUnit.SECONDS);
			}
		}
		JSONArray widgets = new JSONArray();
		for (Object o : (JSONArray) dashboard.get("widgets")) {
			JSONObject w = (JSONObject) o, page = new JSONObject();
			JSONArray lines = new JSONArray();
			for (Run run : runs)
				forEachSeries(w, (metric, subject, index) -> {
					JSONObject line = new JSONObject();
					String server = ((String) subject.get("sName")).replaceAll(".*>", "");
					line.put("label", metric.get("metric") + " · " + server + " · TR " + run.tr());
					line.put("values", list(series(metric, index, run.tr(), 0, run.count())));
					lines.add(line);
				});
			page.put("name", w.get("name"));
			page.put("series", lines);
			widgets.add(page);
		}
		return widgets;
	}

	interface SeriesVisitor {
		void visit(JSONObject metric, JSONObject subject, int subjectIndex);
	}

	static void forEachSeries(JSONObject widget, SeriesVisitor visitor) {
		for (Object m : (JSONArray) widget.get("metrics")) {
			JSONArray subjects = (JSONArray) widget.get("subjects");
			for (int i = 0; i < subjects.size(); i++) visitor.visit((JSONObject) m, (JSONObject) subjects.get(i), i);
		}
	}

	private static JSONObject requestAttribute(String pk, JSONObject dashboard, JSONObject widget, int opType, long tr, long st, long et) {
		JSONObject a = new JSONObject(), duration = new JSONObject(), cctx = new JSONObject();
		duration.put("st", st);
		duration.put("et", et);
		cctx.put("pk", pk);
		if (widget != null) {
			a.put("widgetName", widget.get("name"));
			a.put("widgetId", widget.get("name"));
		}
		a.put("favNamePath", dashboard.get("path"));
		a.put("duration", duration);
		a.put("cctx", cctx);
		a.put("opType", opType);
		a.put("tr", tr);
		return a;
	}

	/** opType 1001: the dashboard's name and, per widget, its roll-ups (one graph context each). */
	static JSONObject dashboardLoad(String pk, JSONObject dashboard, Run run) {
		String path = (String) dashboard.get("path");
		JSONObject body = new JSONObject(), favName = new JSONObject(), favDetail = new JSONObject();
		favName.put("path", path.substring(0, path.lastIndexOf('/')));
		favName.put("name", path.substring(path.lastIndexOf('/') + 1));
		JSONArray widgets = new JSONArray();
		for (Object o : (JSONArray) dashboard.get("widgets")) {
			JSONObject w = new JSONObject(), dataCtx = new JSONObject(), gCtx = new JSONObject(), mOpSpec = new JSONObject();
			mOpSpec.put("rollUpBy", ((JSONObject) o).get("rollUpBy"));
			gCtx.put("mOpSpec", mOpSpec);
			dataCtx.put("gCtx", list(gCtx));
			w.put("name", ((JSONObject) o).get("name"));
			w.put("dataCtx", dataCtx);
			widgets.add(w);
		}
		favDetail.put("widgets", widgets);
		body.put("requestAttribute", requestAttribute(pk, dashboard, null, 1001, run.tr(), run.st(), run.et()));
		body.put("favNameCtx", favName);
		body.put("favDetailCtx", favDetail);
		return body;
	}

	/**
	 * opType 11: count samples of one widget in one test run from sample from on. et is the
	 * window's end for full data and 0 for an incremental body.
	 */
	JSONObject widgetLoad(String pk, JSONObject dashboard, JSONObject widget, Run run, int from, int count, long et) {
		long st = run.st() + from * run.frequency() * 1000L;
		JSONArray metricData = new JSONArray();
		forEachSeries(widget, (metric, subject, index) -> {
			double[] avg = series(metric, index, run.tr(), from, count);
			double[] samples = new double[count], min = new double[count], max = new double[count], sumSquare = new double[count], sumCount = new double[count];
			double sum = 0, squares = 0, low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
			for (int i = 0; i < count; i++) {
				samples[i] = run.frequency();
				min[i] = Math.round(avg[i] * 90) / 100.0;
				max[i] = Math.round(avg[i] * 110) / 100.0;
				sumCount[i] = avg[i] * samples[i];
				sumSquare[i] = avg[i] * avg[i] * samples[i];
				sum += avg[i];
				squares += avg[i] * avg[i];
				low = Math.min(low, avg[i]);
				high = Math.max(high, avg[i]);
			}
			JSONObject d = new JSONObject(), measure = new JSONObject(), subjectCtx = new JSONObject(), gTags = new JSONObject(), summary = new JSONObject();
			for (String key : new String[] { "mgId", "mg", "metricId", "metric" }) measure.put(key, metric.get(key));
			subjectCtx.put("tags", list(subject));
			gTags.put("tags", new JSONArray());
			double mean = sum / count;
			summary.put("lastSample", avg[count - 1]);
			summary.put("min", low);
			summary.put("avg", mean);
			summary.put("timeSeriesCount", 1);
			summary.put("max", high);
			summary.put("count", count);
			summary.put("sum", sum);
			summary.put("stdDev", Math.sqrt(Math.max(0, squares / count - mean * mean)));
			d.put("measure", measure);
			d.put("gctxIndex", 0);
			d.put("subject", subjectCtx);
			d.put("gTags", gTags);
			d.put("summary", summary);
			d.put("glbMetricId", metric.get("mgId") + "_" + metric.get("metricId"));
			d.put("tr", run.tr());
			d.put("avg", list(avg));
			d.put("count", list(samples));
			d.put("min", list(min));
			d.put("max", list(max));
			d.put("sumSquare", list(sumSquare));
			d.put("sumCount", list(sumCount));
			metricData.add(d);
		});
		JSONObject body = new JSONObject(), grpData = new JSONObject(), frequency = new JSONObject(), tsDetail = new JSONObject();
		tsDetail.put("frequency", run.frequency());
		tsDetail.put("st", st);
		tsDetail.put("count", count);
		frequency.put("tsDetail", tsDetail);
		frequency.put("data", metricData);
		grpData.put("mFrequency", list(frequency));
		body.put("requestAttribute", requestAttribute(pk, dashboard, widget, 11, run.tr(), et == 0 ? st : run.st(), et));
		body.put("grpData", grpData);
		return body;
	}

	private static void post(String url, JSONObject body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
			int status = c.getResponseCode();
			c.getInputStream().close();
			if (status != 200) System.out.println("push to " + url + " answered " + status);
		} catch (Exception e) {
			System.out.println("push to " + url + " failed: " + e);
		}
	}

	static long num(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
	}

	static JSONArray list(Object... items) {
		JSONArray a = new JSONArray();
		for (Object i : items) a.add(i);
		return a;
	}

	static JSONArray list(double[] values) {
		JSONArray a = new JSONArray();
		for (double v : values) a.add(v);
		return a;
	}
}
