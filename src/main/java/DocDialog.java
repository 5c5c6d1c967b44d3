/*
 * Provides a documentation browser window that shows local HTML pages in an uneditable editor
 * pane, with a Back to Index button and a location field. Navigation goes through go(), which
 * accepts only URLs starting with file:, in any case, and reports failures as error codes. Callers
 * then show an error page with page(), which loads without those checks. The pane and location
 * field are static, so LinkListener can drive them and every DocDialog shares them.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

class DocDialog extends JFrame {
	static DebugWindow debug = Sim8.debug;
	// Documentation Window components
	static JEditorPane text = new JEditorPane();
	static JTextField location = new JTextField();
	/**
	 * Relative file URL, so the path is looked up from the process's working directory.
	 */
	static final String DOCUMENTATION_HOME = "file:Documentation/index.html";
	/**
	 * Return codes of go(); 0 means the page was loaded.
	 */
	static final int ERR_OUTSIDE = 1;
	static final int ERR_URL = 2;

    public DocDialog() {

        // Create documentation window
		super("Sim8 Documentation");
		setVisible(false);

		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());

		location.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int err;
				// For a JTextField the action command is its text, so this is what the user typed.
				String url = evt.getActionCommand();
				err = go(url);
				if (err == ERR_OUTSIDE)
					page("file:Documentation/outerr.html");
				else if (err == ERR_URL)
					page("file:Documentation/linkerr.html");
			}
		});

		AbstractButton b = new JButton("Back to Index");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				go(DOCUMENTATION_HOME);
			}
		});

		JToolBar toolbar = new JToolBar();
		toolbar.add(b);
		toolbar.add(new JLabel("  Location:"));
		toolbar.add(location);
		pane.add(toolbar, BorderLayout.NORTH);

        text.setEditable(false);
        // LinkListener routes clicked links back through go(), so the file: rule also holds for
        // links inside pages.
        text.addHyperlinkListener(new LinkListener());

        JScrollPane sp = new JScrollPane(text);
		sp.setPreferredSize(new Dimension(600, 600));

		pane.add(sp, BorderLayout.CENTER);
		pack();
		// Loads the index page while the window is built, before it is shown.
		go(DOCUMENTATION_HOME);
	}

    /**
     * Loads a page without the file: check or an error code; it is used for the error pages and
     * only logs a failure.
     */
    static void page(String url) {
        try {
            URL page = new URL(url);
            text.setPage(page);
        } catch (Exception ex) {
            debug.line("DocDialog(): bad url \""+url+"\"");
        }
    }

    static int go(String url) {
        int err;
		// The requested address is shown even if it is then refused.
		location.setText(url);
		// Only local documentation pages may be shown
        if (url.regionMatches(true, 0, "file:", 0, 5)) {
            try {
                URL page = new URL(url);
                // setPage loads an HTML page in the background, so a missing one is found here.
                page.openStream().close();
                text.setPage(page);
                err = 0;
            } catch (Exception ex) {
                debug.line("DocDialog(): bad url \""+url+"\"");
                err = ERR_URL;
            }
        } else {
            debug.line("Can't browse outside the Sim8 documentation");
            err = ERR_OUTSIDE;
        }
        return err;
	}

}
