/*
 * Button styled as a hyperlink. Every constructor calls convertToLink, which drops the border and
 * content fill, sets a hand cursor and makes the text blue. Only the constructor with an underline
 * flag can install UnderlineButtonUI, which paints the text blue and draws a line under it.
 * MetalLinkButtonUI is a Windows button delegate that stops the text from shifting when the button
 * is pressed.
 */
package vrts.ob.gui.widgets;

import com.sun.java.swing.plaf.windows.WindowsButtonUI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 *	Button that looks like an HTML link
 *
 */
public class LinkButton extends JButton {
    public LinkButton() {
        convertToLink();
    }

    public LinkButton(Action action) {
        super(action);
        convertToLink();
    }

    public LinkButton(Action action, boolean underline) {
        super(action);
        convertToLink(underline);
    }

    public LinkButton(Icon icon) {
        super(icon);
        convertToLink();
    }

    public LinkButton(String text) {
        super(text);
        convertToLink();
    }

    public LinkButton(String text, Icon icon) {
        super(text, icon);
        convertToLink();
    }

    private void convertToLink() {
        // setup button to look like HTML link
        setBorderPainted(false);
        setContentAreaFilled(false);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        setForeground(Color.blue);
    }

    private void convertToLink(boolean underline) {
        convertToLink();
        if (underline) {
            setUI(new UnderlineButtonUI(this));
        }
    }

    /**
     * When updateUI runs, the UI manager looks up the delegate under this ID rather than under the
     * standard button ID.
     */
    public String getUIClassID() {
        return("LinkButtonUI");
    }

    public static class MetalLinkButtonUI extends WindowsButtonUI {
        private final LinkButton linkButton;

        public MetalLinkButtonUI(LinkButton linkButton) {
            this.linkButton = linkButton;
            defaultTextShiftOffset = 0;
        }

        protected void installDefaults(AbstractButton b ) {
            super.installDefaults(b);
            // Set again after super.installDefaults, because that call loads the text shift offset
            // from the look and feel defaults and would replace the zero set in the constructor.
            defaultTextShiftOffset = 0;
        }
    }

    private static class UnderlineButtonUI extends BasicButtonUI {
        private final LinkButton linkButton;

        private UnderlineButtonUI(LinkButton linkButton) {
            this.linkButton = linkButton;
        }

        protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
            g.setColor(Color.blue);
            super.paintText(g, c, textRect, text);
            // Drawn after the text, along the bottom edge of the text rectangle, so the line spans
            // the full text width.
            g.drawLine(textRect.x, textRect.y + textRect.height,
                textRect.x + textRect.width, textRect.y + textRect.height);
        }
    }
}
