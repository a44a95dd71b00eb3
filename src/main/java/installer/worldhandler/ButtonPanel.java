/*
 * Builds the installer's single column of controls (title, path field and four buttons) and
 * publishes them through static fields, which ActionHandler compares click sources against and
 * reads the path from.
 */
package installer.worldhandler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Overwritten on each construction, so only the buttons of the latest panel match the checks
	 * in ActionHandler.
	 */
	static JButton install, directory, changelog, cancel;
	static JLabel title;
	static JTextField path;

	public ButtonPanel(File defaultDir) {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);

		// Button "Install"
		install = new JButton("Install");
		// Each button gets its own handler, all sharing the same default folder.
		install.addActionListener(new ActionHandler(defaultDir));
		install.requestFocusInWindow();
		// Button "Change Installation Folder"
		directory = new JButton("Change Installation Folder");
		directory.addActionListener(new ActionHandler(defaultDir));
		// Button "View Changelog"
		changelog = new JButton("View Changelog");
		changelog.addActionListener(new ActionHandler(defaultDir));
		// Button "Exit"
		cancel = new JButton("Exit");
		cancel.addActionListener(new ActionHandler(defaultDir));

		// Starts with the default folder's absolute path; caret 0 keeps its beginning visible when
		// the path is wider than the field.
		path = new JTextField(defaultDir.getAbsolutePath());
		path.setEditable(true);
		path.setCaretPosition(0);
		
		title = new JLabel("Welcome to " + Util.TITLE);
		
		addElement(title, 1, 0, GridBagConstraints.CENTER, gbc);
		addElement(path, 1, 1, GridBagConstraints.CENTER, gbc);
		addElement(directory, 1, 2, GridBagConstraints.CENTER, gbc);
		addElement(changelog, 1, 3, GridBagConstraints.CENTER, gbc);
		addElement(install, 1, 4, GridBagConstraints.CENTER, gbc);
		addElement(cancel, 1, 5, GridBagConstraints.CENTER, gbc);
	}

	private void addElement(Component comp, int x, int y, int anchor,
			GridBagConstraints gbc) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.anchor = anchor;
		// The same constraints object is reused; GridBagLayout copies it on add, so later changes
		// to gbc do not move components already placed.
		gbc.fill = GridBagConstraints.HORIZONTAL;

		this.add(comp, gbc);
	}
}
