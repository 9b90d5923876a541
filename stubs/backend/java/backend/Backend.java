// Stand-in for the app's own HTTP backend (its server, with sign-in and payment, is not part of this
// project): answers each path (Controller/Action) with the body of the file of that path in a data folder,
// 404 where there is none, checks no token, and records every request so that a run or test can read
// what the app sent. Used by StartApp and the tests only.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

	/** One request as the app sent it. */
	public static class Request {
		public String method;
		/** Controller/Action, without the leading slash. */
		public String path;
		public final Map<String, String> query = new LinkedHashMap<>();
		public final Map<String, String> form = new LinkedHashMap<>();
		/** Multipart file parts: field name to file name, and file name to content. */
		public final Map<String, String> fileNames = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();

		public String param(String name) {
			return form.containsKey(name) ? form.get(name) : query.get(name);
		}

		@Override
		public String toString() {
			return method + " " + path + " " + query + " " + form + (fileNames.isEmpty() ? "" : " files " + fileNames);
		}
	}

	private final File data;
	private final HttpServer server;
	private final List<Request> requests = new ArrayList<>();
	private final Map<String, String> answers = new HashMap<>();
	private int pending;

	public Backend(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Answers path with body from now on, in place of the data folder; a null body answers 404. */
	public synchronized void answer(String path, String body) {
		answers.put(path, body);
	}

	public synchronized List<Request> requests() {
		return new ArrayList<>(requests);
	}

	/** The last request to path, or null. */
	public synchronized Request last(String path) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).path.equals(path)) {
				return requests.get(i);
			}
		}
		return null;
	}

	/** How many requests went to path. */
	public synchronized int count(String path) {
		int n = 0;
		for (Request request : requests) {
			if (request.path.equals(path)) {
				n++;
			}
		}
		return n;
	}

	/** True while a request is being answered. */
	public synchronized boolean busy() {
		return pending > 0;
	}

	private void handle(HttpExchange exchange) throws IOException {
		synchronized (this) {
			pending++;
		}
		try {
			Request request = new Request();
			request.method = exchange.getRequestMethod();
			request.path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+", "/");
			parseForm(exchange.getRequestURI().getRawQuery(), request.query);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), request.form);
			}
			byte[] answer;
			synchronized (this) {
				requests.add(request);
				if (answers.containsKey(request.path)) {
					String text = answers.get(request.path);
					answer = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
				} else {
					File file = new File(data, request.path);
					answer = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				}
			}
			String name = request.path.toLowerCase();
			String contentType = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
					: name.endsWith(".html") || name.startsWith("webviews/") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
			exchange.getResponseHeaders().set("Content-Type", contentType);
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			}
		} finally {
			exchange.close();
			synchronized (this) {
				pending--;
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String headers = part.substring(0, end);
			String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
			String field = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName == null) {
				request.form.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				request.fileNames.put(field, fileName);
				request.files.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int start = at + name.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}
}
