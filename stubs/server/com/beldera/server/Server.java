/*
 * Stand-in for the app's backend: a small HTTP server that answers the servlets the app calls,
 * under any context path (/beldera, /campus, /app), and serves stored files from .../upload/<name>.
 * Its data lives in memory (Store), seeded from stubs/server/seed.json and stubs/server/upload/.
 * Run it as a process: java com.beldera.server.Server [port]; the tests start it in their own JVM.
 */
package com.beldera.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Server {

	/** One servlet: answers a request with the body text. */
	public interface Servlet {
		String handle(Request request) throws Exception;
	}

	/** The parameters of a form or multipart request, and its uploaded files. */
	public static class Request {
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, String> fileNames = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String name) {
			return params.get(name);
		}
	}

	public final Store store;
	private final Map<String, Servlet> servlets = new HashMap<String, Servlet>();
	private HttpServer http;

	public Server(Store store) {
		this.store = store;
		UserServlets.register(this);
		ActivityServlets.register(this);
		MapServlets.register(this);
		FriendServlets.register(this);
		ProfileServlets.register(this);
		CommentServlets.register(this);
	}

	/** Returns the servlet it replaces, if any. */
	public Servlet add(String name, Servlet servlet) {
		return servlets.put(name, servlet);
	}

	/** Starts on the loopback address; port 0 takes a free one. Returns the port. */
	public int start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					serve(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						reply(exchange, 500, e.toString().getBytes("UTF-8"));
					} catch (Exception ignored) {
					}
				}
			}
		});
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws Exception {
		String[] parts = exchange.getRequestURI().getPath().split("/");
		// /<context>/servlet/<Name> or /<context>/upload/<name>
		if (parts.length == 4 && parts[2].equals("upload")) {
			byte[] file = store.files.get(parts[3]);
			reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
			return;
		}
		Servlet servlet = parts.length == 4 && parts[2].equals("servlet") ? servlets.get(parts[3]) : null;
		if (servlet == null) {
			reply(exchange, 404, new byte[0]);
			return;
		}
		Request request = new Request();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query, request);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
		} else {
			parseForm(new String(body, "UTF-8"), request);
		}
		String answer;
		synchronized (store) {
			answer = servlet.handle(request);
		}
		reply(exchange, 200, answer.getBytes("UTF-8"));
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Request request) throws Exception {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request request) throws Exception {
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headerStart = start + delimiter.length + 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headerStart);
			int next = indexOf(body, delimiter, headerStart);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headerStart, headerEnd - headerStart, "UTF-8");
			byte[] content = new byte[next - 2 - (headerEnd + 4)];
			System.arraycopy(body, headerEnd + 4, content, 0, content.length);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				request.fileNames.put(name, fileName);
				request.files.put(name, content);
			} else {
				request.params.put(name, new String(content, "UTF-8"));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf("; " + name + "=\"");
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 4;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new Store("stubs/server"));
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("http://127.0.0.1:" + port);
	}
}
