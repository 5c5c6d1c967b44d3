/*
 * Provides the simulator's input queue as an editable text area in its own frame: the user types
 * values and the CPU's input instruction takes them from the front. Values are
 * whitespace-separated numbers in the current radix or, with radix 0, single characters. getValue
 * blocks the calling CPU thread, polling every 5 seconds until something usable is there or a stop
 * is requested, then removes the consumed entry by rewriting the text. The methods are
 * synchronized on the area, and wait() inside them gives up that lock while polling.
 */
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Input extends JTextArea {
    DebugWindow debug = Sim8.debug;

    JScrollPane myScroller;
    JFrame myFrame;

    /**
     * Radix of the numbers in the text; 0 means ASCII characters, as setMode and getValue treat
     * it.
     */
    int radix = 16;

    public Input() {
        myScroller = new JScrollPane(this);
        myFrame = new JFrame("Sim8 Input");

        myFrame.getContentPane().add(myScroller);
        setFont(new Font("monospaced", Font.PLAIN, 12));
        setRows(12);
        setColumns(50);
        myFrame.pack();
        setEditable(true);

        // Calls the override below, so the frame starts hidden too.
        setVisible(false);
    }

    public void setVisible(boolean value) {
        super.setVisible(value);
        myFrame.setVisible(value);
    }

    public synchronized void append(String str) {
        super.append(str);
        setCaretPosition(getText().length());
    }

    synchronized void setMode(int radix) {
        // The values are read with the old radix before this.radix changes, so they can be written
        // back in the new one.
        int[] vals = Util.intsFromString(getText(), this.radix);
        if (radix == 0)
            debug.line("Input(): Changing display mode to ASCII");
        else
            debug.line("Input(): Changing display mode to base "+radix);
        this.radix = radix;
        setText(Util.stringFromInts(vals, this.radix));
    }

    synchronized void clear() {
        setText("");
    }

    synchronized int getValue() {
        if (radix == 0)
            return getValueAscii();

        // Loops until the first token parses; each failed pass can end in a 5-second wait.
        while (true) {
            StringTokenizer st = new StringTokenizer(getText());
            if (!st.hasMoreTokens()) {
                debug.line("Sim8 is waiting for input...");
                // A stop request ends the wait and hands the CPU 0 as the value read.
                if (CPU.stopRequest) {
                    debug.line("Sim8 Input operation aborted!");
                    return 0;
                }
                // Polls rather than waiting on an event, so a stop is noticed within about 5
                // seconds. wait() lets go of the lock, so the window can change meanwhile.
                try { wait(5000); } catch (Exception e) {}
                continue;
            }
            String str = st.nextToken();
            int val;
            try {
                // Only the first token is parsed, so a bad one holds back every later value until
                // it is edited out.
                val = Integer.parseInt(str, radix);
            } catch (Exception e) {
                debug.line("Input(): Bad value \""+str
                        +"\" (radix "+radix+")");
                if (CPU.stopRequest) {
                    debug.line("Sim8 Input operation aborted!");
                    return 0;
                }
                try { wait(5000); } catch (Exception g) {}
                continue;
            }
            // Re-parses the whole text and shifts each value down one place to drop the first. The
            // loop needs a -1 after the last value and copies that -1 too, e.g. [5, 7, -1] becomes
            // [7, -1, -1].
            int[] vals = Util.intsFromString(getText(), radix);
            int ix = 1;
            do {
                vals[ix-1] = vals[ix++];
            } while (vals[ix-1] != -1);
            setText(Util.stringFromInts(vals, radix));
            return val;
        }
    }

    /**
     * ASCII mode returns the first character of the raw text, whitespace included, and deletes it.
     */
    synchronized int getValueAscii() {
        String str;

        while (true) {
            str = getText();
            if (str.length() == 0) {
                debug.line("Sim8 is waiting for input...");
                if (CPU.stopRequest) {
                    debug.line("Sim8 Input operation aborted!");
                    return 0;
                }
                // No continue is needed; the loop reads the text again after the wait.
                try { wait(5000); } catch (Exception e) {}
            } else
                break;
        }

        char c = str.charAt(0);
        setText(str.substring(1, str.length()));
        return c;
    }
}
