/*
 * Opens the installer window, defaulting the game folder to .minecraft under the APPDATA
 * directory.
 */
package installer.worldhandler;

import java.io.File;

public class Main {
	public static void main(String[] args) {
		new Frame(new File(System.getenv("APPDATA"), ".minecraft"));
	}
}
