/*
 * Clears one of the three text windows when its control fires. The window is picked by comparing
 * the stored object by identity with Sim8's debug, input and output windows.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
    Object win;

    ClearListener(Object win) {
        this.win = win;
    }

    public void actionPerformed(ActionEvent event) {
        if (win == Sim8.debug) {
            Sim8.debug.clear();
        } else if (win == Sim8.input) {
            Sim8.input.clear();
        } else if (win == Sim8.output) {
            Sim8.output.clear();
        } else {
            // Any other object, null included, is only reported.
            Sim8.debug.line("ClearListener(): passed bad object: "+win);
        }
    }
}
