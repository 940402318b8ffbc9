/*
 * Tests CopperRenderer against a local Pages server. One page exercises text, img, progress,
 * video, escaped text and a CSS background; another checks that a broken style block is skipped.
 * Proxy properties are set before each test, so requests to outside hosts reach the local server,
 * and cleared afterwards.
 */
package com.melbevia.copper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.melbevia.Pages;

public class CopperRendererTest {
	private Pages pages;
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh bar and renderer.
	 */
	private JTextField bar = new JTextField();
	private CopperRenderer copper = new CopperRenderer(bar);

	@BeforeEach
	public void serve() throws Exception {
		pages = new Pages();
		// Html's fixed background address is reached through the proxy settings, pointed here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(pages.server.getAddress().getPort()));
	}

	@AfterEach
	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		pages.server.stop(0);
	}

	@Test
	public void rendersTextImageProgressVideoAndBackground() throws Exception {
		pages.page("/", "<html><head><title>Copper</title><style>html{background:url(bg.jpg)}</style></head><body>"
				+ "<p>Some text</p><img src=\"pic.png\"><progress value=\"30\" max=\"100\"></progress>"
				+ "<video src=\"v.mp4\"></video><progress></progress><p>&lt;html&gt;&lt;b&gt;Tag text</p></body></html>");
		pages.image("/pic.png", Color.RED);
		// Served at the path that the background request asks for through the proxy.
		pages.image("/assets/bg.jpg", Color.GREEN);
		copper.load(pages.url("/"));

		assertEquals("Copper", copper.title);
		assertEquals(pages.url("/"), bar.getText());
		// Expected order: 0 the paragraph, 1 the img label, 2 the video label, 3 the escaped
		// paragraph.
		List<JLabel> labels = Pages.find(copper, JLabel.class);
		assertEquals("Some text", labels.get(0).getText());
		// The icon arrives asynchronously; this polls up to 100 times at 50 ms, about 5 seconds.
		for (int i = 0; i < 100 && labels.get(1).getIcon() == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull(labels.get(1).getIcon());
		JProgressBar progress = Pages.find(copper, JProgressBar.class).get(0);
		assertEquals(30, progress.getValue());
		assertEquals(100, progress.getMaximum());
		progress = Pages.find(copper, JProgressBar.class).get(1);
		// A progress element with neither value nor max is expected to be indeterminate with a
		// maximum of 1.
		assertTrue(progress.isIndeterminate());
		assertEquals(1, progress.getMaximum());
		assertEquals("HTML5 Video not supported", labels.get(2).getText());
		// Jsoup decodes the entities, and the label shows the result as literal text.
		assertEquals("<html><b>Tag text", labels.get(3).getText());
		// Swing keeps parsed HTML under the "html" client property; null shows the text was not
		// parsed as HTML.
		assertNull(labels.get(3).getClientProperty("html"));

		// A request sent through a proxy carries the absolute URI, so the outside host appears in
		// asked.
		assertTrue(pages.asked.contains("http://copper.example/assets/bg.jpg"));
		copper.setSize(400, 400);
		BufferedImage shot = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		copper.paint(shot.getGraphics());
		// The 20x10 image is green at the bottom-right pixel of a 400x400 panel, which shows it
		// was stretched over the whole panel.
		assertEquals(Color.GREEN.getRGB(), shot.getRGB(399, 399));
	}

	@Test
	public void invalidStyleIsSkippedAndPageShown() throws Exception {
		pages.page("/", "<html><head><style>html { background: }}} {</style><style>p{color:red}</style></head>"
				+ "<body><p>Still here</p></body></html>");
		copper.load(pages.url("/"));
		// The broken first block adds nothing; the second gives the single rule for p.
		assertEquals(1, copper.cssRules.size());
		assertEquals("Still here", Pages.find(copper, JLabel.class).get(0).getText());
	}
}
