/*
 * Passes a display-base change from a menu item to the register array, memory, input or output
 * window, picking the target by comparing the stored object's identity against the shared Sim8
 * fields.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeListener implements ActionListener {

	Object obj;	//register array or a display component
	int mode;

	ModeListener(Object obj, int mode){

		this.obj=obj;
		this.mode=mode;
	}

	public void actionPerformed (ActionEvent e) {

		// For the register array, the mode goes to each of the numRegisters registers in turn.
		if (obj==Sim8.reg)
			for (int i=0;i<Sim8.numRegisters;i++)
				 Sim8.reg[i].setMode(mode);
		else if (obj==Sim8.memory)
			Sim8.memory.setMode(mode);
		else if (obj==Sim8.input)
			Sim8.input.setMode(mode);
		else if (obj==Sim8.output)
			Sim8.output.setMode(mode);
		else
			Sim8.debug.line("ModeListener(): passed bad object: "+obj);
	}
}
