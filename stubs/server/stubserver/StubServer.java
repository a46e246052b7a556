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
 * here):
 * - the update server, http://update.example: /index.php answers the version check with the
 *   version file, version.json ({"ver", "dl_url", "content"}), and any other path serves the file of
 *   that name, such as the APK that dl_url names;
 * - the ad service, https://banners.example, with a self-signed certificate made at start:
 *   /api/v1.0/banners answers with the banner file, banners.json, and any other path serves the
 *   file of that name, such as the ad image.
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
		updateServer.createContext("/", exchange -> answer(exchange, "/index.php", "version.json"));
		bannerServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", bannerPort), 0);
		bannerServer.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
		bannerServer.createContext("/", exchange -> answer(exchange, "/api/v1.0/banners", "banners.json"));
		updateServer.start();
		bannerServer.start();
	}

	public void stop() {
		updateServer.stop(0);
		bannerServer.stop(0);
	}

	/**
	 * The given file for the API path, else the file the path names; 404 when there is none.
	 */
	private void answer(HttpExchange exchange, String apiPath, String apiFile) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path.equals(apiPath) ? apiFile : new File(path).getName());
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
	 * A TLS context with a key and certificate for banners.example, made by the JDK's keytool.
	 */
	private static SSLContext selfSignedContext() throws Exception {
		File store = File.createTempFile("banners", ".p12");
		store.delete();
		store.deleteOnExit();
		char[] password = "stubserver".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-alias", "banners", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=banners.example", "-ext", "SAN=dns:banners.example", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", new String(password)).inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool could not make the certificate");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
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
		System.out.println("Update server on http://update.example, ad service on https://banners.example");
	}
}
