package com.melbevia.copper.tags;

import com.melbevia.copper.CopperRenderer;
import com.melbevia.copper.Multithreading;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jsoup.nodes.Element;

public class Img extends TagImpl{

	@Override
	public void load(CopperRenderer copper, JPanel p, Element e) {
		String imageUrl = e.absUrl("src");
		// The empty label is added at once so it keeps its place in the panel. The image is read
		// on another thread and its icon set later on the event thread.
		JLabel l = new JLabel();
		p.add(l);
		Multithreading.run(() -> {
			try {
				System.out.println(imageUrl);
				Image image = ImageIO.read(new URL(imageUrl));
				if (image != null) SwingUtilities.invokeLater(() -> l.setIcon(new ImageIcon(image)));
			} catch (IOException err) {
				err.printStackTrace();
			}
		});
	}
}
