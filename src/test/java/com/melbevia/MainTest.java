/*
 * Runs Main end to end against a local page. The test then finds the visible JFrame and checks its
 * title and that the paragraph text appears as a label.
 */
package com.melbevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

public class MainTest {

	@Test
	public void startShowsTheGivenPageAndItsTitle() throws Exception {
		Pages pages = new Pages();
		pages.page("/", "<html><head><title>Start Page</title></head><body><p>Started here</p></body></html>");
		// Main loads the start address before it returns, so the title and labels are in place
		// here.
		Main.main(new String[] { pages.url("/") });
		JFrame frame = null;
		// If several visible JFrames exist, the last one found is used.
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && f instanceof JFrame) {
				frame = (JFrame) f;
			}
		}
		assertEquals("Start Page", frame.getTitle());
		boolean shown = false;
		for (JLabel l : Pages.find(frame.getContentPane(), JLabel.class)) {
			shown |= l.getText().equals("Started here");
		}
		assertTrue(shown);
		frame.dispose();
		pages.server.stop(0);
	}
}
