package com.velnenor.ppl.server;

import com.docfproduct.sdk.ProductSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's statistics and order server (the addresses in IsyBean), on loopback.
 * It records every request (path and fields, from the query and the form body), answers a
 * 16-character order id at /data/f/, answers exchange codes at /api/other/code/ (field code) with
 * the reward registered for them ("goodsId,count;goodsId,count"), once each, and "err" for unknown
 * or used codes, answers the channel-config SDK's request (ProductSDK.CONFIG_PATH) with the config
 * handed to setChannelConfig, "not found" (404) without one, and answers "ok" to everything else.
 *
 * start() sets the system property that IsyBean reads (PROPERTY), so start it before the app loads
 * IsyBean. The first start picks a free port; later starts in the same JVM use that port again,
 * so IsyBean's addresses stay right after a stop.
 */
public final class StatsServer {

	private static final String PROPERTY = "ppl.stats.server";
	public static final String ORDER_PATH = "/data/f/";
	public static final String CODE_PATH = "/api/other/code/";

	private static final String LOOPBACK = "http://127.0.0.1:";

	/** One request the server received. */
	public static final class Request {
		public final String path;
		public final Map<String, String> fields;

		Request(String path, Map<String, String> fields) {
			this.path = path;
			this.fields = Collections.unmodifiableMap(fields);
		}
	}

	private final HttpServer http;
	private final List<Request> requests = new ArrayList<Request>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private int orders;
	private static volatile String channelConfig;

	private StatsServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		http.start();
	}

	/** Starts the server on loopback and points PROPERTY at it. */
	public static StatsServer start() throws IOException {
		String url = System.getProperty(PROPERTY, "");
		int port = url.startsWith(LOOPBACK) ? Integer.parseInt(url.substring(LOOPBACK.length())) : 0;
		StatsServer server = new StatsServer(port);
		System.setProperty(PROPERTY, LOOPBACK + server.http.getAddress().getPort());
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The channel's config that later starts of the app are answered with; null: none. */
	public static void setChannelConfig(String config) {
		channelConfig = config;
	}

	/** Registers an exchange code and the reward it gives once. */
	public synchronized void addCode(String code, String reward) {
		codes.put(code, reward);
	}

	public synchronized List<Request> requests(String path) {
		List<Request> found = new ArrayList<Request>();
		for (Request r : requests) {
			if (r.path.equals(path)) {
				found.add(r);
			}
		}
		return found;
	}

	/** Waits up to millis until count requests to path have come, and answers those that have. */
	public synchronized List<Request> await(String path, int count, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		for (long left = millis; requests(path).size() < count && left > 0; left = end - System.currentTimeMillis()) {
			wait(left);
		}
		return requests(path);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> fields = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), fields);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
		String answer;
		int status = 200;
		synchronized (this) {
			requests.add(new Request(path, fields));
			if (ORDER_PATH.equals(path)) {
				answer = String.format("%010d%06d", System.currentTimeMillis() / 1000, ++orders % 1000000);
			} else if (CODE_PATH.equals(path)) {
				String reward = codes.remove(fields.get("code"));
				answer = reward == null ? "err" : reward;
			} else if (ProductSDK.CONFIG_PATH.equals(path)) {
				answer = channelConfig == null ? "not found" : channelConfig;
				status = channelConfig == null ? 404 : 200;
			} else {
				answer = "ok";
			}
			notifyAll();
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String text, Map<String, String> fields) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}
}
