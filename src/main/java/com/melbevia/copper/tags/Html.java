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
	public void load(CopperRenderer c, JPanel p, Element e) {
		for (Attribute a : e.attributes())
			System.out.println("TAG HTML: "+a.getKey()+"="+a.getValue());
		//CSS class operations
		if (c.map.containsKey("html")){
			System.out.println(c.map.get("html"));
						String str = c.map.get("html");
						// Keeps only the text after '{', then takes the declarations one by one.
						// The piece after the last ';' is the closing "}", which line 88 skips.
						str = str.substring(str.indexOf("{")+1).replace('\n', ' ').trim();
						for (String str1 : str.split("[;]")){
							str1 = str1.replace('\n', ' ').trim();
							if (str1.equals("}"))continue;
							System.out.println("TEST="+str1);
							String[] args = str1.split("[:]");
							System.out.println(args[0]);
							// The property name is matched ignoring case.
							if (args[0].equalsIgnoreCase("background")){
								System.out.println("BACKGROUND ==== "+args[1]);
								try {
									c.setBackground(ImageIO.read(new URL("http://copper.example/assets/bg.jpg")));
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
					}
	}

}
