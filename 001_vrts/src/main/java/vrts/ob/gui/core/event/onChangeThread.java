package vrts.ob.gui.core.event;

import vrts.ob.ci.dom.notify.ChangeNotification;

/**
 *
 * <P>
 * <P>
 * This class is to avoid the locks when processing
 * the notifications such as HostAgentState/Connection
 * and Frame Appicator.
 * We basically queue these events up
 *
 */

class onChangeThread implements Runnable
{
	/**
	 * Captured at construction and passed unchanged to the listener when run.
	 */
	private ChangeNotification m_notification;
	private DomListenerAdapter m_listener;

	/**
	 * @param notification
	 * @param listener
	 */
	public onChangeThread(ChangeNotification notification,
			      DomListenerAdapter listener)
	{
		m_notification = notification;
		m_listener = listener;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// Runs on whichever thread executes this task, not on the thread that received the
		// notification.
		m_listener.onChangeOnQueue(m_notification);
	}
}
