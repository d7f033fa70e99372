// Stand-in for the school's server (not the real one): a small HTTP server that answers every path
// the app calls from the store in Store, loaded from data.json beside this file. It listens on
// 127.0.0.1 port 80, and on port 443 with TLS (key pair made by keytool at build time into
// target/backend.p12); a request that carries a password is answered over TLS only. stubs/hosts
// points the app's host names at this machine.
// Start alone: see README.md.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {

	public static final String DATA = "stubs/server/backend/data.json";
	public static final String KEYSTORE = "target/backend.p12";
	public static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

	private static BackendServer running;

	public final Store store;
	private HttpServer http;
	private HttpServer https;

	private BackendServer(Store store) {
		this.store = store;
	}

	/** Starts the server once in this class loader and returns it. */
	public static synchronized BackendServer start() throws Exception {
		// Later calls return the same server, so its store and codes are shared by every caller
		// until stop().
		if (running == null) {
			BackendServer server = new BackendServer(new Store(DATA));
			server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			server.https = https;
			for (HttpServer listener : new HttpServer[] {server.http, server.https}) {
				listener.createContext("/", server);
				listener.setExecutor(Executors.newCachedThreadPool());
				listener.start();
			}
			running = server;
		}
		return running;
	}

	/** Stops listening, as a server that is down; the next start() begins from data.json again. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.https.stop(0);
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in listening on 127.0.0.1:80 and :443");
	}

	private static SSLContext tls() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(KEYSTORE);
		keys.load(in, KEYSTORE_PASSWORD);
		in.close();
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, KEYSTORE_PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String host = exchange.getRequestHeaders().getFirst("Host");
		Store.Answer answer;
		try {
			// Query string and body were merged into params, so a password in either one is
			// refused over plain HTTP.
			if (params.containsKey("password") && !(exchange instanceof HttpsExchange)) {
				// A password is taken over TLS only; over plain HTTP it is refused unread.
				answer = new Store.Answer(403, "text/plain", "TLS required".getBytes(StandardCharsets.UTF_8));
			} else {
				// The host goes on without its port; Store uses it on /app/index/page to tell the
				// portal host from the others.
				answer = store.answer(host == null ? "" : host.split(":")[0], exchange.getRequestURI().getPath(),
						params, files);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = new Store.Answer(500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		// A length of -1 tells HttpServer that no body follows, which an empty answer needs.
		exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer.body);
		out.close();
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Text parts go into params, file parts into files, both by their field name. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, byte[]> files) {
		// ISO-8859-1 maps each byte to one char and back, so file bytes survive the split on the
		// boundary unchanged.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (split < 0 || name < 0 || name > split) {
				continue;
			}
			String field = part.substring(name + 6, part.indexOf('"', name + 6));
			String head = part.substring(0, split);
			byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			int file = head.indexOf("filename=\"");
			if (file >= 0) {
				files.put(field, value);
				params.put(field, head.substring(file + 10, head.indexOf('"', file + 10)));
			} else {
				params.put(field, new String(value, StandardCharsets.UTF_8));
			}
		}
	}
}
