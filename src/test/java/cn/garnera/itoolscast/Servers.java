/*
 * Shared by the test classes. start creates a temp folder and a StubServer on ports 80 and 443
 * once per JVM, and empties that folder on every call so each test begins with no files. put and
 * banner then write the files the server answers from.
 */
package cn.garnera.itoolscast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * One stub update server and ad service for the test JVM, answering from a folder the tests fill.
 */
public final class Servers {
	public static File folder;

	/**
	 * Synchronized so that concurrent setups create only one server.
	 */
	public static synchronized File start() throws Exception {
		if (folder == null) {
			folder = Files.createTempDirectory("servers").toFile();
			new StubServer(folder, 80, 443);
		}
		for (File file : folder.listFiles()) {
			// Only files are removed; delete fails on a subfolder that is not empty.
			file.delete();
		}
		return folder;
	}

	public static void put(String name, String content) throws IOException {
		Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public static void banner(String img, String startAt, String endAt) throws IOException {
		// The JSON is built by concatenation, so img, startAt and endAt must not contain quotes.
		put("banners.json", "{\"status\": true, \"data\": [{\"id\": 1, \"img\": \"" + img
				+ "\", \"url\": \"https://banners.example/ad.html\", \"start_at\": \"" + startAt + "\", \"end_at\": \"" + endAt + "\"}]}");
	}
}
