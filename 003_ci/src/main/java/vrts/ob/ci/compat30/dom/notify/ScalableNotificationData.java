/*
 * Holds a change notification together with a Uint32 flags value; both are set once in the
 * constructor and only read afterwards.
 */
package vrts.ob.ci.compat30.dom.notify;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.Uint32;

public class ScalableNotificationData
{
	private Uint32 m_flags;
	private ChangeNotification m_data;


	public ScalableNotificationData(ChangeNotification data, Uint32 nflags)
	{
		this.m_flags = nflags;
		this.m_data = data;
	}

	public Uint32 getFlags() { return this.m_flags; }
	public ChangeNotification getData() { return this.m_data; }
}
