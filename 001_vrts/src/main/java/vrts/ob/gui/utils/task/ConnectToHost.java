/*
 * Task that connects a connection handler using the given parameters, posting a connecting status
 * before the attempt and a connected status after it.
 */
package vrts.ob.gui.utils.task;

import java.text.MessageFormat;
import java.util.HashMap;

import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.I18NUtility;

public class ConnectToHost extends SchedulableTask
{
	private IConnectionHandler m_handler;
	private HashMap m_params;
	
	public ConnectToHost(IConnectionHandler handler, HashMap params)
	{
		m_handler = handler;
		m_params = params;
	}
	
	public void execute()
	{
		Object oargs[] = new Object[1];
		oargs[0] = DatabaseUtility.getDisplayName(m_handler);
		
		String statusString = I18NUtility.getLocalString("CONNECTING.STATUS");
		String connecting = MessageFormat.format(statusString, oargs);
		connecting = connecting + I18NUtility.getLocalString("CONNECTING.ELLIP");
		postStatus(connecting);
		
		try
		{
			m_handler.connect(m_params);
		}
		catch(Exception ce)
		{
			m_taskException = ce;
		}
		
		// Reached even when connect threw, so the connected status is posted either way; only the
		// saved exception tells the callback that the attempt failed.
		oargs[0] = m_handler.getServerName();
		connecting = MessageFormat.format(I18NUtility.getLocalString("CONNECTED.STATUS"), oargs);
		postStatus(connecting);
	}
}
