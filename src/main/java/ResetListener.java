/*
 * With power on, stops a running CPU, waits for it to halt and zeroes the registers, leaving
 * memory and the I/O windows as they are; otherwise it only logs.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {

	CPU cpu;
	DebugWindow debug;

	ResetListener(){
		cpu=Sim8.cpu;
		debug=Sim8.debug;
	}

	public void actionPerformed (ActionEvent e) {

		if (Sim8.powerOn==false){
			debug.line("The computer is not turned on");
		}
		else {
			//stop the CPU and clear the registers
			
			if (CPU.isRunning){
				cpu.stop();
				while (CPU.isRunning) {}
			}
			
			for (int i=0;i<Sim8.numRegisters;i++)
				Sim8.reg[i].setValue(0);
				
			debug.line("CPU Reset");
		}

	}
}
