/*
 * Fetches a page with Jsoup and rebuilds a vertical Swing panel from it. The rules from every
 * style block are merged into cssRules. Every element is then visited in document order: a tag
 * with a registered handler goes to that handler, title fills the title field, and any other
 * element with its own text becomes a label. The URL bar is written last, after the title is set,
 * and an optional background image is drawn stretched over the panel.
 */
package com.melbevia.copper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import com.melbevia.copper.css.CSSParser;
import com.melbevia.copper.css.CSSParser.NotValidCssExecption;
import com.melbevia.copper.tags.Html;
import com.melbevia.copper.tags.Img;
import com.melbevia.copper.tags.Progress;
import com.melbevia.copper.tags.TagImpl;
import com.melbevia.copper.tags.Video;

/**
 * Copper; fetches the page, reads its <style> rules through CSSParser
 * and hands each element to its tag handler, or shows its text.
 */
public class CopperRenderer extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Cleared on each load and filled by putAll, so a later style block replaces an earlier rule
	 * for the same selector key.
	 */
	public HashMap<String, String> cssRules = new HashMap<String, String>();
	public String title;
	/**
	 * Keys are lowercase tag names, matched against the lowercased element name.
	 */
	private HashMap<String, TagImpl> tags = new HashMap<String, TagImpl>();
	private JTextField urlBar;
	private Image background;

	public CopperRenderer(JTextField bar) {
		super();
		setBackground(Color.WHITE);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		urlBar = bar;
		tags.put("html", new Html());
		tags.put("img", new Img());
		tags.put("progress", new Progress());
		tags.put("video", new Video());
	}

	public void load(String siteInput) throws IOException {
		String site = (siteInput.contains("://") ? siteInput : "http://" + siteInput);
		System.out.println("\n==========: " + site);
		// The fetch comes before removeAll, so an IOException here leaves the shown page, rules
		// and background as they were. The timeout is 10000 ms.
		final Document document = Jsoup.connect(site).userAgent("MelbeVia/0.8 Copper").timeout(10000).get();
		removeAll();
		cssRules.clear();
		background = null;
		for (Element style : document.select("style")) {
			// A block that fails to parse is skipped; rules from the other blocks are kept.
			try {
				cssRules.putAll(CSSParser.get().parse(style.html()));
			} catch (NotValidCssExecption e) {
				e.printStackTrace();
			}
		}
		for (Element element : document.getAllElements()) {
			String name = element.tagName().toLowerCase();
			if (tags.containsKey(name)) {
				tags.get(name).load(this, this, element);
			} else if (name.equals("title")) {
				title = element.text();
			} else if (!element.ownText().trim().isEmpty()) {
				JLabel label = new JLabel();
				// Page text is shown as it reads, never as Swing's html.
				label.putClientProperty("html.disable", Boolean.TRUE);
				label.setText(element.ownText());
				add(label);
			}
		}
		// Set only after title is assigned, because listeners on the bar read title.
		urlBar.setText(site);
		revalidate();
		repaint();
	}

	/**
	 * An overload beside JPanel's Color version; the constructor's setBackground(Color) still
	 * gives the white fill under the image.
	 */
	public void setBackground(Image image) {
		background = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The white fill is painted first, then the image is scaled to the panel's current size.
		super.paintComponent(g);
		if (background != null) {
			g.drawImage(background, 0, 0, getWidth(), getHeight(), this);
		}
	}
}
