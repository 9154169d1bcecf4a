/*
 * Shows a small mock application window, with a toolbar holding connect and disconnect buttons, a
 * menu bar and a read-only text area, so appearance settings can be seen on sample widgets. The
 * constructor builds it with view colors from the PreferenceManager. Public setters restyle one
 * group of widgets per setting. refreshPreview reads every current value from the manager and
 * pushes it through those setters. The frame, buttons and text are made inert: they take no focus,
 * the frame deselects itself when activated, and the buttons never arm.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

public class PreviewApp extends JInternalFrame {
    // Menu Definitions
    javax.swing.JMenuBar ifrm_menuBar = null;

    javax.swing.JMenu ifrm_file;

    javax.swing.JMenu ifrm_pref;

    javax.swing.JMenu ifrm_action;

    javax.swing.JMenu ifrm_help;

    javax.swing.JMenu ifrm_window;

    /**
     * Toolbar holding the two preview buttons, placed at the top of the frame.
     */
    vrts.ob.gui.core.VIPToolBar toolBar = new vrts.ob.gui.core.VIPToolBar();

    JButton bt_connect;

    JButton bt_disconnect;

    JTextArea previewText;

    JPanel backPanel;

    JPanel bottomPanel;

    /**
     * Source of the colors and fonts read at construction and by refreshPreview.
     */
    PreferenceManager pref = PreferenceManager.getPreferenceManager();

    ISkin m_currentSkin;

    public PreviewApp(String title, boolean resize, boolean close,
            boolean max, boolean iconify) {
        super(title, resize, close, max, iconify);

        getContentPane().setLayout(new BorderLayout());

        // The frame icon comes from the current skin, or the bundled product icon when the skin
        // returns none.
        m_currentSkin = vrts.ob.gui.core.Environment.getCurrentSkinObject();
        // use the skin icon, or the default product icon
        Icon temp_ic = m_currentSkin.getIcon();

        if (temp_ic != null)
            setFrameIcon(temp_ic);
        else {
            setFrameIcon(vrts.ob.gui.utils.ImageLoader.getImageIcon(this
                    .getClass(), "VIP_producticon_16.gif"));
        }

        // Both buttons are set up alike: no focus, no focus ring, no border, and an UnArmedButton
        // listener so that clicks fire no action.
        bt_connect = new JButton();
        bt_connect.setFocusable(false);
        bt_connect.setFocusPainted(false);
        bt_connect.setBorderPainted(false);
        bt_connect.addChangeListener(new UnArmedButton());
        bt_disconnect = new JButton();
        bt_disconnect.setFocusable(false);
        bt_disconnect.setFocusPainted(false);
        bt_disconnect.setBorderPainted(false);
        bt_disconnect.addChangeListener(new UnArmedButton());
        bt_connect.setIcon(ImageLoader.getImageIcon(getClass(),
                "VIP_srv_connected_16.gif"));
        bt_disconnect.setIcon(ImageLoader.getImageIcon(getClass(),
                "VIP_srv_disconnected_16.gif"));

        // Labels are shown beside the icons from the start.
        setPreviewToolText(true);

        toolBar.add(bt_connect);
        toolBar.add(bt_disconnect);
        getContentPane().add(toolBar, BorderLayout.NORTH);

        // Menu titles come from localized resource keys; the menus have no items and only display
        // the styling.
        ifrm_file = new JMenu(I18NUtility.getLocalString("MNU.FILE"));
        ifrm_pref = new JMenu(I18NUtility.getLocalString("MNU.TOOLS"));
        ifrm_action = new JMenu(I18NUtility.getLocalString("MNU.ACTION"));
        ifrm_window = new JMenu(I18NUtility.getLocalString("MENU.WINDOW"));
        ifrm_help = new JMenu(I18NUtility.getLocalString("MNU.HELP"));
        backPanel = new JPanel();

        ifrm_menuBar = new JMenuBar();
        ifrm_menuBar.add(ifrm_file);
        ifrm_menuBar.add(ifrm_pref);
        ifrm_menuBar.add(ifrm_action);
        ifrm_menuBar.add(ifrm_window);
        ifrm_menuBar.add(ifrm_help);

        // Set the Menu Bar
        setJMenuBar(ifrm_menuBar);
        backPanel.setLayout(new BorderLayout());

        // Create The First Text Area
        previewText = new vrts.common.ui.VTextArea();
        previewText.setFocusable(false);
        previewText.setEditable(false);
        // The text uses the look and feel's label font, and the same font sizes the row count
        // below.
        java.awt.Font labelFont = javax.swing.UIManager.getFont("Label.font");
        previewText.setFont(labelFont);
        // Set Multi Line with word wrap mode
        previewText.setLineWrap(true);
        previewText.setWrapStyleWord(true);
        previewText.setText(I18NUtility.getLocalString("PREVIEW.TXT"));
        previewText.setFocusable(false);
        // Row count is the line count DialogUtility returns for the text at 30 columns in the
        // label font, plus one spare row.
        previewText.setRows(DialogUtility.calculateLines(I18NUtility
                .getLocalString("PREVIEW.TXT"), 30, labelFont) + 1);
        previewText.setColumns(30); // Set the Width of Text Area

        // Initial view colors come from the current preferences.
        previewText.setBackground(pref.getViewColor());
        previewText.setForeground(pref.getViewTextColor());

        bottomPanel = new JPanel();
        backPanel.add(previewText, BorderLayout.CENTER);

        getContentPane().add(backPanel, BorderLayout.CENTER);

        // pack lays out the children, then setBounds replaces the packed size with a fixed 400 by
        // 350 frame at 10,10.
        pack();
        setBounds(10, 10, 400, 350);

        addInternalFrameListener(new PreviewListener());
        // Closing is turned off so the preview stays in place.
        setClosable(false);
        setVisible(true);
        // An empty non-opaque panel becomes the visible glass pane; being transparent, it paints
        // nothing over the preview.
        JPanel glassPane = new JPanel();
        glassPane.setOpaque(false);
        getRootPane().setGlassPane(glassPane);
        getRootPane().getGlassPane().setVisible(true);
        getRootPane().getGlassPane().setVisible(true);
        // Reapplies the current look and feel to the whole frame after it is built.
        SwingUtilities.updateComponentTreeUI(this);

    }// end Constructor

    /**
     * Deselects the frame each time it is activated, so the preview never stays the selected
     * internal frame; a vetoed deselection is logged.
     */
    private class PreviewListener implements InternalFrameListener {
        public void internalFrameIconified(InternalFrameEvent ie) {}

        public void internalFrameActivated(InternalFrameEvent ie) {
            try {
                ((JInternalFrame) ie.getSource()).setSelected(false);
            } catch (Exception e) {
                vrts.ob.ci.utils.Debug.write(this, e);
            }
        }

        public void internalFrameClosed(InternalFrameEvent ie) {}

        public void internalFrameClosing(InternalFrameEvent ie) {}

        public void internalFrameDeactivated(InternalFrameEvent ie) {}

        public void internalFrameDeiconified(InternalFrameEvent ie) {}

        public void internalFrameOpened(InternalFrameEvent ie) {}
    }// end class PreviewListener

    /**
     * Paints the general background on the panels, the menu bar, the File, Tools, Action and Help
     * menus, the toolbar and both buttons.
     */
    public void setPreviewBackground(Color cl) {
        backPanel.setBackground(cl);
        bottomPanel.setBackground(cl);
        ifrm_menuBar.setBackground(cl);
        ifrm_file.setBackground(cl);
        ifrm_pref.setBackground(cl);
        ifrm_action.setBackground(cl);
        ifrm_help.setBackground(cl);
        toolBar.setBackground(cl);
        bt_connect.setBackground(cl);
        bt_disconnect.setBackground(cl);
    }

    public void setPreviewViewBackColor(Color cl) {
        previewText.setBackground(cl);
    }

    public void setPreviewViewForeColor(Color cl) {
        previewText.setForeground(cl);
    }

    public void setPreviewViewFont(java.awt.Font ft) {
        previewText.setFont(ft);
    }

    /*
     * Shows or hides the text beside the tool bar icons
     */

    public void setPreviewToolText(boolean align) {
        // false clears both labels, leaving icon-only buttons; true sets the localized connect and
        // disconnect texts again.
        if (!align) {
            bt_connect.setText("");
            bt_disconnect.setText("");
        } else {
            bt_connect.setText(I18NUtility.getLocalString("BTN.CONNECT"));
            bt_disconnect.setText(I18NUtility.getLocalString("BTN.DISCONNECT"));
        }
    }

    /**
     * Places the button text relative to the icon by a code: "0" above, "1" below, "2" trailing,
     * and any other value leading, each centered on the other axis. The labels are cleared and
     * then always set again, so text shows whatever setPreviewToolText set before. A null code
     * throws NullPointerException.
     */
    public void setPreviewToolTextAlign(String align) {
        bt_connect.setText("");
        bt_disconnect.setText("");
        if (align.equals("0")) {
            bt_connect.setVerticalTextPosition(SwingConstants.TOP);
            bt_connect.setHorizontalTextPosition(SwingConstants.CENTER);
            bt_disconnect.setVerticalTextPosition(SwingConstants.TOP);
            bt_disconnect.setHorizontalTextPosition(SwingConstants.CENTER);
            bt_connect.setText(I18NUtility.getLocalString("BTN.CONNECT"));
            bt_disconnect.setText(I18NUtility.getLocalString("BTN.DISCONNECT"));
        }

        else if (align.equals("1")) {
            bt_connect.setVerticalTextPosition(SwingConstants.BOTTOM);
            bt_connect.setHorizontalTextPosition(SwingConstants.CENTER);
            bt_disconnect.setVerticalTextPosition(SwingConstants.BOTTOM);
            bt_disconnect.setHorizontalTextPosition(SwingConstants.CENTER);
            bt_connect.setText(I18NUtility.getLocalString("BTN.CONNECT"));
            bt_disconnect.setText(I18NUtility.getLocalString("BTN.DISCONNECT"));
        }

        else if (align.equals("2")) {
            bt_connect.setHorizontalTextPosition(SwingConstants.TRAILING);
            bt_connect.setVerticalTextPosition(SwingConstants.CENTER);
            bt_disconnect.setHorizontalTextPosition(SwingConstants.TRAILING);
            bt_disconnect.setVerticalTextPosition(SwingConstants.CENTER);
            bt_connect.setText(I18NUtility.getLocalString("BTN.CONNECT"));
            bt_disconnect.setText(I18NUtility.getLocalString("BTN.DISCONNECT"));
        }

        else {
            bt_connect.setHorizontalTextPosition(SwingConstants.LEADING);
            bt_connect.setVerticalTextPosition(SwingConstants.CENTER);
            bt_disconnect.setHorizontalTextPosition(SwingConstants.LEADING);
            bt_disconnect.setVerticalTextPosition(SwingConstants.CENTER);
            bt_connect.setText(I18NUtility.getLocalString("BTN.CONNECT"));
            bt_disconnect.setText(I18NUtility.getLocalString("BTN.DISCONNECT"));
        }
    }

    /**
     * Colors the text of the four menus and both buttons; the menu bar's own foreground is left as
     * it is.
     */
    public void setPreviewForeground(Color cl) {
        ifrm_file.setForeground(cl);
        ifrm_pref.setForeground(cl);
        ifrm_action.setForeground(cl);
        ifrm_help.setForeground(cl);
        bt_connect.setForeground(cl);
        bt_disconnect.setForeground(cl);
    }

    /**
     * Only the bar itself; the menus on it keep their own background.
     */
    public void setPreviewMenuBarBackground(Color cl) {
        ifrm_menuBar.setBackground(cl);
    }

    public void setPreviewMenuBackground(Color cl) {
        ifrm_file.setBackground(cl);
        ifrm_pref.setBackground(cl);
        ifrm_action.setBackground(cl);
        ifrm_help.setBackground(cl);
    }

    /**
     * System font applies only to the two toolbar buttons.
     */
    public void setPreviewSystemFont(java.awt.Font ft) {
        bt_connect.setFont(ft);
        bt_disconnect.setFont(ft);
    }

    public void setPreviewMenuFont(java.awt.Font ft) {
        ifrm_file.setFont(ft);
        ifrm_pref.setFont(ft);
        ifrm_action.setFont(ft);
        ifrm_help.setFont(ft);
    }

    public void setPreviewMenuForeground(Color cl) {
        ifrm_file.setForeground(cl);
        ifrm_pref.setForeground(cl);
        ifrm_action.setForeground(cl);
        ifrm_help.setForeground(cl);
    }

    /**
     * Order matters: setPreviewBackground and setPreviewForeground also color the menus and menu
     * bar, so the menu-specific calls must run after them to win. With a gray background and a
     * white menu background, File ends up white.
     */
    public void refreshPreview() {
        setPreviewBackground(pref.getBackgroundColor());
        setPreviewForeground(pref.getForegroundColor());
        setPreviewMenuBackground(pref.getMenuBackground());
        setPreviewMenuBarBackground(pref.getMenuBarBackground());
        setPreviewMenuForeground(pref.getMenuForeground());
        setPreviewMenuFont(pref.getMenuFont());
        setPreviewViewBackColor(pref.getViewColor());
        setPreviewViewForeColor(pref.getViewTextColor());
        setPreviewViewFont(pref.getViewFont());
        setPreviewSystemFont(pref.getSystemFont());

    }

    /**
     * Keeps the frame out of keyboard focus traversal, in line with the unfocusable buttons and
     * text.
     */
    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Forces the model back to unarmed on every state change; a button model fires its action only
     * when released while armed, so pressing a preview button does nothing.
     */
    private class UnArmedButton implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            JButton btn = (JButton) e.getSource();
            btn.getModel().setArmed(false);
        }
    }

}// end class
