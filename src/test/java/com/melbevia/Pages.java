/*
 * Runs a JDK HttpServer on loopback at a free port for tests. Pages and PNG images are kept as
 * bytes in bodies, keyed by path. Each request's URI is recorded in asked, and paths with no body
 * get a 404. find collects components of a type from a Swing tree.
 */
package com.melbevia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

/** Test helper: serves the given pages on loopback (404 for others) and records each request's URI. */
public class Pages {
	public final HttpServer server;
	public final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
	/**
	 * Synchronized because the server's handler threads add to it while the test thread reads it.
	 */
	public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	public Pages() throws IOException {
		// Port 0 lets the system choose a free port; url reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			asked.add(ex.getRequestURI().toString());
			// The lookup uses the path only, so "/second.html?q=x" serves "/second.html", while
			// asked keeps the full URI with its query.
			byte[] body = bodies.get(ex.getRequestURI().getPath());
			// A length of -1 sends no body.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void page(String path, String html) {
		bodies.put(path, html.getBytes(StandardCharsets.UTF_8));
	}

	public void image(String path, Color color) throws IOException {
		// A 20x10 block of one colour, always encoded as PNG whatever the path's extension says.
		BufferedImage img = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 20, 10);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		bodies.put(path, out.toByteArray());
	}

	/** Every component of the given type under c, in order. */
	public static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first: a matching component is added before any matches among its descendants.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
