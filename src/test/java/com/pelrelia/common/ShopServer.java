package com.pelrelia.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * The shop's server (http://gift-shop.example) while a test runs. The tests' hosts file,
 * src/test/hosts, maps that name to 127.0.0.2, where this listens. A test gives the replies of
 * /mobile.asp by method and reads the requests that came in; other methods are refused. Pictures
 * under /images/ are made on the spot.
 */
public class ShopServer extends ExternalResource {
	/** A request: GET or POST, its path, and its query and form parameters together. */
	public record Request(String verb, String path, Map<String, String> params) {
	}

	private final Map<String, Function<Map<String, String>, String>> replies = new ConcurrentHashMap<>();
	private final List<Request> requests = new CopyOnWriteArrayList<>();
	private final Set<String> missing = ConcurrentHashMap.newKeySet();
	private volatile String cookie;
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
		server.createContext("/", this::answer);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	public void reply(String method, String body) {
		reply(method, params -> body);
	}

	/** A reply of null is answered with status 500. */
	public void reply(String method, Function<Map<String, String>, String> reply) {
		replies.put(method, reply);
	}

	/** The replies of /mobile.asp set this cookie from now on. */
	public void cookie(String cookie) {
		this.cookie = cookie;
	}

	/** The picture at this path is not found from now on. */
	public void missing(String path) {
		missing.add(path);
	}

	/** The parameters of each /mobile.asp request for the method, in the order they came. */
	public List<Map<String, String>> sent(String method) {
		List<Map<String, String>> sent = new ArrayList<>();
		for (Request request : requests(method)) {
			sent.add(request.params());
		}
		return sent;
	}

	public List<Request> requests(String method) {
		List<Request> found = new ArrayList<>();
		for (Request request : requests) {
			if (request.path().equals("/mobile.asp") && method.equals(request.params().get("method"))) {
				found.add(request);
			}
		}
		return found;
	}

	/** The paths that were asked for. */
	public List<String> paths() {
		List<String> paths = new ArrayList<>();
		for (Request request : requests) {
			paths.add(request.path());
		}
		return paths;
	}

	/** A reply with error 0 and the given data. */
	public static String ok(String data) {
		return "{\"error\":0,\"msg\":\"ok\",\"data\":" + data + "}";
	}

	/** A reply with error 1. */
	public static String refused() {
		return "{\"error\":1,\"msg\":\"refused\"}";
	}

	public static String object(String... keysAndValues) {
		List<String> members = new ArrayList<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			members.add(JSONObject.quote(keysAndValues[i]) + ":" + JSONObject.quote(keysAndValues[i + 1]));
		}
		return "{" + String.join(",", members) + "}";
	}

	public static String array(List<String> items) {
		return "[" + String.join(",", items) + "]";
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII), params);
		requests.add(new Request(exchange.getRequestMethod(), path, params));
		int status = 200;
		byte[] body;
		if (path.equals("/mobile.asp")) {
			// a method that the test gave no reply is refused
			Function<Map<String, String>, String> reply = replies.getOrDefault(params.getOrDefault("method", ""), p -> refused());
			String text = reply.apply(params);
			if (text == null) {
				status = 500;
				text = "busy";
			}
			body = text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			if (cookie != null) {
				exchange.getResponseHeaders().add("Set-Cookie", cookie + "; path=/");
			}
		} else if (path.startsWith("/images/") && !missing.contains(path)) {
			body = picture(path.endsWith(".gif") ? "gif" : "png");
		} else {
			status = 404;
			body = "not found".getBytes(StandardCharsets.US_ASCII);
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static void parse(String encoded, Map<String, String> params) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			String[] keyValue = pair.split("=", 2);
			params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** A small one-colour picture in the format. */
	private static byte[] picture(String format) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(0, 0, 16, 16);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}
}
