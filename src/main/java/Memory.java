import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the bytes as a read-only text grid in its own frame, with each row "<address>: v v ..."
 * and 8 words per row.
 */
public class Memory extends JTextArea {

	DebugWindow debug;
	JScrollPane myScroller;
	JFrame myFrame;

	int wordsize=1;	// each address is 1 byte
	int	size;		// # of bytes of memory
	int[] value;	// current status of memory
	int		radix;
	int 	rows;			// how many rows (of columns) displayed
	int		columns;		// how many columns (of words) displayed
	int		dws;			//display word size: # chars per number displayed 

	public Memory(int s) {

		debug=Sim8.debug;
		setEditable(false);
		radix=16;
		dws=Sim8.textWordSize(radix);

		size=s;
		columns=8;
		// Only size/columns full rows are shown, so 256 bytes give 32 rows.
		rows=size/columns;

		value = new int[size];
		for (int i=0;i<size;i++) {
			value[i] = 0;
		}

		myScroller = new JScrollPane(this);
		myFrame = new JFrame("Sim8 Memory");
		myFrame.getContentPane().add(myScroller);
		setFont(new Font("monospaced",Font.PLAIN,12));
		setRows(34);
		setColumns(40);
		myFrame.pack();
		displayAll();
		myFrame.setVisible(false);

	}

	/* setVisible()
	 * 
	 * Changes visibility of JTextArea & myFrame
	 */
	public void setVisible( boolean b ) {
	  super.setVisible(b);
	  myFrame.setVisible(b);
	}

	/**
	 * Rebuilds the whole grid, since every cell width changes with the base.
	 */
	synchronized void setMode(int r){

		radix=r;
		dws=Sim8.textWordSize(radix);

		displayAll();
	}


	//clear memory
	synchronized void clear(){
		
		 for (int i=0; i<size; ++i)
			value[i] = 0;
		 displayAll();
	 }

	//read a memory location's value
	synchronized int getValue(int loc){
		// Out-of-range reads are logged and return 0.
		if (loc>=0 && loc<size)
			return value[loc];
		else {
			debug.append("Memory().getValue(): Error: get on mem location "+loc+"\n");
			return 0;
		}
	}

	//write to a memory location
	synchronized void setValue(int loc, int val){
		String valString;
		int row,col;
		int offset;

		if (loc<0 || loc>=size){
			debug.append("Memory().setValue() Error: set on mem location "+
				loc+"\n");
			return;
		}
		// Values must lie in 0..size-1, so with 256 bytes each one fits a byte.
		if (val<0 || val>=size){
			debug.append("Memory().setValue() Error: bad value: "+
				val+"\n");
			return;
		}

		//save the value
		value[loc]=val;
		
		//convert it to local base and make displayable
		valString = Util.makeNum(val,radix);

		//update the display
		
		row = loc/columns;
		col = loc-(row*columns);
		// A row is dws+1 chars of address and ':', then columns*(dws+1) of " value", then '\n'.
		// The extra +1 skips the space. In hex, loc 10 is row 1, col 2, so offset = 28+6+4 = 38.
		offset=row*(dws+1+columns*(dws+1)+1)+(col*(dws+1))+dws+2;
		// This must match displayAll's layout and makeNum's width exactly, or later cells shift.
		replaceRange(valString,offset,offset+dws);
	}


	// displayAll() - Initialize the display in the requested style

	private void displayAll(){
	
		String s;
		String k;

		setText("");
		for (int i=0; i< rows; i++) {

			//First append the location first on the row
			k = Util.makeNum(i*columns, radix);
			k += ":";
			append(k);

			// Next append the contents
			for (int j=0; j<columns; j++){

				k = Util.makeNum(value[(i*columns)+j],radix);
				s = " "+k;
				append(s);
			}	
			append("\n");
		}
	}
}
