/*
 * Action that opens the preferences dialog without blocking the caller. Each activation schedules
 * a new ShowPreferenceDialog task through AsynchUtility, and a new PreferenceCallback receives the
 * result and shows the dialog. getPreferenceAction creates one shared instance on the first
 * request.
 */
package vrts.ob.gui.core.preferences;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.task.AsynchUtility;

public class PreferenceAction extends AbstractAction
{
    private static PreferenceAction m_preferenceAction=null;
 
    private PreferenceAction()
    {
	super(I18NUtility.getLocalString("ACTION.PREFERENCE")+"..." );
	setEnabled(true);
	putValue(AbstractAction.SMALL_ICON,
		    ImageLoader.getImageIcon(getClass(), "VIP_preferences_16.gif"));
    }
    
    public static PreferenceAction getPreferenceAction()
    {
	if(m_preferenceAction==null)
		m_preferenceAction=new PreferenceAction();
	return m_preferenceAction;
    }
    
    public void actionPerformed(ActionEvent e)
    {
    		ShowPreferenceDialog spd = new ShowPreferenceDialog();
    		PreferenceCallback callBack = new PreferenceCallback();
    		AsynchUtility.scheduleAsynchronousTask(callBack, spd);
    }
    
}
