/*
 * Starts the CPU running when power is on; otherwise it only logs a message.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunListener implements ActionListener {

	public void actionPerformed (ActionEvent e) {

		if (Sim8.powerOn==false){
			Sim8.debug.line("The computer is not turned on");
		}
		else
			Sim8.cpu.run();
	}

}
