/*
 * Right-aligned, black, monospaced label used to caption the register fields.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class S8Label extends JLabel {

	public S8Label(String text) {
		super(text,JLabel.RIGHT);
		setFont(new Font("monospaced",Font.PLAIN,12));
		setForeground(Color.black);
	}
}
