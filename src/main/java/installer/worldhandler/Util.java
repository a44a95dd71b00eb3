/*
 * Holds the shared version strings, window title and window size constants; VERSION evaluates to
 * "1.10-3.6".
 */
package installer.worldhandler;

public class Util {
	public static final String VERSION_MOD = "3.6";
	public static final String VERSION_MC = "1.10";
	
	public static final String VERSION = VERSION_MC + "-" + VERSION_MOD;
	public static final String TITLE = "World Handler Installer " + VERSION;
	
	public static final int WIDTH = 150;
	public static final int HEIGHT = 81;
	public static final int SCALE = 3;
}
