package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Stand-in for the AI chat service: POST /chatSession/v2 {msg, reportType} answers {"message": text}
 * on port 3000. The text is worked out from msg alone: a series (a list of numbers or of points
 * with a "value") gets its count, min, max and mean; other fields are listed with their value or
 * size. The body is read as JSON whatever its Content-Type says.
 */
public class ChatServer {

	private static final int PORT = 3000;

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(PORT), 0);
		server.createContext("/chatSession/v2", ChatServer::handle);
		server.start();
		System.out.println("chat service on port " + PORT);
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		JSONObject answer = new JSONObject();
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Object msg = ((Map<?, ?>) new JSONParser().parse(body)).get("msg");
			answer.put("message", describe(String.valueOf(msg)));
		} catch (Exception e) {
			status = 400;
			answer.put("message", "Cannot read the request: " + e);
		}
		byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** The text for msg, a JSON object or array: one line per field of the object, per entry of the array. */
	static String describe(String msg) throws ParseException {
		Object value = new JSONParser().parse(msg);
		StringBuilder text = new StringBuilder();
		if (value instanceof List) {
			List<?> list = (List<?>) value;
			text.append("The list holds ").append(list.size()).append(" entries.\n");
			for (Object entry : list)
				text.append(entry instanceof Map ? fields((Map<?, ?>) entry) : brief(entry) + "\n");
		} else {
			text.append(fields((Map<?, ?>) value));
		}
		return text.toString().trim();
	}

	private static String fields(Map<?, ?> map) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<?, ?> field : new TreeMap<>(map).entrySet())
			if (field.getValue() != null)
				text.append(field.getKey()).append(": ").append(brief(field.getValue())).append("\n");
		return text.toString();
	}

	private static String brief(Object value) {
		if (value instanceof Map)
			return ((Map<?, ?>) value).size() + " fields";
		if (!(value instanceof List))
			return String.valueOf(value);
		List<?> list = (List<?>) value;
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY, sum = 0;
		for (Object point : list) {
			Object sample = point instanceof Map ? ((Map<?, ?>) point).get("value") : point;
			if (!(sample instanceof Number))
				return list.size() + " entries";
			double v = ((Number) sample).doubleValue();
			min = Math.min(min, v);
			max = Math.max(max, v);
			sum += v;
		}
		if (list.isEmpty())
			return "no samples";
		return String.format(Locale.ROOT, "%d samples, min %.2f, max %.2f, mean %.2f", list.size(), min, max, sum / list.size());
	}
}
