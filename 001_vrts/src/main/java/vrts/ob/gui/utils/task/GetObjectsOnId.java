/*
 * Task that fetches objects by their IDs from a container, posting status before and after the
 * fetch and keeping the result or exception for the callback.
 */
package vrts.ob.gui.utils.task;

import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.utils.I18NUtility;

public class GetObjectsOnId extends SchedulableTask
{
	private IContainer m_container;
	private Vector m_objectIDs;
	
	public GetObjectsOnId(IContainer container, Vector objectIDs)
	{
		m_container = container;
		m_objectIDs = objectIDs;
	}
	
	public void execute()
	{
		postStatus(I18NUtility.getLocalString("FETCH.STATUS"));
		try
		{
			m_taskResult = m_container.getObjects(m_objectIDs);
		}
		catch(XError xe)
		{
			m_taskException = xe;
		}
		catch(Exception e)
		{
			m_taskException = e;
		}
		// Posted whether or not the fetch threw.
		postStatus(I18NUtility.getLocalString("FETCH.COMPLETE"));
	}
}
