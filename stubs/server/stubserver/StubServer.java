package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the two servers the app asks, both on this machine (stubs/hosts points their names
 * here), over HTTPS and plain HTTP alike:
 * - the update server, update.example: /index.php answers the version check with the version file,
 *   version.json ({"ver", "dl_url", "content"});
 * - the ad service, banners.example: /api/v1.0/banners answers with the banner file, banners.json;
 * - any other path serves the file of that name, such as the APK that dl_url names or the ad image.
 * HTTPS uses the certificate for both names that the build makes, target/stubserver.p12; the test
 * JVM trusts it as its trust store (javax.net.ssl.trustStore), as a device would trust a real one.
 * The files are read from the folder it is given, at each request.
 * Run: java stubs/server/stubserver/StubServer.java stubs/server/data
 */
public class StubServer {
	private final File folder;
	private final HttpServer updateServer;
	private final HttpsServer bannerServer;

	public StubServer(File folder, int updatePort, int bannerPort) throws Exception {
		this.folder = folder;
		updateServer = HttpServer.create(new InetSocketAddress("127.0.0.1", updatePort), 0);
		updateServer.createContext("/", this::answer);
		bannerServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", bannerPort), 0);
		bannerServer.setHttpsConfigurator(new HttpsConfigurator(certificateContext()));
		bannerServer.createContext("/", this::answer);
		updateServer.start();
		bannerServer.start();
	}

	public void stop() {
		updateServer.stop(0);
		bannerServer.stop(0);
	}

	/**
	 * The file for an API path, else the file the path names; 404 when there is none.
	 */
	private void answer(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path.equals("/index.php") ? "version.json"
				: path.equals("/api/v1.0/banners") ? "banners.json" : new File(path).getName());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json")
					? "application/json; charset=utf-8" : "application/octet-stream");
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		}
		exchange.close();
	}

	/**
	 * A TLS context with the key and certificate of the build's key store.
	 */
	private static SSLContext certificateContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stubserver").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stubserver.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	public static void main(String[] args) throws Exception {
		new StubServer(new File(args.length > 0 ? args[0] : "stubs/server/data"), 80, 443);
		System.out.println("Update server on update.example, ad service on banners.example");
	}
}
