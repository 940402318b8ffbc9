/*
 * Runs each given Runnable on its own newly started thread.
 */
package com.melbevia.copper;

/**
 * Helper class
 */

public class Multithreading {
	public static void run(Runnable r){
		new Thread(r).start();
	}
}
