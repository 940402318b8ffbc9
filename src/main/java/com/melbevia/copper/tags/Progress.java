package com.melbevia.copper.tags;

import com.melbevia.copper.CopperRenderer;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jsoup.nodes.Element;

public class Progress extends TagImpl {

	@Override
	public void load(CopperRenderer copper, JPanel p, Element e) {
		// A missing or non-numeric value or max throws NumberFormatException.
		int value = Integer.valueOf(e.attr("value"));
		JProgressBar bar = new JProgressBar(0,Integer.valueOf(e.attr("max")));
		bar.setValue(value);
		p.add(bar);
	}

}
