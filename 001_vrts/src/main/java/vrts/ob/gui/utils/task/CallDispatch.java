/*
 * Task that runs the data object's callDispatch with the given operation and keeps the result, or
 * the exception, for the callback.
 */
package vrts.ob.gui.utils.task;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IOperation;

public class CallDispatch extends SchedulableTask
{
	private IData m_dataObject;
	private IOperation m_operation;
	
	public CallDispatch(IData dataObject, IOperation operation)
	{
		m_dataObject = dataObject;
		m_operation = operation;
	}
	
	public void execute()
	{
		try
		{
			m_taskResult = m_dataObject.callDispatch(m_operation);
		}
		catch(Exception e)
		{
			m_taskException = e;
		}
	}
}
