package com.melbevia.copper.tags;

import com.melbevia.copper.CopperRenderer;

import javax.swing.JPanel;

import org.jsoup.nodes.Element;

/**
 * Each tag handler adds the Swing components for element e to panel p.
 */
public abstract class TagImpl {
	
	public abstract void load(CopperRenderer copper, JPanel p, Element e);
}
