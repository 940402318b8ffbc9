package com.melbevia.copper.tags;

import com.melbevia.copper.CopperRenderer;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jsoup.nodes.Element;

public class Progress extends TagImpl {

	@Override
	public void load(CopperRenderer copper, JPanel p, Element e) {
		// A missing max counts as 1; a missing value shows an indeterminate bar.
		int value = Integer.valueOf(e.hasAttr("value") ? e.attr("value") : "0");
		JProgressBar bar = new JProgressBar(0,Integer.valueOf(e.hasAttr("max") ? e.attr("max") : "1"));
		bar.setValue(value);
		bar.setIndeterminate(!e.hasAttr("value"));
		p.add(bar);
	}

}
