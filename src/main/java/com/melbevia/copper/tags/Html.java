package com.melbevia.copper.tags;

import com.melbevia.copper.CopperRenderer;

import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;

public class Html extends TagImpl{

	@Override
	public void load(CopperRenderer copper, JPanel p, Element e) {
		for (Attribute a : e.attributes())
			System.out.println("TAG HTML: "+a.getKey()+"="+a.getValue());
		//CSS class operations
		if (copper.cssRules.containsKey("html")){
			System.out.println(copper.cssRules.get("html"));
						String str = copper.cssRules.get("html");
						// Keeps only the text after '{', then takes the declarations one by one.
						// The piece after the last ';' is the closing "}", which the loop skips.
						str = str.substring(str.indexOf("{")+1).replace('\n', ' ').trim();
						for (String declaration : str.split("[;]")){
							declaration = declaration.replace('\n', ' ').trim();
							if (declaration.equals("}"))continue;
							System.out.println("TEST="+declaration);
							String[] parts = declaration.split("[:]");
							System.out.println(parts[0]);
							// The property name is matched ignoring case.
							if (parts[0].equalsIgnoreCase("background")){
								System.out.println("BACKGROUND ==== "+parts[1]);
								try {
									copper.setBackground(ImageIO.read(new URL("http://copper.example/assets/bg.jpg")));
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
					}
	}

}
