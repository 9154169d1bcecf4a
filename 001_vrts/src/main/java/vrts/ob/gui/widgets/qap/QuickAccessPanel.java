package vrts.ob.gui.widgets.qap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

import vrts.common.ui.border.VThinBevelBorder;
import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.VIPToolBar;
import vrts.ob.gui.core.preferences.GeneralSettings;
import vrts.ob.gui.plaf.ColorSet;

/**
 * <p> This class defines the Quick Access Panel.</p>
 * <p> This component is more a mechanism for displaying the buttons than it
 * currently is a mechanism for displaying contents.</p>
 *
 */
public class QuickAccessPanel
    extends VIPToolBar
    implements PreferenceListener {
    /**
     * Name of the application preference node whose changes trigger a refresh of the buttons.
     */
    final static String QAP_PREFERENCE_APP = "veaApplication";
    Color m_backgroundColor;
    ButtonGroup m_group;

    /**
     * <p> Constructor.</p>
     *
     */
    public QuickAccessPanel() {
	super();
	init();
    } // end of constructor

    /**
     * <p> Constructor.</p>
     * @param orientation The orientation of the panel.
     *
     */
    public QuickAccessPanel(final int orientation) {
	super(orientation);
	init();
    } // end of constructor

    private void init() {
	ColorSet colors = (ColorSet) UIManager.get("QAP.colorSet");
	m_backgroundColor = colors.qapBackground;
	// All QAPButtons added to this panel share one group, so only one of them can be selected at a
	// time.
	m_group = new ButtonGroup();
	setRollover(true);
	setBorder(new CompoundBorder(new VThinBevelBorder(1),
				     BorderFactory.createEmptyBorder(5,5,5,4)));
	setBackground(m_backgroundColor);
	setLayout(new SingleColumnLayout(3));
	setFloatable(false);
	// Registers for preference changes at construction time and throws if there is no current
	// wallet.
	WalletManager.getWalletManager()
	    .getCurrentWallet().getApplicationPreference(QAP_PREFERENCE_APP)
	    .addPreferenceListener(this);
    } // end of init

    public Color getBackground() {
	Color color;
	if((color = m_backgroundColor) != null) {
	    return color;
	} // end of if ()
	Container parent;
	if((parent = getParent()) != null) {
	    color = parent.getBackground();
	} // end of if ()
	return color;
    } // end of method getBackground

    // javax.swing.Container
    
    /**
     * <p> Adds the specified component to this container at the given
     * position.</p>
     * @param comp     The component to add.
     * @param constraints  An object expressing layout constraints for this component.
     * @param index The position in the container's list at which to insert the component.
     *
     */
    protected void addImpl(java.awt.Component comp,
			   Object constraints,
			   int index) {
	// The tooltip is captured before adding and restored afterwards, because the superclass add
	// can replace it.
	String toolTip = null;
	if (comp instanceof QAPButton) {
	    m_group.add((QAPButton) comp);
	    toolTip = ((QAPButton) comp).getToolTipText();
	} // end of if ()
        super.addImpl(comp, constraints, index);
	if (comp instanceof QAPButton) {
	    ((QAPButton) comp).setToolTipText(toolTip);
	} // end of if ()
	// Every added component is cast to AbstractButton, so only buttons may be added to this panel.
	rectifyButtonUI((AbstractButton) comp);
    } // end of method addImpl

    // vrts.ob.common.preferences.event.PreferenceListener
    
    /**
     * <p> This method is part of the preference listener interface.</p>
     * @param e The event that has been fired.
     *
     */
    public void preferenceChanged(final PreferenceChangeEvent e) {
	String key = e.getPreferenceName();
	if (key.equals("QAP_ICON")) {
	    rectifyUI();
	    // Changing the icon mapping alters button sizes, so the layout has to be recomputed.
	    invalidate();
	} // end of if ()
    } // end of method preferenceChanged

    /**
     * <p> This method is used to rectify the button's UI to our specific needs.
     * This method will be called each time a button is added.</p>
     * @param button The button to rectify.
     *
     */
    protected void rectifyButtonUI(final AbstractButton button) {
	// Requires the button to carry an AbstractAction. Mapping 0 shows only the small icon; mapping
	// 2 shows the large icon with the stored label, cut at "..." and with the mnemonic cleared.
	AbstractAction action = (AbstractAction) button.getAction();
	int iconPreference = GeneralSettings.getQAPMapping();
	int textLocation = AbstractButton.BOTTOM;
	if (iconPreference == 0) {
	    Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
	    button.setText("");
            button.setIcon(icon);
	} else if (iconPreference == 2) {
	    Icon icon = (Icon) action.getValue("LARGE_ICON");
	    button.setIcon(icon);
	    Object obj = button.getClientProperty("Text");
	    if (obj != null) {
		String text = obj.toString();
		int index = text.indexOf("...");
		if (index != -1) {
		    text = text.substring(0, index);
		} // end of if ()
		text = text.trim();
		button.setText(text);
		button.setMnemonic(0);
	    } // end of if ()
	} // end of if ()
	if (textLocation == AbstractButton.TOP ||
	    textLocation == AbstractButton.BOTTOM) {
	    button.setVerticalTextPosition(textLocation);
	    button.setHorizontalTextPosition(AbstractButton.CENTER);
	} // end of if ()
    } // end of method rectifyButtonUI

    protected void rectifyButtonSize() {
    } // end of method rectifyButtonSize
    
    /**
     * Same brightening rule as QAPButton.brighter.
     */
    public Color brighter(final Color c, final double fraction) {
	int red = c.getRed();
	int green = c.getGreen();
	int blue = c.getBlue();
	int i = (int)(1.0/(1.0-fraction));
	if ( red == 0 && green == 0 && blue == 0) {
	    return new Color(i, i, i);
	} // end of if ()
	if ( red > 0 && red < i ) red = i;
	if ( green > 0 && green < i ) green = i;
	if ( blue > 0 && blue < i ) blue = i;
	return new Color(Math.min((int)(red/fraction), 255),
			 Math.min((int)(green/fraction),255),
			 Math.min((int)(blue/fraction),255));
    } // end of method brighter

} // end of class QuickAccessPanel
