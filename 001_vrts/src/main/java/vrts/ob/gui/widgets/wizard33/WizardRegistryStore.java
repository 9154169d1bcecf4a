package vrts.ob.gui.widgets.wizard33;

import java.util.HashMap;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.gui.core.frame.IFrame;

/**
 * Static map of registries, keyed by frame ID and server name concatenated. Creation is lazy and
 * nothing is synchronized.
 */
public class WizardRegistryStore
{
	// keyed by frame id followed by the container's server name
	private static HashMap m_wizardRegistryStore = null;
	
	public static void putWizardRegistry(IContainer db, IFrame frame, IWizardRegistry registry)
	{
		if (m_wizardRegistryStore == null)
		    m_wizardRegistryStore = new HashMap();
		
		// Plain string concatenation, so two different ID and server-name pairs can produce the
		// same key.
		m_wizardRegistryStore.put(frame.getID()+db.getServerName(),registry);
	}	

	/**
	 * Returns WizardRegistry for the specified Container and Frame.
	 * @param db IContainer 
	 * @param frame IFrame
	 * @return WizardRegistry
	 */
	public static WizardRegistry getWizardRegistry(IContainer db, IFrame frame)
	{
		if (m_wizardRegistryStore == null)
		    m_wizardRegistryStore = new HashMap();
		
		// The stored value is cast to WizardRegistry, so any other IWizardRegistry stored here
		// throws a ClassCastException.
		return (WizardRegistry) m_wizardRegistryStore.get(frame.getID()+db.getServerName());
	}	
}
