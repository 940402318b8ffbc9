/*
 * Tests LegacyRenderer's layout and navigation against a local Pages server. rows() flattens the
 * rendered panels into a list of rows, mapping text panes to their text, buttons to their label,
 * text fields to "[field]" and other labels to "[img]". The tests cover how block, inline and
 * floated elements group into rows, missing stylesheets and images, escaped text, link and button
 * clicks, and form submission with Enter.
 */
package com.melbevia.copper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.melbevia.Pages;

@SuppressWarnings("deprecation")
public class LegacyRendererTest {
	/**
	 * style.css is not served at first, and the inline .nav rule comes from the page's own style
	 * block.
	 */
	private static final String HOME = "<html><head><title>Test Home</title><link rel=\"stylesheet\" href=\"style.css\">"
			+ "<style>.nav{display:inline}</style></head><body>"
			+ "<h1>Welcome Heading</h1><p>First paragraph text.</p><b>Bold words</b>"
			+ "<div>Row one: <a href=\"second.html\">Go to second</a></div><div class=\"nav\">Nav inline</div>"
			+ "<a href=\"third.html\"><button>Button link</button></a>"
			+ "<form action=\"second.html\"><input type=\"text\" name=\"q\"></form>"
			+ "<img src=\"pic.png\"><div>Last block text</div></body></html>";
	private Pages pages;
	private JTextField bar = new JTextField();
	private LegacyRenderer legacy;

	@BeforeEach
	public void serve() throws Exception {
		pages = new Pages();
		pages.page("/", HOME);
		pages.page("/second.html", "<html><body><h2>Second heading</h2><p>Arrived.</p></body></html>");
		pages.page("/third.html", "<html><body><p>Third.</p></body></html>");
		pages.image("/pic.png", Color.RED);
		legacy = new LegacyRenderer(bar);
	}

	@AfterEach
	public void stop() {
		pages.server.stop(0);
	}

	/** The text of each non-empty row, in order. */
	private List<List<String>> rows() throws Exception {
		List<List<String>> rows = new ArrayList<List<String>>();
		// find also returns nested panels, in depth-first order; a panel holding none of the
		// mapped types is dropped.
		for (JPanel row : Pages.find(legacy, JPanel.class)) {
			List<String> items = new ArrayList<String>();
			for (Component c : row.getComponents()) {
				if (c instanceof JTextPane) {
					JTextPane t = (JTextPane) c;
					// Trimmed, so surrounding whitespace in a pane's document does not affect
					// comparisons.
					items.add(t.getDocument().getText(0, t.getDocument().getLength()).trim());
				} else if (c instanceof JButton) {
					items.add(((JButton) c).getText());
				} else if (c instanceof JTextField) {
					items.add("[field]");
				} else if (c instanceof JLabel) {
					items.add("[img]");
				}
			}
			if (!items.isEmpty()) {
				rows.add(items);
			}
		}
		return rows;
	}

	@Test
	public void rowsFollowThePageAndItsCss() throws Exception {
		// style.css is missing (404): the page still renders.
		legacy.load(pages.url("/"));
		// Five rows are expected: the inline .nav div and the button link share the row of the
		// link before them, and the form field and the image each get a row of their own.
		assertEquals(Arrays.asList(
				Arrays.asList("Welcome Heading", "First paragraph text.", "Bold words"),
				Arrays.asList("Row one:", "Go to second", "Nav inline", "Button link"),
				Arrays.asList("[field]"),
				Arrays.asList("[img]"),
				Arrays.asList("Last block text")), rows());
		assertEquals("Test Home", legacy.title);

		pages.page("/sub/page.html", "<html><head><link rel=\"stylesheet\" href=\"style.css\"></head><body>"
				+ "<h1>Top</h1><div>Left one</div><div>Left two</div></body></html>");
		// The stylesheet is served only at /style.css, though the page sits under /sub; the
		// expected single row shows float:left joined all three blocks.
		pages.page("/style.css", "div{float:left}");
		legacy.load(pages.url("/sub/page.html"));
		assertEquals(Arrays.asList(Arrays.asList("Top", "Left one", "Left two")), rows());
	}

	@Test
	public void rootRelativeCssEscapedTextAndBrokenImages() throws Exception {
		pages.page("/sub/odd.html", "<html><head><link rel=\"stylesheet\" href=\"/css/s.css\"></head><body>"
				+ "<p>&lt;b&gt;Not bold&lt;/b&gt;</p><img src=\"missing.png\"><img src=\"/css/s.css\">"
				+ "<div>Left one</div><div>Left two</div></body></html>");
		pages.page("/css/s.css", "div{float:left}");
		legacy.load(pages.url("/sub/odd.html"));
		// Entities stay literal, and neither the missing image nor the image address that returns
		// CSS adds an "[img]" row, while the root-relative stylesheet floats both divs.
		assertEquals(Arrays.asList(Arrays.asList("<b>Not bold</b>", "Left one", "Left two")), rows());
	}

	private void click(Component c) throws Exception {
		// A one-click event at (0,0), dispatched on the test thread.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		// Waits until anything already queued on the event dispatch thread has run, so the click's
		// effects are visible.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void linkAndButtonLinkLoadTheirTarget() throws Exception {
		legacy.load(pages.url("/"));
		for (JTextPane t : Pages.find(legacy, JTextPane.class)) {
			// The pane for the link is found by its tooltip, which holds the absolute target URL.
			if (pages.url("/second.html").equals(t.getToolTipText())) {
				click(t);
			}
		}
		assertEquals(pages.url("/second.html"), bar.getText());
		assertEquals(Arrays.asList(Arrays.asList("Second heading", "Arrived.")), rows());

		legacy.load(pages.url("/"));
		click(Pages.find(legacy, JButton.class).get(0));
		assertEquals(pages.url("/third.html"), bar.getText());
		assertEquals(Arrays.asList(Arrays.asList("Third.")), rows());

		// A link whose page cannot be fetched leaves the shown page as it was.
		legacy.load(pages.url("/"));
		// With its body gone, /third.html now answers 404.
		pages.bodies.remove("/third.html");
		click(Pages.find(legacy, JButton.class).get(0));
		// The bar and all five rows are unchanged.
		assertEquals(pages.url("/"), bar.getText());
		assertEquals(5, rows().size());
	}

	@Test
	public void enterInFormFieldRequestsTheQuery() throws Exception {
		legacy.load(pages.url("/"));
		JTextField field = Pages.find(legacy, JTextField.class).get(0);
		field.setText("hello world");
		// Fires the field's action listeners as pressing Enter would.
		field.postActionEvent();
		// The space is sent as %20, and asked records the path with its query.
		assertTrue(pages.asked.contains("/second.html?q=hello%20world"));
		assertEquals(pages.url("/second.html?q=hello%20world"), bar.getText());
	}
}
