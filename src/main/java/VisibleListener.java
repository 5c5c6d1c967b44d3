/*
 * Shows or hides one text component when its menu item fires, using the visibility fixed at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

class VisibleListener implements ActionListener {

    JTextComponent win;
    boolean vis;

    VisibleListener(JTextComponent win, boolean vis){
        this.win = win;
	this.vis = vis;
    }

    public void actionPerformed (ActionEvent e) {
        win.setVisible(vis);
    }

}
