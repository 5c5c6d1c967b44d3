/*
 * Shows values sent to the output device in its own window. Each value is either a fixed-width
 * number in the current radix followed by a space, or a single character when the radix is 0.
 * Switching the mode parses the existing text with the old radix and rewrites it in the new one.
 */
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Output extends JTextArea {

	DebugWindow debug;
	JScrollPane myScroller;
	JFrame myFrame;
	int	radix;

	Output(){
		
		debug=Sim8.debug;
		radix=16;

		myScroller = new JScrollPane(this);
		myFrame = new JFrame("Sim8 Output");
		myFrame.getContentPane().add(myScroller);
		setFont(new Font("monospaced",Font.PLAIN,12));
		setRows(12);
		setColumns(50);
		myFrame.pack();

		setEditable(false); //make read only
		setVisible(false);
	 }

	 public void setVisible(boolean b) {
 		super.setVisible(b);
 		myFrame.setVisible(b);
	 }

	 public synchronized void append(String s) {
		super.append(s);
		// Moves the caret to the end so the newest output stays in view.
		setCaretPosition(getText().length());	// scroll to the end
	 }

	 synchronized void setMode(int r){

		// recode outputted values
		int [] nums=Util.intsFromString(getText(),radix);

		if (r==0)
			debug.line("Output(): Changing display mode to ASCII");
		else
			debug.line("Output(): Changing display mode to base "+r);

		// The radix is replaced only after the old text has been parsed with the previous radix,
		// so values already shown keep their meaning.
		radix=r;

		// rewrite numbers
		setText(Util.stringFromInts(nums,radix));
	}

	synchronized void clear(){
		setText("");
	}

	 synchronized void setValue(int v) {

		 if (v < 0 || v > 255){
			 debug.append("Output().setValue(): bad value: "+
				v+"\n");
			 return;
		}

		if (radix==0)
			append(""+(char)v);
		else
			append(Util.makeNum(v,radix)+" ");
	 }
}
