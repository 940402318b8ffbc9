/*
 * Replaces a video element with a grey panel holding a notice label, added to the given panel.
 */
package com.melbevia.copper.tags;

import com.melbevia.copper.CopperRenderer;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jsoup.nodes.Element;

public class Video extends TagImpl {

	@Override
	public void load(CopperRenderer copper, JPanel p, Element e) {
		// The label sits in its own panel so the grey fills only this notice.
		JPanel temp = new JPanel();
		temp.add(new JLabel("HTML5 Video not supported"));
		temp.setBackground(Color.LIGHT_GRAY);
		p.add(temp);
	}

}
