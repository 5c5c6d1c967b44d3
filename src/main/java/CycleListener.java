/*
 * Runs one processor clock cycle when its control fires, but only while the simulated computer is
 * powered on; otherwise it just reports in the debug window.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CycleListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        if (! Sim8.powerOn) {
            Sim8.debug.line("The computer is not turned on");
            return;
        }
        Sim8.cpu.cycle();
    }
}
