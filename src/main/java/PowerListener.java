/*
 * Toggles the shared power flag. Turning off stops a running CPU, waits until it stops, then
 * zeroes the registers and clears memory, input and output. Turning on only sets the flag.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PowerListener implements ActionListener {

	CPU cpu;
	DebugWindow debug;

	PowerListener(){
		cpu=Sim8.cpu;
		debug=Sim8.debug;
	}

	public void actionPerformed (ActionEvent e) {

		if (Sim8.powerOn){
			//turn off
			
			if (CPU.isRunning){
				cpu.stop();
				while (CPU.isRunning) {}
			}
			
			for (int i=0;i<Sim8.numRegisters;i++)
				Sim8.reg[i].setValue(0);

			Sim8.memory.clear();
			Sim8.input.clear();
			Sim8.output.clear();

			Sim8.powerOn=false;
			debug.line("Sim8 power turned off");
		}
		else {
			//turn on
			Sim8.powerOn=true;
			debug.line("Sim8 power turned on");
		}
	}
}
