/*
 * Loads a program file into the simulator when its control fires. It refuses while the power is
 * off or the CPU is running, asks for a file starting in the Programs directory, and hands the
 * chosen path to Loader.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class LoadListener implements ActionListener {
    Memory memory = Sim8.memory;
    DebugWindow debug = Sim8.debug;
    String fileName;

    public void actionPerformed(ActionEvent event) {
        if (! Sim8.powerOn) {
            debug.line("The computer is not turned on");
            return;
        }
        // No loading while the CPU is running.
        if (CPU.isRunning) {
            debug.line("CPU is running, can't load");
            return;
        }

        // A relative directory name, looked up from the working directory.
        JFileChooser fileChooser = new JFileChooser("Programs");

        int retval = fileChooser.showOpenDialog(null);
        if (retval != JFileChooser.APPROVE_OPTION) {
            debug.line("LoadListener(): No file chosen");
            return;
        }

        // Joins the chooser's current directory and the file's name with /, e.g. directory
        // Programs and file a.txt give Programs/a.txt.
        fileName = fileChooser.getCurrentDirectory().getPath()+"/"
            +fileChooser.getSelectedFile().getName();

        // No reference to the Loader is kept.
        new Loader(fileName);
    }
}
