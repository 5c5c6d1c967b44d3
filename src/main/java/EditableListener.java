import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

// Set various windows to be editable (TRUE) or not (FALSE)
class EditableListener implements ActionListener {
    JTextComponent obj;
    boolean edit;

    EditableListener(JTextComponent obj, boolean edit) {
        this.obj = obj;
        this.edit = edit;
    }

    /**
     * The same flag is applied on every action, so one listener only switches one way.
     */
    public void actionPerformed(ActionEvent event) {
        obj.setEditable(edit);
    }
}
