/*
 * Builds the simulator's main window and keeps the shared state as static fields that the
 * listeners and other classes read through Sim8: the debug window, 256-byte memory, input, output,
 * CPU, the power flag and the eight registers. init() lays the buttons and register fields out in
 * a grid, wires each button to its listener and builds the Settings and Information menus. main
 * creates the applet object, calls init and start directly, then shows the frame.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class Sim8 extends JApplet {

	/**
	 * Created first among the statics because the Memory, Output and Register constructors copy
	 * Sim8.debug, so it must already exist when they run.
	 */
	static DebugWindow	debug=new DebugWindow();

	static Memory		memory =new Memory(256); //memory initialized to 256 bytes for all programs
	static Input		input = new Input();
	static Output		output = new Output();
	static CPU			cpu=new CPU();

	static JFrame		 	frame;

	/**
	 * Checked by the Reset, Run, Step and Stop listeners before they act on the CPU; PowerListener
	 * toggles it.
	 */
	static boolean		powerOn=false;

	static 				DocDialog docDialog = new DocDialog();

	static Register ac = new Register("AC");
	static Register ix = new Register("IX");
	static Register sp = new Register("SP");
	static Register st = new Register("ST");
	static Register pc = new Register("PC");
	static Register i0 = new Register("I0");
	static Register i1 = new Register("I1");
	static Register op = new Register("OP");

	/**
	 * Bounds the register loops in the listeners; it matches the eight entries of reg below.
	 */
	static int numRegisters=8;

	/**
	 * This order is the order in which the listeners visit the registers, and ModeListener
	 * recognises the register menu by comparing against this array reference.
	 */
	static Register[] reg = {ac, ix, sp, st, pc, i0, i1, op};

	public static void main(String[] args) {

		Sim8 theapp = new Sim8();
		
		theapp.init();
		theapp.start();
		// frame is assigned inside init(), so init must run before this line.
		frame.show();
	}

	public void init() {

		frame = new JFrame("Sim8 Microcomputer");

		JPanel p = new JPanel();
		// Four rows of six cells; the 24 adds below fill the grid row by row, in order.
		p.setLayout(new GridLayout(4,6));		
		frame.getContentPane().add(p, BorderLayout.CENTER);

		// Construct the register labels and the control buttons

		S8Label pcLabel   = new S8Label("PC: ");
		S8Label acLabel   = new S8Label("AC: ");
		S8Label ixLabel   = new S8Label("IX: ");
		S8Label spLabel   = new S8Label("SP: ");
		S8Label stLabel   = new S8Label("ST: ");
		S8Label i0Label   = new S8Label("I0: ");
		S8Label i1Label   = new S8Label("I1: ");
		S8Label opLabel   = new S8Label("OP: ");

		JButton power   = new JButton("Power");
		power.addActionListener(new PowerListener());

		JButton reset   = new JButton("Reset");
		reset.addActionListener(new ResetListener());

		JButton load   = new JButton("Load");
		load.addActionListener(new LoadListener());

		JButton cycle   = new JButton("Cycle");
		cycle.addActionListener(new CycleListener());

		JButton step   = new JButton("Step");
		step.addActionListener(new StepListener());

		JButton run   = new JButton("Run");
		run.addActionListener(new RunListener());

		JButton stop   = new JButton("Stop");
		stop.addActionListener(new StopListener());
	
		// Placeholder button with no listener; it keeps Stop in the second column of the last row,
		// under Cycle, Step and Run.
		JButton blank	= new JButton("");

		//Add stuff in order 
		p.add(power);
		p.add(cycle);
		p.add(acLabel);
		p.add(ac);
		p.add(pcLabel);
		p.add(pc);
		p.add(reset);
		p.add(step);
		p.add(ixLabel);
		p.add(ix);
		p.add(i0Label);
		p.add(i0);
		p.add(load);
		p.add(run);
		p.add(spLabel);
		p.add(sp);
		p.add(i1Label);
		p.add(i1);
		p.add(blank);
		p.add(stop);
		p.add(stLabel);
		p.add(st);
		p.add(opLabel);
		p.add(op);

		JMenuBar mb = new JMenuBar();
		frame.setJMenuBar(mb);

		JMenu menu;
		JMenuItem infoItem;
		JMenu submenu;

		// Create top-level tab: Settings
		menu = new JMenu("Settings");
		mb.add(menu);	

		// Create category: Registers
		submenu = new JMenu("Registers");
		menu.add(submenu);

		JMenuItem theItem;

		theItem = new JMenuItem("Display in hexidecimal");
		// The register items pass the reg array itself, which ModeListener matches so that every
		// register changes at once.
		theItem.addActionListener(new ModeListener(reg,16));
		submenu.add(theItem);

		theItem = new JMenuItem("Display in decimal");
		theItem.addActionListener(new ModeListener(reg,10));
		submenu.add(theItem);

		theItem = new JMenuItem("Display in binary");
		theItem.addActionListener(new ModeListener(reg,2));
		submenu.add(theItem);

		// Create category: Memory
		submenu = new JMenu("Memory");
		menu.add(submenu);

		// Window control
	submenu.add(theItem = new JMenuItem("Show Window"));
	theItem.addActionListener(new VisibleListener(memory,true));
	submenu.add(theItem = new JMenuItem("Hide Window"));
	theItem.addActionListener(new VisibleListener(memory,false));


		// Format control

		theItem = new JMenuItem("Display in hexidecimal");
		theItem.addActionListener(new ModeListener(memory,16));
		submenu.add(theItem);

		theItem = new JMenuItem("Display in decimal");
		theItem.addActionListener(new ModeListener(memory,10));
		submenu.add(theItem);

		theItem = new JMenuItem("Display in binary");
		theItem.addActionListener(new ModeListener(memory,2));
		submenu.add(theItem);

		// Input and Output use the shared menu builder, which adds an ASCII mode that the register
		// and memory submenus lack.
		menu.add(new S8IOMenu("Input",input));
		menu.add(new S8IOMenu("Output",output));

		// Create category: Debug Window
		submenu = new JMenu("Debug Window");
		menu.add(submenu);

		// Window control
		submenu.add(theItem = new JMenuItem("Show Window"));
		theItem.addActionListener(new VisibleListener(debug,true));
		submenu.add(theItem = new JMenuItem("Hide Window"));
		theItem.addActionListener(new VisibleListener(debug,false));

		// Clear: only option
		theItem = new JMenuItem("Clear display");
		theItem.addActionListener(new ClearListener(debug));
		submenu.add(theItem);

		// Create top-level tab: Information
		menu = new JMenu("Information");
		mb.add(menu);	

		infoItem = new JMenuItem("Documentation");
		infoItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent act) {
							docDialog.setVisible(true);
						}
					}	
		);
		menu.add(infoItem);

		menu.add(infoItem = new JMenuItem("About Sim8"));
		infoItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent act) {
								// A new about dialog is built on each click.
								new AboutDialog();
							}
						});


	// Closing the main frame ends the whole program, including the separate memory, input, output
	// and debug frames.
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {System.exit(0);}
	});
       
	frame.pack();

	frame.setVisible(true);

	}// End of init()
	
	/**
	 * Gives the digits needed to show 0..255 in each base: 2 in hex (ff), 3 in decimal (255) and 8
	 * in binary (11111111). Any other radix, including 0 for ASCII, logs a message and gives 0.
	 */
	public static int textWordSize(int radix){
		if (radix==16) return 2;
		if (radix==10) return 3;
		if (radix==2) return 8;
		debug.line("Sim8().TextWordSize(): Bad radix");
		return 0;
	}


}
