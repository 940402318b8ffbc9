/*
 * Grey bar holding one text field; listeners given to addAction run when Enter is pressed there.
 */
package com.melbevia.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class URLBar extends JPanel{
	private static final long serialVersionUID = 1L;
	public final JTextField field = new JTextField();
	public URLBar(){
		//SETTING URLBAR
		field.setMinimumSize(new Dimension(400,25));
		field.setSize(field.getMinimumSize());
		// The panel's default flow layout sizes the field by its preferred size, which keeps it
		// 400 by 25.
		field.setPreferredSize(field.getMinimumSize());
		add(field);
		setBackground(new Color(230,230,230));
		setBorder(null);
	}
	
	public void addAction(ActionListener al){
		field.addActionListener(al);
	}
}
