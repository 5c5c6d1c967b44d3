/*
 * Provides a read-only, monospaced text area in its own frame that collects the simulator's
 * diagnostic messages. Showing or hiding the area also shows or hides the frame. append, clear and
 * line are synchronized so CPU threads and the UI can write to it.
 */
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DebugWindow extends JTextArea {
    JScrollPane myScroller = new JScrollPane(this);
    JFrame myFrame = new JFrame("Sim8 Debug Window");

    DebugWindow() {
        myFrame.getContentPane().add(myScroller);
        setFont(new Font("monospaced", Font.PLAIN, 12));
        setRows(24);
        setColumns(60);
        myFrame.pack();
        setEditable(false);

        // Calls the override below, so the frame starts hidden too.
        setVisible(false);
    }

    public void setVisible(boolean value) {
        super.setVisible(value);
        myFrame.setVisible(value);
    }

    public synchronized void append(String str) {
        super.append(str);
        // Moves the caret to the end so the scroll pane follows the newest text.
        setCaretPosition(getText().length());
    }

    synchronized void clear() {
        setText("");
    }

    synchronized void line(String str) {
        append(str + "\n");
    }
}
