package vrts.ob.gui.core.event;

import vrts.ob.ci.dom.notify.EventNotification;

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

class onEventThread implements Runnable
{
	private EventNotification m_notification;
	private DomListenerAdapter m_listener;

	/**
	 * @param notification
	 * @param listener
	 */
	public onEventThread(EventNotification notification,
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
		m_listener.onEventOnQueue(m_notification);
	}
}
