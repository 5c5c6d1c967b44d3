/*
 * Holds one 8-bit register as a read-only text field showing its value zero-padded in the current
 * radix.
 */
import java.awt.Font;

import javax.swing.JTextField;

public class Register extends JTextField{

	DebugWindow debug;
	int			value=0;
	int			radix;
	String 		myName;

	public Register(String name) {
		super(8);
		myName = name;
		debug=Sim8.debug;
				
		radix=16; //hexadecimal
		setFont(new Font("monospaced",Font.PLAIN,12));
		setText(Util.makeNum(value,radix));
		setEditable(false);

		}

	synchronized void setMode(int r){
	
		radix=r;
		setText(Util.makeNum(value, radix));
	}

	synchronized int getValue(){
		// The value is parsed back from the displayed text in the current radix, so the text is
		// what gets read; anything outside 0..255 yields 0.
		value=Integer.parseInt(getText(),radix);
		if (value <0 || value >255) {
			debug.append("Register().getValue(): bad value: "+value+"\n");
			return 0;
		}
		return value;
	}

	synchronized void setValue(int nvalue){
		if (nvalue<0 || nvalue>255)
			debug.append("Register().setValue(): bad value: "+nvalue+"\n");
		else {
			value=nvalue;
			setText(Util.makeNum(value,radix));
		}
	}
}
