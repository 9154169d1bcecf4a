/*
 * A view that tells the user the assistant is not supported, showing a NoTaskPanel inside a scroll
 * pane. The panel gets the custom not-supported text, so the domain and agent messages are not
 * used here. Preferences are applied once in the constructor and again on every preferences
 * change, through a listener registered with the preference manager.
 */
package vrts.ob.gui.perspectives.assistant;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.utils.ImageLoader;

/** 
 * View showing a message that the assistant is not supported.
 */
public class NoTasksFoundView extends JPanel implements IView  {

  NoTaskPanel mMessagePanel = null;


  LabelPreferenceListener mPrefListener = null;

  public 	NoTasksFoundView () {
    
    // create the no tasks available panel
    mMessagePanel = new NoTaskPanel ( ResourceUtility.getString("assistantNotSupported.msg") );
    JScrollPane scrollpane = new JScrollPane ( mMessagePanel );

    setLayout (new BorderLayout());
    setBorder( BorderFactory.createEmptyBorder ( 3, 5, 2, 5 ) );
    add (scrollpane);

    // Applied before the listener is registered, so the panel has its colors and fonts even if no
    // change event ever arrives.
    applyUserPreferences();

    mPrefListener = new LabelPreferenceListener();
    PreferenceManager.getPreferenceManager().addPreferencesListener( mPrefListener );
    
  }
  
  public String getID() {
        return "AssistantNoConnection";
    }

    public String getTitle() {
        return ResourceUtility.getString("noConnection.title");
    }

  

  public javax.swing.JComponent getViewComponent() {
        return this;
    }

    public boolean isPersistent() {
        return true;
    }

    public Image getIcon() {
	return ImageLoader.getImageIcon (getClass(),"VIP_assistant_16.gif") .getImage();
    }
  public int getLocationPreference() {
        return 0;
    }

  public Object clone() throws CloneNotSupportedException {
        return null;
  }
    public Object getProperty(Object key) {
       return null;
    }

  private void applyUserPreferences() {
    mMessagePanel.applyUserPreferences();
  }

  /**
   * Forwards each preferences change to applyUserPreferences, which keeps the panel's colors and
   * fonts in step with the user's settings.
   */
  private class LabelPreferenceListener implements PreferencesEventListener {
    public void preferencesChanged() {
      applyUserPreferences();
    }
  }

}
