/*
 * Builds a menu for one text window with items to show or hide it, to switch its display among
 * hexadecimal, decimal, binary and ASCII, and to clear it; each item gets its own listener holding
 * the window and setting.
 */
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

class S8IOMenu extends JMenu {

	S8IOMenu(String title, JTextComponent window) {

		super(title);

		JMenuItem temp;

		// Window control

		temp = new JMenuItem("Show Window");
		// The same window reference goes to every listener, so all items in this menu act on one
		// component.
		temp.addActionListener(new VisibleListener(window,true));
		add(temp);

		temp = new JMenuItem("Hide Window");
		temp.addActionListener(new VisibleListener(window,false));
		add(temp);

		// Mode control

		temp = new JMenuItem("Display in hexidecimal");
		temp.addActionListener(new ModeListener(window,16));
		add(temp);

		temp = new JMenuItem("Display in decimal");
		temp.addActionListener(new ModeListener(window,10));
		add(temp);

		temp = new JMenuItem("Display in binary");
		temp.addActionListener(new ModeListener(window,2));
		add(temp);

		temp = new JMenuItem("Display in ASCII");
		// Mode 0 is ASCII. ModeListener acts only when window is Sim8.input or Sim8.output.
		temp.addActionListener(new ModeListener(window,0));
		add(temp);

		// Clear window
		
		temp = new JMenuItem("Clear display");
		temp.addActionListener(new ClearListener(window));
		add(temp);
	}
}
