package vrts.ob.gui.core.event;

import java.text.MessageFormat;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.I18NUtility;

public class OBGUIConnectionEvent extends OBGUIEvent {

    private IContainer m_container;
    /**
     * Kept as passed; the array is not copied.
     */
    private IData[]  m_nodes;
    private Object m_connectionParameters; // IConnectionHandler from Container
    private String m_displayName; // Display name of Container

    /**
     * OBGUIConnectionEvent Constructor
     *
     * @param src   Object From whome this Event occurred
     * @param type  Type of Event instance
     * @param container on  which the notification event occured
     * @param nodes the list of nodes if any on which the notification event is occurring
     * @param connectionParameters the IConnectionHandler of the container
     */
    public OBGUIConnectionEvent(Object src, int type,
                                IContainer container, IData[] nodes, Object connectionParameters) {

        super(src, type);
        m_container = container;
        m_nodes = nodes;
        m_connectionParameters = connectionParameters;
        // The display name is computed once, here. A connectionParameters object that is not an
        // IConnectionHandler fails with ClassCastException at construction.
        m_displayName = DatabaseUtility.getDisplayName ((IConnectionHandler) connectionParameters);
    }

    /** Returns the container which came online */
    public IContainer getContainer() {
        return m_container;
    }

    /** Returns the nodes which came online */
    public IData[] getNodes() {
        return m_nodes;
    }

    /**
     * Only CONTAINER_CONNECT and CONTAINER_DISCONNECT produce text, using the display name as
     * format argument {0}. Every other type gives an empty string.
     */
    public String getDescription () {
	String connectmsg;
	if (m_type == OBGUIEvent.CONTAINER_CONNECT) {
		Object connectArgs[] = { m_displayName };
		connectmsg = MessageFormat.format(I18NUtility.getLocalString("EVENT.CONNECT"), connectArgs);
	}
	else if (m_type == OBGUIEvent.CONTAINER_DISCONNECT) {
		Object disconnectArgs[] = { m_displayName };
		connectmsg = MessageFormat.format(I18NUtility.getLocalString("EVENT.DISCONNECT"), disconnectArgs);
	}
	else {
	    connectmsg = "";
	}

	return connectmsg;
    }
    /**
     * Returns connection parameters of source made available during creation of
     * connection event
     *
     * @return Object conaining connection paramters of source
     */
    public Object getConnectionParameters() {
        return m_connectionParameters;
    }
}
