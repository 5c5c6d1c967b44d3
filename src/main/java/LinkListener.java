/*
 * Handles hyperlink events from the documentation pane. Pointing at a link shows a hand cursor and
 * leaving restores the default. A click sends the link through DocDialog.go, so the file: rule
 * applies, and shows the matching error page when go refuses the address or fails to load it.
 */
import java.awt.Cursor;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class LinkListener implements HyperlinkListener {
    public void hyperlinkUpdate(HyperlinkEvent evt) {
        HyperlinkEvent.EventType type = evt.getEventType();

        if (type == HyperlinkEvent.EventType.ENTERED) {
            DocDialog.text.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else if (type == HyperlinkEvent.EventType.EXITED) {
            DocDialog.text.setCursor(Cursor.getDefaultCursor());
        } else if (type == HyperlinkEvent.EventType.ACTIVATED) {
            // toExternalForm gives the full URL text, which go both shows in the location field
            // and checks for the file: prefix.
            int err = DocDialog.go(evt.getURL().toExternalForm());
            if (err == DocDialog.ERR_OUTSIDE) {
                DocDialog.page("file:Documentation/outerr.html");
            }
            else if (err == DocDialog.ERR_URL) {
                DocDialog.page("file:Documentation/linkerr.html");
            }
        }
    }
}
