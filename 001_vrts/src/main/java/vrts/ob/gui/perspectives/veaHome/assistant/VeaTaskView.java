/*
 * Builds the Assistant view with the ID AssistantNoConnection. It holds four link buttons for
 * connecting, preferences, profile management and help, laid out by a ButtonPanel wrapped in a
 * LinkPanel. Each button gets an anonymous ILinkAction that calls a shared service, such as the
 * current skin's connect action or the singleton PreferenceAction. The view reports itself as
 * persistent and returns itself as its component.
 */
package vrts.ob.gui.perspectives.veaHome.assistant;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.preferences.PreferenceAction;
import vrts.ob.gui.core.skin.ConnectAction;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.profiles.ManageProfilesDialog;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.WaitCursorUtility;
import vrts.ob.gui.widgets.verboseLink.IButtonPanel;
import vrts.ob.gui.widgets.verboseLink.LinkPanel;

public class VeaTaskView extends JPanel implements IView {

    ObguiLinkButton mConnectButton;
    ObguiLinkButton mPreferenceButton;
    ObguiLinkButton mProfileButton;
    ObguiLinkButton mHelpButton;

    public VeaTaskView() {
	// Create the button panel
	IButtonPanel buttonPanel=new ButtonPanel(2, 2);
	// Buttons are added through linkPanel below rather than to buttonPanel directly; the 2 by 2
	// grid fits exactly these four buttons.
	LinkPanel linkPanel=new LinkPanel(buttonPanel);

	ImageIcon connectIcon=ResourceUtility.getImage("VIP_srv_connected_32.gif");
	mConnectButton = new ObguiLinkButton(ResourceUtility.getString("connectTitle"), ResourceUtility.getString("connectDesc"),
					     connectIcon);
	// The action reads mConnectButton when it runs, after the assignment above, and passes it as
	// the event source.
	mConnectButton.setLinkAction(new ILinkAction() {
		public void doAction(Window parent) {
		    ISkin skin=Environment.getCurrentSkinObject();
		    ConnectAction connectAction=skin.getConnectAction();
		    // The event uses id 0 and the command Connect; the preference button's action follows
		    // the same pattern with Preferences.
		    connectAction.actionPerformed(new ActionEvent(mConnectButton, 0, "Connect"));
		}
	    });

	ImageIcon preferencesIcon=ResourceUtility.getImage("VIP_preferences_32.gif");
	mPreferenceButton = new ObguiLinkButton(ResourceUtility.getString("preferencesTitle"), ResourceUtility.getString("preferencesDesc"),
						preferencesIcon);
	mPreferenceButton.setLinkAction(new ILinkAction() {
		public void doAction(Window parent) {
		    PreferenceAction.getPreferenceAction().actionPerformed(new ActionEvent(mPreferenceButton, 0, "Preferences"));
		}
	    });

	ImageIcon profileIcon=ResourceUtility.getImage("VIP_manage_profiles_32.gif");
	mProfileButton = new ObguiLinkButton(ResourceUtility.getString("profilesTitle"), ResourceUtility.getString("profilesDesc"),
						profileIcon);
	mProfileButton.setLinkAction(new ILinkAction() {
		public void doAction(Window parent) {
		    // The enclosing window is cast to JFrame, so this button must sit inside a JFrame.
		    new ManageProfilesDialog((JFrame)parent,true).show();
		}
	    });

	ImageIcon helpIcon=ResourceUtility.getImage("VIP_help2_32.gif");
	mHelpButton = new ObguiLinkButton(ResourceUtility.getString("helpTitle"), ResourceUtility.getString("helpDesc"),
						helpIcon);
	mHelpButton.setLinkAction(new ILinkAction() {
		public void doAction(Window parent) {
        // The wait cursor covers the parent window only while showDocument runs.
        WaitCursorUtility.showWaitCursor(parent);
        //call method to show help document
        VRTSHelp.showDocument("VEA.Introduction");
        WaitCursorUtility.hideWaitCursor(parent);
		}
	    });
	

	// add link buttons to the link panel

	linkPanel.addLinkButton(mConnectButton);
	// The order of addition sets the grid order: connect and preferences fill the first row, then
	// profiles and help fill the second.
	linkPanel.addLinkButton(mPreferenceButton);
	linkPanel.addLinkButton(mProfileButton);
	linkPanel.addLinkButton(mHelpButton);

	setLayout(new BorderLayout());
	add(linkPanel, BorderLayout.CENTER);
    }

    public String getID() {
	return "AssistantNoConnection";
    }

    public String getTitle() {
	return ResourceUtility.getString("noConnection.title");
    }

    public JComponent getViewComponent() {
	return this;
    }

    public boolean isPersistent() {
	return true;
    }

    public Image getIcon() {
	// Loads the 16-pixel icon afresh on every call.
	return ImageLoader.getImageIcon(getClass(), "VIP_assistant_16.gif").getImage();
    }

    public int getLocationPreference() {
     	return 0;
    }
    public Object clone() throws CloneNotSupportedException {
	return null;
    }
    
    /**
     * There are no properties: every key yields null.
     */
    public Object getProperty(Object key) {
	return null;
    }
}
