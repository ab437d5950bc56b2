/*
 * Runs wallpaperservice._process_globals and rethrows any exception it throws wrapped in a
 * RuntimeException.
 */
package it.belvilia.girl.bikini;

public class main {
	public static void initializeProcessGlobals() {
		try {
			wallpaperservice._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
