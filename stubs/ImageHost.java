// Stand-in for the logo server (img.example), which can't be reached here: a small image host
// that serves the files under FOLDER by the request's path on 127.0.0.1:PORT, and 404 for the
// rest. It accepts proxy-form requests (GET http://img.example/uploads/... HTTP/1.1), so the
// JVM's -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT send the app's fixed urls to it.
// Start: java stubs/ImageHost.java PORT FOLDER
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ImageHost {
	public static void main(String[] args) throws Exception {
		Path root = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve("." + exchange.getRequestURI().getPath()).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("ImageHost serving " + root + " on 127.0.0.1:" + args[0]);
	}
}
