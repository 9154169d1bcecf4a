package vrts.ob.gui.core.event;

import java.util.HashMap;

import vrts.ob.gui.core.IView;

/**
 * IGUIViews (IView) fire view events when on of the
 * following occurs:
 * <P><ul>
 * <li> view is added to the system
 * <li> view is removed from the system
 * <li> view is moved
 * <li> view is hidden
 * <li> view is shown
 * <li> view is focused
 * <li> view loses focus
 * <li> view is refreshed
 * <li> view is enabled
 * <li> view is disabled
 * </ul>
 *
 */

public class VIPViewEvent
    extends OBGUIEvent
{
	/**
	 * May be null if the caller passes no view; getView and toString then report null.
	 */
	private IView m_view; //view on which this event occurred
	/**
	 * Stays null unless the four-argument constructor is used; getProperty handles that case.
	 */
	private HashMap m_properties; //any additional properties we might need


	/**
	 * Creates an <code>VIPViewEvent</code> with <code> eventType </code>
	 * type.
	 *
	 * @param view the underlying <code>IView</code>
	 * @param type the type of this event
	 */

	public VIPViewEvent(Object source, IView view, int type)
	{
		super(source,type);
		m_view = view;
	}

	/**
	 * Creates an <code>VIPViewEvent</code> with <code> eventType </code>
	 * type and some extra properties.
	 *
	 * @param view the underlying <code>IView</code>
	 * @param type the type of this event
	 * @param properties a <code>HashMap </code> of properties. This is
	 * dependent on the source of the event. For example if the source was
	 * a splitter, the properties could contain the component that was
	 * visually changed.
	 */

	public VIPViewEvent(Object source, IView view, int type, HashMap properties)
	{
		// Chained so that the source, type and view are set the same way in both constructors.
		this(source,view,type);
		m_properties = properties;
	}

	/**
	 * gets the event source.
	 * @return The view for this event.
	 */

	public IView getView()
	{
		return m_view;
	}

	/**
	 * gets a property.
	 * If there are no extra properties then null is returned.
	 * @return Properties pased in the constructor.
	 */

	public Object getProperty(Object key)
	{
		// Returns null both when no property map was given and when the key is absent, so callers
		// cannot tell the two apart.
		Object value = null;
		if (m_properties != null)
		{
		    value = m_properties.get(key);
		}
		return value;
	}

	/**
	 * toString for the event.
	 * @return String representation of this event.
	 */

	public String toString()
	{
		// Dereferences the source, so an event built with a null source throws here.
		return new StringBuffer()
		    .append(getEventName(m_type))
		    .append("Event for view: ")
		    .append(m_view)
		    .append(" occuring on: ")
		    .append(source.getClass()).toString();
	}
}
