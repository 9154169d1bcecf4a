/*
 * Swing action that opens the given product URL through HelpUtility; its label is the localized
 * help URL string plus an arrow, and it is disabled when the URL is null.
 */
package vrts.ob.gui.core;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

import vrts.ob.gui.utils.HelpUtility;
import vrts.ob.gui.utils.I18NUtility;

public class HelpURLAction extends AbstractAction
{

  private URL m_url = null;

  public HelpURLAction(URL productURL)
  {
    super(I18NUtility.getLocalString("ACTION.HELP_URL") + " ->");

    m_url = productURL;
    if (m_url == null)
    {
      setEnabled(false);
    }
    else
    {
      setEnabled(true);
    }

  }

  public void actionPerformed(ActionEvent e)
  {
    HelpUtility.showHelp(m_url);
  }

}
