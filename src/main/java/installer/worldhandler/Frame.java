/*
 * Builds and shows the fixed-size installer window around a ButtonPanel, keeping it in a static
 * field so Frame.close can dispose it from the action handlers; the window shown is this static
 * frame, not the Frame instance itself.
 */
package installer.worldhandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Frame extends JFrame {

	private static final long serialVersionUID = 1L;
	private static JFrame frame;
	private static JPanel panel;
	
	private static ArrayList<Image> icons;

	public Frame(File defaultDir) {
		// Frame init. & panel init
		frame = new JFrame(Util.TITLE);
		panel = new ButtonPanel(defaultDir);
		
		// Init. the Frame icon
		icons = new ArrayList<Image>();
		// Five icon sizes are supplied so the platform can pick the closest one for title bar and
		// task bar.
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon16.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon32.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon64.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon128.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon256.png")).getImage());
		
		// Frame settings
		frame.setMinimumSize(new Dimension(Util.WIDTH * Util.SCALE, Util.HEIGHT * Util.SCALE));
		frame.setMaximumSize(new Dimension(Util.WIDTH * Util.SCALE, Util.HEIGHT * Util.SCALE));
		frame.setPreferredSize(new Dimension(Util.WIDTH * Util.SCALE, Util.HEIGHT * Util.SCALE));
		frame.setResizable(false);
		// setMinimumSize has already enlarged the frame, so centering uses that size.
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImages(icons);
		
		// Adding Elements to frame
		frame.add(panel, BorderLayout.SOUTH);
		
		// Enter triggers Install while the window has focus.
		frame.getRootPane().setDefaultButton(ButtonPanel.install);
		
		frame.setVisible(true);
	}

	public static void close() {
		frame.dispose();
	}
}
