/*
 * Drives the documentation dialog and one shipped example program through the running simulator.
 * Pages load in the background, so each check polls the dialog's editor until its URL ends in the
 * expected file and its text holds a marker. Addresses are typed into the location field and
 * submitted on the event thread, and links are followed by firing hyperlink events at the editor.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

/**
 * The documentation browser and the example program shipped beside the code.
 */
class DocumentationTest extends TestMachine {

	/**
	 * Any exception while a page is still loading counts as not ready yet, so the poll simply goes
	 * on until waitFor's timeout.
	 */
	private static void waitForPage(String name, String text) throws InterruptedException {
		waitFor(() -> {
			try {
				URL page = DocDialog.text.getPage();
				return page != null && page.getFile().endsWith(name) && DocDialog.text.getDocument()
						.getText(0, DocDialog.text.getDocument().getLength()).contains(text);
			} catch (Exception e) {
				return false;
			}
		}, name);
	}

	private static void type(String address) throws Exception {
		// Runs on the event thread and posts an action event, so the location field reacts as if
		// Enter had been pressed.
		SwingUtilities.invokeAndWait(() -> {
			DocDialog.location.setText(address);
			DocDialog.location.postActionEvent();
		});
	}

	@Test
	void documentationOpensAtTheIndexAndShowsOnlyItsOwnPages() throws Exception {
		click(menu("Information", "Documentation"));
		assertTrue(Sim8.docDialog.isShowing());
		waitForPage("Documentation/index.html", "Class II: one-byte operations");
		type("http://example.com/");
		// An outside address shows the error page, yet the location field keeps the address that
		// was typed.
		waitForPage("Documentation/outerr.html", "Outside the documentation");
		assertEquals("http://example.com/", DocDialog.location.getText());
	}

	@Test
	void linksBadAddressesAndBackToIndex() throws Exception {
		type("file:Documentation/missing.html");
		waitForPage("Documentation/linkerr.html", "Page not found");
		URL index = new URL(DocDialog.text.getPage(), "index.html");
		SwingUtilities.invokeAndWait(() -> DocDialog.text.fireHyperlinkUpdate(
				new HyperlinkEvent(DocDialog.text, HyperlinkEvent.EventType.ACTIVATED, index)));
		waitForPage("Documentation/index.html", "Program files");
		// Swapping "index" for "outerr" in the home address gives the error page's own address.
		type(DocDialog.DOCUMENTATION_HOME.replace("index", "outerr"));
		waitForPage("Documentation/outerr.html", "Outside the documentation");
		// The dialog's first button goes back to the home page and puts the home address back in
		// the location field.
		click(find(Sim8.docDialog, JButton.class).get(0));
		waitForPage("Documentation/index.html", "Program files");
		assertEquals(DocDialog.DOCUMENTATION_HOME, DocDialog.location.getText());
	}

	@Test
	void exampleProgramWritesTheSumOfTwoTypedNumbers() throws Exception {
		// With both windows in hex, 05 plus 07 is written out as "0c ", and both typed values are
		// used up, leaving Input empty.
		click(menu("Settings", "Input", "Display in hexidecimal"));
		click(menu("Settings", "Output", "Display in hexidecimal"));
		new Loader("Programs/add.s8");
		Sim8.input.setText("05 07");
		press("Run");
		waitIdle();
		assertEquals("0c ", Sim8.output.getText());
		assertEquals("", Sim8.input.getText());
	}
}
