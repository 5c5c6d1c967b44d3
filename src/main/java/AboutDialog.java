import javax.swing.JDialog;
import javax.swing.JOptionPane;

class AboutDialog extends JDialog {
        private JOptionPane optionPane;

        public AboutDialog() {
                optionPane = new JOptionPane();
                setContentPane(optionPane);
                // showMessageDialog is modal, so the constructor returns only after the user
                // dismisses the box.
                JOptionPane.showMessageDialog(null,

                "Sim 8 MicroComputer Simulator\n"
                        + Info.version + " - " + Info.date+"\n"
                        + "Compiled on: " + Info.hostname + "\n"
                        + "\n"
                        + "Copyright (c) 1999 - 2002 Example Software, Springfield XX, USA\n"
                        + "\n"
                        + "Sim8 is provided free of charge for instructional purposes.\n"
                        + "For more information, contact:\n"
                        + "\n"
                        + "Jane Doe\n"
                        + "Example Software\n"
                        + "PO Box 100\n"
                        + "Springfield XX 00000\n"
                        + "USA\n"
                        + "\n"
                        + "info@sim8.example\n"
                        + "+1 555 010 0000 \n",
                        "About Sim8",
                        JOptionPane.PLAIN_MESSAGE);
        }
}
