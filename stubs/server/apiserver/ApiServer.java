/*
 * Stand-in for the API server at test-server.example: a small HTTP server on loopback that
 * computes each answer from the request and the records of a data file. start() points the
 * JVM's plain-HTTP proxy at it, so the app's URLs reach it unchanged. Avatars are the files
 * avatars/<userid>.png beside the data file.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
	static final int PAGE_SIZE = 3;
	private final HttpServer server;
	private final JsonObject data;
	private final File avatars;

	private ApiServer(File dataFile) throws IOException {
		try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			data = new Gson().fromJson(reader, JsonObject.class);
		}
		avatars = new File(dataFile.getAbsoluteFile().getParentFile(), "avatars");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Serves the records of dataFile and sends the app's plain HTTP to this server. */
	public static ApiServer start(String dataFile) throws IOException {
		ApiServer api = new ApiServer(new File(dataFile));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
		return api;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		JsonElement answer = null;
		if (path.equals("/api/friend") && "getitems".equals(q.get("method"))) {
			answer = select("peers", "UserID", q.get("userid"));
		} else if (path.equals("/api/gift") && "getitems".equals(q.get("method"))) {
			answer = page(q.containsKey("TargetID") ? select("gifts", "TargetID", q.get("TargetID"))
					: select("gifts", "UserID", q.get("UserID")), q.get("page"));
		} else if (path.equals("/api/Account") && "GetInfo".equals(q.get("method"))) {
			JsonObject info = new JsonObject();
			JsonArray companies = select("companies", "UserID", q.get("userid"));
			if (companies.size() > 0) {
				info.add("company", companies.get(0));
			}
			answer = info;
		} else if (path.startsWith("/avatar/")) {
			File file = new File(avatars, path.substring("/avatar/".length()));
			if (file.isFile()) {
				send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
				return;
			}
		}
		if (answer == null) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "application/json; charset=utf-8",
					answer.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The records of a table whose key equals value. */
	private JsonArray select(String table, String key, String value) {
		JsonArray rows = new JsonArray();
		for (JsonElement row : data.getAsJsonArray(table)) {
			JsonElement field = row.getAsJsonObject().get(key);
			if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Page number page (from 1) of rows, with the count of pages. */
	private static JsonObject page(JsonArray rows, String page) {
		int number = page == null ? 1 : Integer.parseInt(page);
		JsonArray slice = new JsonArray();
		for (int i = (number - 1) * PAGE_SIZE; i < Math.min(rows.size(), number * PAGE_SIZE); i++) {
			slice.add(rows.get(i));
		}
		JsonObject result = new JsonObject();
		result.add("rows", slice);
		result.addProperty("pagecount", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return result;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
