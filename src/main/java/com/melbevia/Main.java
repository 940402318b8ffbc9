/*
 * Builds a window with the URL bar on top and a scroll pane below holding one of two renderers,
 * chosen by the first argument. Exactly one static renderer field is non-null, and load routes
 * each address to that one. Pressing the bar's action loads its text. A document listener copies
 * the renderer's title into the window title whenever the bar's text changes.
 */
package com.melbevia;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.melbevia.copper.CopperRenderer;
import com.melbevia.copper.LegacyRenderer;
import com.melbevia.ui.URLBar;

/**
 * Starts the browser: the URL bar above the renderer; "--legacy" as first argument picks LegacyRenderer.
 */
@SuppressWarnings("deprecation")
public class Main {
	private static LegacyRenderer legacy;
	private static CopperRenderer copper;

	public static void main(String[] args) throws IOException {
		// The flag must be the first argument exactly; when present, the optional start address
		// moves from index 0 to index 1.
		boolean useLegacy = args.length > 0 && args[0].equals("--legacy");
		final URLBar bar = new URLBar();
		final JFrame frame = new JFrame("MelbeVia");
		// Only the chosen renderer is created; load tells them apart by testing legacy for null.
		legacy = useLegacy ? new LegacyRenderer(bar.field) : null;
		copper = useLegacy ? null : new CopperRenderer(bar.field);
		frame.add(bar, BorderLayout.NORTH);
		frame.add(new JScrollPane(useLegacy ? legacy : copper), BorderLayout.CENTER);
		// Every load sets the URL bar's text, so the title follows each page.
		bar.field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// Renderers set their title before writing the bar, and setText fires a remove
				// then an insert, so the new title is ready when this runs.
				frame.setTitle(useLegacy ? legacy.title : copper.title);
			}
			public void removeUpdate(DocumentEvent e) { }
			public void changedUpdate(DocumentEvent e) { }
		});
		bar.addAction(e -> load(bar.field.getText()));
		// For example, {"--legacy", "example.org"} has length 2 > 1 and loads args[1];
		// {"--legacy"} alone loads nothing.
		if (args.length > (useLegacy ? 1 : 0)) {
			load(args[useLegacy ? 1 : 0]);
		}
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1024, 768);
		frame.setVisible(true);
	}

	private static void load(String address) {
		try {
			if (legacy != null) {
				legacy.load(address);
			} else {
				copper.load(address);
			}
		} catch (IOException e) {
			// A failed load is only printed, not rethrown, so the window stays open and the bar
			// keeps working.
			e.printStackTrace();
		}
	}
}
