/*
 * Builds a preference-colored panel with a bold title, a wrapped intro paragraph and a grid of
 * link buttons, with a watermark image anchored bottom right. The constructor nests the grid
 * inside a mid panel, and the mid panel inside a column panel. Callers then add or remove
 * VerboseLinkButton instances in that grid. A listener registered with the shared
 * PreferenceManager reruns applyUserPreferences on each preference change, which recolors every
 * nested panel and restyles the intro text and title.
 */
package vrts.ob.gui.perspectives.veaHome.assistant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.widgets.verboseLink.IButtonPanel;
import vrts.ob.gui.widgets.verboseLink.VerboseLinkButton;

public class ButtonPanel extends JPanel implements IButtonPanel {
    JPanel mButtonPanel = null;
    JPanel mOuterPanel = null;
    JPanel mMidPanel = null;
    JPanel mWatermarkPanel = null;
    IntroPanel mIntroPanel = null;
    JLabel mVeaHomeLabel = null;
    PanelPreferenceListener mPrefListener = null;

    public ButtonPanel(int rows, int cols) {
	mOuterPanel = new JPanel();
	mOuterPanel.setLayout(new SingleColumnLayout(10));

	mVeaHomeLabel = new JLabel(ResourceUtility.getString("veaHomeTitle"));
	Font cFont = UIManager.getDefaults().getFont("Panel.font");
	// The title font is the look-and-feel panel font made bold at 22 points.
	Font titleFont = cFont.deriveFont(Font.BOLD, (float)22.0);
        mVeaHomeLabel.setFont(titleFont);
	mVeaHomeLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
	mOuterPanel.add(mVeaHomeLabel);

	String introText = ResourceUtility.getString("veaHomeIntro");
        // 650 is the intro's preferred width, which IntroPanel also uses as the wrap width when it
        // computes its preferred height.
        mIntroPanel = new IntroPanel(introText, 650);
	mIntroPanel.setBorder(new EmptyBorder(0,0,0,12));
	mOuterPanel.add(mIntroPanel);

	mButtonPanel = new JPanel();
	// With VeaTaskView's 2 by 2 and four buttons, this yields two rows of two cells.
	GridLayout layout = new GridLayout(rows, cols, 10, 25); //hgap, vgap
	mButtonPanel.setLayout(layout);
	
	mMidPanel=new JPanel();
	mMidPanel.setLayout(new BorderLayout());
	// WEST keeps the grid at its preferred width instead of stretching it across the mid panel.
	mMidPanel.add(mButtonPanel,BorderLayout.WEST);
	mMidPanel.setBorder(BorderFactory.createEmptyBorder(8,0,0,12));
	mOuterPanel.add(mMidPanel);
	setLayout(new BorderLayout());
	// NORTH keeps the content at its preferred height at the top, with the watermark held at the
	// bottom by SOUTH.
	add(mOuterPanel,BorderLayout.NORTH);
	setBorder(new EmptyBorder(12, 12, 0, 0));

	JLabel watermarkLabel=new JLabel(ResourceUtility.getImage("VIP_watermark_veaHome.png"));

	mWatermarkPanel=new JPanel();
	mWatermarkPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

	mWatermarkPanel.add(watermarkLabel);
	add(mWatermarkPanel, BorderLayout.SOUTH);
	mPrefListener = new PanelPreferenceListener();
	PreferenceManager.getPreferenceManager().addPreferencesListener(mPrefListener);

	// This runs last because it touches every panel and label created above.
	applyUserPreferences();
    }

    public void addLinkButton(VerboseLinkButton b) {
	mButtonPanel.add(b);
    }

    public void removeLinkButton(VerboseLinkButton b) {
	mButtonPanel.remove(b);
    }
    
    public void removeAllButtons() {
	mButtonPanel.removeAll();
    }

    private void applyUserPreferences() {
	Color viewColor = PreferenceManager.getPreferenceManager().getViewColor();
	// Rebuilding the color from red, green and blue drops any alpha, so the background is always
	// opaque.
	Color panelColor=new Color(viewColor.getRed(),viewColor.getGreen(),viewColor.getBlue());
	mButtonPanel.setBackground(panelColor);
	mOuterPanel.setBackground(panelColor);
	mMidPanel.setBackground(panelColor);
	mWatermarkPanel.setBackground(panelColor);
	mIntroPanel.setBackground(panelColor);
	setBackground(panelColor);

	Font viewFont=PreferenceManager.getPreferenceManager().getViewFont();
	Color fontColor = PreferenceManager.getPreferenceManager().getViewTextColor();
	mIntroPanel.setTextFont(viewFont);
	mIntroPanel.setTextColor(fontColor);
	
	Color titleColor = PreferenceManager.getPreferenceManager().getLinkColor();
	mVeaHomeLabel.setForeground(titleColor);
    }

    private class PanelPreferenceListener implements PreferencesEventListener {
	public void preferencesChanged() {
	    applyUserPreferences();
	}
    }
}
