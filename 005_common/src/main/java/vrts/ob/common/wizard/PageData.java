/*
 * Stack entry that WizardController pushes when moving forward and restores in onPrevious.
 */
package vrts.ob.common.wizard;

import java.util.HashMap;

public class PageData
{
	IWizardPage m_wizardPage;
	HashMap m_sessionData;
	String    m_pageId;
	
	PageData(IWizardPage page, String pageID, HashMap sessionData)
	{
		m_wizardPage = page;
        m_pageId =  pageID;
        m_sessionData = sessionData;
	}	
}
