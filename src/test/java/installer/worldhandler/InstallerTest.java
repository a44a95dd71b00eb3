/*
 * Drives the installer end to end through its real Swing window. Each test starts Main on the
 * event thread and finds the showing frame by its title. It clicks ButtonPanel's static buttons
 * asynchronously, then polls for the modal dialog that opens, reads its JOptionPane message and
 * type, and disposes it. Game folders are built in a temporary folder, where the name of the
 * subfolder under versions decides whether Forge counts as installed. closeAll disposes every
 * window after each test, so the next start and dialog lookup see only fresh windows.
 */
package installer.worldhandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the installer in a real window; each modal dialog is read and closed from the test thread.
 */
public class InstallerTest {

	/**
	 * The file name an install must produce; the installed copy is compared with the file of this
	 * name under stubs, resolved against the working directory.
	 */
	private static final String JAR = "WorldHandler-" + Util.VERSION + ".jar";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private JFrame frame;
	/**
	 * Set by closeMessage from the last dialog it closed, so tests can assert the message type
	 * after the message text.
	 */
	private int messageType;

	@After
	public void closeAll() throws Exception {
		// Disposal runs on the event thread and also covers dialogs a failed test left open.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
	}

	@Test
	public void startOpensWindow() throws Exception {
		start();
		assertTrue(frame.isShowing());
		assertEquals(5, frame.getIconImages().size());
		assertEquals(new File(System.getenv("APPDATA"), ".minecraft").getAbsolutePath(),
				ButtonPanel.path.getText());
		assertSame(ButtonPanel.install, frame.getRootPane().getDefaultButton());
	}

	@Test
	public void changelogShowsInformation() throws Exception {
		start();
		click(ButtonPanel.changelog);
		assertTrue(closeMessage().startsWith("Changelog " + Util.VERSION));
		assertEquals(JOptionPane.INFORMATION_MESSAGE, messageType);
	}

	@Test
	public void exitDisposesFrame() throws Exception {
		start();
		click(ButtonPanel.cancel);
		idle();
		assertFalse(frame.isDisplayable());
	}

	@Test
	public void changeFolderTakesOnlyApprovedChoice() throws Exception {
		start();
		File chosen = temp.newFolder("chosen");
		choose(chosen, true);
		assertEquals(chosen.getPath(), ButtonPanel.path.getText());
		// A cancelled choice must leave the field at the previously approved folder.
		choose(temp.newFolder("clicked"), false);
		assertEquals(chosen.getPath(), ButtonPanel.path.getText());
	}

	@Test
	public void freshInstallCopiesJar() throws Exception {
		File game = gameWithForge();
		install(game);
		assertTrue(closeMessage().contains("installed successfully"));
		idle();
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs", JAR)),
				Files.readAllBytes(new File(game, "mods/" + JAR).toPath()));
		// Closing the success message disposes the frame.
		assertFalse(frame.isDisplayable());
	}

	@Test
	public void updateReplacesOlderCopy() throws Exception {
		File game = gameWithForge();
		File mods = new File(game, "mods");
		mods.mkdir();
		// Only the file with the WorldHandler prefix should be replaced; OtherMod.jar must survive
		// the update.
		File older = new File(mods, "WorldHandler-1.9-3.5.jar");
		File other = new File(mods, "OtherMod.jar");
		older.createNewFile();
		other.createNewFile();
		install(game);
		assertTrue(closeMessage().startsWith("Another version"));
		assertEquals(JOptionPane.WARNING_MESSAGE, messageType);
		assertTrue(closeMessage().contains("installed successfully"));
		assertFalse(older.exists());
		assertTrue(other.exists());
		assertTrue(new File(mods, JAR).length() > 0);
	}

	@Test
	public void forgeMissingWarnsAndWritesNothing() throws Exception {
		File game = temp.newFolder(".minecraft");
		// The versions folder exists but no version name mentions Forge, so install must stop
		// after the warning.
		new File(game, "versions/1.10").mkdirs();
		install(game);
		assertTrue(closeMessage().startsWith("Please install Minecraft Forge"));
		assertEquals(JOptionPane.WARNING_MESSAGE, messageType);
		idle();
		assertFalse(new File(game, "mods").exists());
		assertTrue(frame.isShowing());
	}

	@Test
	public void failureShowsErrorAndCloses() throws Exception {
		File game = gameWithForge();
		// A plain file named mods makes writing the jar fail with FileNotFoundException, which the
		// installer prints to System.err, captured here.
		new File(game, "mods").createNewFile();
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(trace, true));
		try {
			install(game);
			assertEquals("Error Occured", closeMessage());
			assertEquals(JOptionPane.ERROR_MESSAGE, messageType);
			idle();
		} finally {
			// Restored in finally so a failed assertion does not leave System.err redirected for
			// later tests.
			System.setErr(err);
		}
		assertFalse(frame.isDisplayable());
		// The printed trace names the real cause, not a failure while closing the streams
		assertTrue(trace.toString(), trace.toString().contains("FileNotFoundException"));
	}

	private File gameWithForge() throws Exception {
		File game = temp.newFolder(".minecraft");
		new File(game, "versions/1.10-Forge12.18").mkdirs();
		return game;
	}

	/** Starts the program, types the game folder into the path field and clicks Install. */
	private void install(File game) throws Exception {
		start();
		SwingUtilities.invokeAndWait(() -> ButtonPanel.path.setText(game.getPath()));
		click(ButtonPanel.install);
	}

	private void start() throws Exception {
		// The loop keeps the last showing frame with the installer title; closeAll has disposed
		// frames from earlier tests.
		SwingUtilities.invokeAndWait(() -> Main.main(new String[0]));
		for (java.awt.Frame each : java.awt.Frame.getFrames())
			if (each.isShowing() && Util.TITLE.equals(each.getTitle()))
				frame = (JFrame) each;
		assertNotNull(frame);
	}

	/** Opens the folder chooser, selects the folder in it and approves or cancels. */
	private static void choose(File folder, boolean approve) throws Exception {
		click(ButtonPanel.directory);
		// The chooser is modal, so this waits for its dialog before searching it.
		JFileChooser chooser = find(dialog(), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(folder);
			if (approve)
				chooser.approveSelection();
			else
				chooser.cancelSelection();
		});
		idle();
	}

	/** Waits until the event thread has finished the handler that a closed dialog returned to. */
	private static void idle() throws Exception {
		// The empty task runs only after all earlier queued events, so returning means those
		// handlers have finished.
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static void click(JButton button) {
		// invokeLater rather than invokeAndWait, because the click may open a modal dialog that
		// would block until the test thread closes it.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Waits for the next modal dialog to show. */
	private static JDialog dialog() throws Exception {
		// Polls 200 times with 50 ms sleeps, giving a dialog about ten seconds to appear.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					return (JDialog) window;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog showed");
	}

	/** Reads the message of the showing option dialog and closes it. */
	private String closeMessage() throws Exception {
		JDialog dialog = dialog();
		JOptionPane pane = find(dialog, JOptionPane.class);
		// The pane keeps its message after the dialog is disposed, so the text can be returned
		// afterwards.
		messageType = pane.getMessageType();
		SwingUtilities.invokeAndWait(dialog::dispose);
		return String.valueOf(pane.getMessage());
	}

	/**
	 * Depth-first search in component order; returns the first match, or null when no descendant
	 * has the type.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
