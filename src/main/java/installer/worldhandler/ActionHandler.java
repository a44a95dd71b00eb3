/*
 * Handles every button of the installer window by comparing the event source with the static
 * buttons of ButtonPanel, and reads the installation folder from ButtonPanel.path at click time.
 * Install first looks in the versions folder for a Forge entry of the matching game version. If
 * older mod jars are found in mods it removes them, then copies the bundled jar there through
 * install and export. Success and failure both close the window through Frame.close, so
 * ButtonPanel and Frame must both be built before any click arrives.
 */
package installer.worldhandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ActionHandler implements ActionListener {

	/**
	 * Start folder for the directory chooser; this class never reassigns it, so the chooser opens
	 * at the default folder on every click, even after a new one was picked.
	 */
	File dir;

	public ActionHandler(File defaultDir) {
		dir = defaultDir;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Button: "Change Installation Folder"
		if (e.getSource().equals(ButtonPanel.directory)) {
			System.out.println("Changing directory...");
			JFileChooser fileChooser = new JFileChooser();
			fileChooser
					.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setCurrentDirectory(dir);
			int result = fileChooser.showOpenDialog(null);
			File file = fileChooser.getSelectedFile();
			// The selection is kept after Cancel, so only an approved one is taken
			if (result == JFileChooser.APPROVE_OPTION && file != null) {
				// Only the text field changes; the next Install click reads this path.
				ButtonPanel.path.setText(file.getPath());
				System.out.println("Minecraft directory: \"" + file.getPath() + "\"");
			}
		}

		// Button: "View Changelog"
		else if (e.getSource().equals(ButtonPanel.changelog)) {
			JOptionPane
					.showMessageDialog(
							null,
							"Changelog " + Util.VERSION + ":\n"
									+ "- Added 1.10 Compatibility\n"
									+ "    > Sounds\n"
									+ "        > Stray\n"
									+ "            > entity.stray.ambient\n"
									+ "            > entity.stray.death\n"
									+ "            > entity.stray.hurt\n"
									+ "            > entity.stray.step\n"
									+ "        > Wither Skeleton\n"
									+ "            > entity.wither_skeleton.ambient\n"
									+ "            > entity.wither_skeleton.death\n"
									+ "            > entity.wither_skeleton.hurt\n"
									+ "            > entity.wither_skeleton.step\n"
									+ "        > Polar Bear\n"
									+ "            > entity.polar_bear.ambient\n"
									+ "            > entity.polar_bear.baby_ambient\n"
									+ "            > entity.polar_bear.death\n"
									+ "            > entity.polar_bear.hurt\n"
									+ "            > entity.polar_bear.step\n"
									+ "            > entity.polar_bear.warning\n"
									+ "        > Husk\n"
									+ "            > entity.husk.ambient\n"
									+ "            > entity.husk.death\n"
									+ "            > entity.husk.hurt\n"
									+ "            > entity.husk.step\n"
									+ "        > Wither Skeleton\n"
									+ "            > entity.wither_skeleton.ambient\n"
									+ "            > entity.wither_skeleton.death\n"
									+ "            > entity.wither_skeleton.hurt\n"
									+ "            > entity.wither_skeleton.step\n"
									+ "        > Enchant\n"
									+ "            > block.enchantment_table.use\n"
									+ "- Added Config Option \"Permission Query\"\n"
									+ "- Changed List Arrangement To Be Alphabetically\n"
									+ "- Removed Sound \"entity.creeper.ambient\"\n"
									+ "- Fixed Missing Translations",
							Util.TITLE, JOptionPane.INFORMATION_MESSAGE);
		}

		// Button: "Install"
		else if (e.getSource().equals(ButtonPanel.install)) {
			System.out.println("Installation...");
			// Taken from the editable text field, so a typed path counts as well as one chosen in
			// the dialog.
			String mcDir = ButtonPanel.path.getText();

			// Proof for Minecraft Forge
			System.out.println("Searching for Minecraft Forge...");
			// Passes when any name in versions holds both "1.10" and "Forge", e.g. "1.10-Forge-x";
			// the match is case-sensitive, and a missing versions folder counts as not installed.
			if (getIsFileInFolder(mcDir + File.separator + "versions", new String[] {
					Util.VERSION_MC, "Forge" }) != true) {
				System.out.println("Minecraft Forge not found.");
				JOptionPane.showMessageDialog(null,
						"Please install Minecraft Forge and try again\n"
								+ "Visit http://www.minecraftforge.net",
						Util.TITLE, JOptionPane.WARNING_MESSAGE);
			} else {
				System.out.println("Minecraft Forge installed.");
				// Search for previous Versions
				System.out.println("Searching for previous version(s)...");
				// Any file in mods whose name holds both "World" and "Handler" counts as an
				// earlier install.
				if (getIsFileInFolder(mcDir + File.separator + "mods", new String[] {
						"World", "Handler" }) != true) {
					System.out.println("Previous version(s) not found.");
					install();
				} else {
					System.out.println("Previous version(s) installed.");
					
					JOptionPane
							.showMessageDialog(
									null,
									"Another version of the World Handler has already been installed.\n"
											+ "The Installer will update the World Handler to the current version.",
									Util.TITLE, JOptionPane.WARNING_MESSAGE);

					System.out.println("Removing previous version(s)...");
					// Removes every such file by the same two-word test before the new jar is
					// written, so old and new jars are not left side by side.
					delete(ButtonPanel.path.getText() + File.separator + "mods");
					System.out.println("Core file removed.");
					install();
				}
			}
		}

		// Button: "Exit"
		else if (e.getSource().equals(ButtonPanel.cancel)) {
			System.out.println("Aborting...");
			Frame.close();
		}
	}

	/**
	 * Writes the bundled jar "WorldHandler-1.10-3.6.jar" into the mods folder under the current
	 * path, then closes the window whether the copy worked or threw.
	 */
	private void install() {
		try {
			System.out.println("Extracting...");
			export("WorldHandler-" + Util.VERSION + ".jar",
					ButtonPanel.path.getText());
			System.out.println("Installation successful.");
			JOptionPane.showMessageDialog(null,
					"World Handler " + Util.VERSION + " has been installed successfully",
					Util.TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			Frame.close();
		} catch (Exception ex) {
			System.out.println("Could not extract file.");
			JOptionPane.showMessageDialog(null, "Error Occured",
					Util.TITLE, JOptionPane.ERROR_MESSAGE);
			System.out.println("Aborting...");
			Frame.close();
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes every file whose name contains "World" and "Handler".
	 * 
	 * @param modsDir
	 *            Path to Mods Folder
	 */
	private void delete(String modsDir) {
		File[] mods = new File(modsDir).listFiles();
		for (File file : mods) {
			if (file.getName().contains("World")
					&& file.getName().contains("Handler"))
				file.delete();
		}
	}

	/**
	 * Copies the bundled resource into "<outputPath>/mods/" under the same name, 4096 bytes at a
	 * time.
	 */
	private void export(String resourceName, String outputPath) throws Exception {
		InputStream stream = null;
		OutputStream resStreamOut = null;
		try {
			// A relative name is looked up beside this class in its package, so the jar must be
			// packaged under installer/worldhandler.
			stream = ActionHandler.class.getResourceAsStream(resourceName);
			if (stream == null) {
				throw new Exception("Cannot get resource \"" + resourceName + "\" from Jar file.");
			}

			byte[] buffer = new byte[4096];

			File dir = new File(outputPath + File.separator + "mods");
			// mkdir creates only the last level and returns false when mods already exists; that
			// result is ignored, and a missing parent folder surfaces as an exception when the
			// file is opened below.
			dir.mkdir();

			// An existing file of the same name is overwritten.
			resStreamOut = new FileOutputStream(new File(dir, resourceName));
			int readBytes;
			// read returns -1 at end of stream, ending the loop; each pass writes only the bytes
			// actually filled, e.g. 4096, 4096, then 1000 for a 9192-byte jar.
			while ((readBytes = stream.read(buffer)) > 0) {
				resStreamOut.write(buffer, 0, readBytes);
			}
		} catch (Exception e) {
			// Rethrown unchanged so install shows the error dialog.
			throw e;
		} finally {
			// Only what was opened is closed; on a missing resource both streams are still null.
			if (stream != null)
				stream.close();
			if (resStreamOut != null)
				resStreamOut.close();
		}
	}
	
	/**
	 * @param String path: Path to Folder
	 * @param String[] parts: String Parts to Proof
	 * @return Boolean: true = All String Parts are contained; false = String Parts are not contained
	 */
	private boolean getIsFileInFolder(String path, String[] parts) {
		File[] files = new File(path).listFiles();
		// Folder missing or unreadable
		if (files == null)
			return false;

		for (File file : files) {
			// Reset per file, so all parts must match within one name, not across several files.
			int contains = 0;
			
			for (String part : parts) {
				
				if (file.getName().contains(part))
					contains++;
				
				// Checked inside the inner loop, so a name is accepted as soon as its count
				// reaches parts.length; each part adds at most one.
				if(contains == parts.length)
					return true;
			}
		}
		
		// Reached when no single name holds every part, including when the folder is empty.
		return false;
	}
}
