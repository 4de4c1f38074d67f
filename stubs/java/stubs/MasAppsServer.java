package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the "more apps" server, which can't be had here: serves one JSON file on this
 * machine at the address that the app's string ta_app_jsonurl names. The file is read on every
 * request, so it can be edited while the server runs.
 *
 * Run: java stubs/java/stubs/MasAppsServer.java [file.json] (default stubs/masapps.json)
 */
public class MasAppsServer {

	/** The value of ta_app_jsonurl in src/main/res/values/strings.xml. */
	public static final String URL = "http://localhost:8642/masapps.json";

	public static HttpServer start(String url, Path file) throws IOException {
		URI uri = URI.create(url);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), exchange -> {
			byte[] body = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		Path file = Paths.get(args.length > 0 ? args[0] : "stubs/masapps.json");
		start(URL, file);
		System.out.println("Sirviendo " + file + " en " + URL);
	}
}
