/*
 * A panel with a large bold title above a wrapped message, used when there are no tasks to show.
 * The constructor shows the domain message when given null; otherwise it shows and keeps the given
 * text as the custom message. setMessage later switches between the domain, agent and custom
 * texts. applyUserPreferences recolors the panel, message and title from the preference manager.
 */
package vrts.ob.gui.perspectives.assistant;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.widgets.WBTextArea;

/**
 * Panel which displays a static message when no tasks
 */
public class NoTaskPanel extends JPanel 
 {
  final public static int DOMAIN_NOTASK_MSG = 1;
  final public static int AGENT_NOTASK_MSG = 2;
  final public static int CUSTOM_MSG = 3;

  /**
   * Both texts are read from resources once, when the class loads, and are shared by every
   * instance.
   */
  static String mDomainText = ResourceUtility.getString("noTaskIntro.domain.msg");
  static String mAgentText = ResourceUtility.getString("noTaskIntro.agent.msg");

  JLabel mTitleLabel = null;
  WBTextArea mIntroText = null;

  /**
   * The default is a single space, so setMessage with CUSTOM_MSG on a panel built with null shows
   * blank text rather than null.
   */
  String mCustomText = " ";

  int mMsgType = CUSTOM_MSG;

  public NoTaskPanel(String textMessage) {
    
    super();
    
    setLayout( new SingleColumnLayout( 12));

    String header = ResourceUtility.getString("noTaskPanel.title");
    // create the title label
    mTitleLabel = new JLabel( header);
    // make the font bigger
    Font cFont = PreferenceManager.getPreferenceManager().getViewFont();
    // The title uses the preference view font, bold, at 22 points. It is fixed at construction, so
    // later font changes in preferences do not resize it.
    Font titleFont = cFont.deriveFont( Font.BOLD, (float)22);
    
    mTitleLabel.setFont( titleFont);
		
    mTitleLabel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 0));
    add( mTitleLabel);

    String introMsg;
    if ( textMessage == null) {
      introMsg = mDomainText;
      mMsgType = DOMAIN_NOTASK_MSG;
    } else {
      introMsg = textMessage;
      mCustomText = textMessage;
      mMsgType = CUSTOM_MSG;
    }
    
    // creating the inner text area via the text area helper
    mIntroText = new WBTextArea( introMsg, 200);
    add ( mIntroText);

    // set the overall panel border
    setBorder( new EmptyBorder( 12, 12, 12, 12));

  }

  public NoTaskPanel() {
    this( null);
  }

  public void setMessage( int msgType) {
    mMsgType = msgType;
    String msg = null;
    switch ( mMsgType) {
    case DOMAIN_NOTASK_MSG:
      msg = mDomainText;
      break;
    case AGENT_NOTASK_MSG:
      msg = mAgentText;
      break;
    // Any type other than the two defined message types, including CUSTOM_MSG, falls back to the
    // stored custom text.
    default:
      msg = mCustomText;
    }
    mIntroText.setText( msg);
 
  }

 public void applyUserPreferences() {
      PreferenceManager prefManager = PreferenceManager.getPreferenceManager();

      Color viewColor = prefManager.getViewColor();
      // A Color built from red, green and blue only is fully opaque, so any alpha in the
      // preference color is dropped.
      Color panelColor = new Color( viewColor.getRed(), viewColor.getGreen(), viewColor.getBlue());
      this.setBackground( panelColor);
      this.mIntroText.setBackground( panelColor);

      // get view font
      Font viewFont = prefManager.getViewFont();
      // get view text color
      Color fontColor = prefManager.getViewTextColor();
      this.mIntroText.setTextFont( viewFont);
      this.mIntroText.setTextColor( fontColor);

      // get linkcolor
      Color titleColor = prefManager.getLinkColor();
      this.mTitleLabel.setForeground( titleColor);
  }
}
