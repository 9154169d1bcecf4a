package vrts.ob.gui.core.frame;

import java.util.Vector;

import vrts.ob.ci.dom.IData;

/**<P>
 * <br>
 *  Class that is a container for the current, initial and selection context.
 *  The content of the various contexts are kept in a vector with the selection
 *  means an empty vector() and an object in the vector means an object is current etc
 *
 */

public class FrameContext implements IFrameContext
{
    // the contents of the context
	private Vector m_contextList = null;
    // the frame id
	private String m_id = null;

    /**
     * Names for the kinds of context. Every kind is held in this same single list.
     */
    public static final String INITIAL_CONTEXT = "InitialContext";
    public static final String SELECTION_CONTEXT = "SelectionContext";
    public static final String CURRENT_CONTEXT = "CurrentContext";

    /**
     * FrameContext
     *
     * @param id String the modified toString version of the GUID of the ownr frame
     */
    public FrameContext(String id)
	{
		// Per the constructor doc, this is the owner frame's GUID in string form, returned by
		// getID.
		m_id = id;
		m_contextList = new Vector();
	}

    /**
     *
     * @return Object
     */
    public Object getContext()
	{
		// Recreates the list defensively. The constructor already always creates it.
		if (m_contextList == null)
		{
			m_contextList = new Vector();
		}
		return m_contextList;
	}

    /**
     *
     * @param context Object
     * @param item IData
     */
    public void setContext(Object context, IData item)
	{
		// The context argument is ignored; the list is replaced wholesale. A null item leaves the
		// context empty.
		m_contextList.removeAllElements();
		if (item != null)
		{
			m_contextList.addElement(item);
		}
	}

    /**
     *
     * @param context Object
     * @param itemList Vector
     */
    public void setContext(Object context, Vector itemList)
	{
		// The list's elements are copied in, so later changes to itemList do not affect this
		// context. A null list clears it.
		m_contextList.removeAllElements();
		if (itemList != null)
		{
			m_contextList.addAll(itemList);
		}
	}

    /**
     * clearContext
     */
    public void clearContext()
	{
		m_contextList.removeAllElements();
	}

    /**
     *
     * @return String
     */
    public String getID()
	{
		return m_id;
	}
}
