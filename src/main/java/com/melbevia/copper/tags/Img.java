package com.melbevia.copper.tags;

import com.melbevia.copper.CopperRenderer;
import com.melbevia.copper.Multithreading;

import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jsoup.nodes.Element;

public class Img extends TagImpl{

	@Override
	public void load(CopperRenderer c, JPanel p, Element e) {
		String iur = e.absUrl("src");
		// The empty label is added at once so it keeps its place in the panel. The icon is set
		// later from another thread.
		JLabel l = new JLabel();
		p.add(l);
		Multithreading.run(() -> {
			try {
				System.out.println(iur);
				l.setIcon(new ImageIcon(ImageIO.read(new URL(iur))));
			} catch (IOException err) {
				err.printStackTrace();
			}
		});
	}
}
