package com.dorrerio.dashMon;

import com.dorrerio.dashMon.service.ChangeMachineURLs;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the stand-ins and then the service through DashMonApplication.main, once for all test
 * classes, as the README's start does. Needs the /home files that scripts/setup.sh lays.
 */
public abstract class ServiceTestBase {

	protected static final String BASE = "http://127.0.0.1:4200/DashboardServer/v2/dashMon";
	protected static final String CCTX = "{\"pk\":\"report-session\"}";
	private static final HttpClient client = HttpClient.newHttpClient();
	private static boolean started = false;

	@BeforeAll
	static synchronized void startService() throws Exception {
		if (!started) {
			System.setProperty("configdb.seed", "../stubs/configdb-seed.json");
			System.setProperty("product.data", "../stubs/product-data.json");
			stubs.Stubs.main(new String[0]);
			DashMonApplication.main(new String[0]);
			// The browsers this JVM started would outlive it.
			Runtime.getRuntime().addShutdownHook(new Thread(ChangeMachineURLs::deleteChromeProcess));
			started = true;
		}
	}

	protected static HttpResponse<String> get(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(BASE + path)).header("cctx", CCTX).build(), HttpResponse.BodyHandlers.ofString());
	}

	protected static byte[] getBytes(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
	}

	protected static HttpResponse<String> post(String path, String body) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(BASE + path)).header("Content-Type", "application/json")
				.header("cctx", CCTX).POST(HttpRequest.BodyPublishers.ofString(body)).build();
		return client.send(request, HttpResponse.BodyHandlers.ofString());
	}

	/** Polls until the supplier gives a non-null value, failing after the timeout. */
	protected static <T> T waitFor(Supplier<T> condition, Duration timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout.toMillis();
		while (System.currentTimeMillis() < end) {
			T value = condition.get();
			if (value != null)
				return value;
			Thread.sleep(500);
		}
		throw new AssertionError("Timed out after " + timeout);
	}
}
