/*
 * Hands out one shared, lazily created instance for each action kind, and rebinds it to the given
 * object on every call, so menus reuse the same Action rather than building new ones. Because the
 * instance is shared, an Action returned earlier now targets whichever object was passed last.
 */
package vrts.ob.gui.isis.extension;

import javax.swing.Action;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.isis.ISISEnvironment;

public class ISISExtensionActions
{
    
    private static ImplicitDisconnect m_implicitDisconnect;
    private static DeleteGroupAction  m_deleteGroup;
    private static OperationAction    m_operationAction;
    private static NewNodeAction      m_newNodeAction;
	
	public static Action getImplicitDisconnect(IData object)
	{
		if(m_implicitDisconnect == null)
		{
			// The skin is read only when this action is first created, and later calls keep that
			// first skin.
			m_implicitDisconnect = new ImplicitDisconnect(
					ISISEnvironment.getCurrentSkin());
		}
		m_implicitDisconnect.setCurrentServer(object);
		return m_implicitDisconnect;
	}
	
	public static Action getDeleteGroup(IData object)
	{
		if(m_deleteGroup == null)
		{
			m_deleteGroup = new DeleteGroupAction();
		}
		m_deleteGroup.setObject(object);
		return m_deleteGroup;
	}
	public static Action getOperationAction(IData object)
	{
		if(m_operationAction == null)
		{
			m_operationAction = new OperationAction();
		}
		m_operationAction.setObject(object);
		return m_operationAction;
	}
	public static Action getNewNodeAction(IData object)
	{
		if(m_newNodeAction == null)
		{
			m_newNodeAction = new NewNodeAction();
		}
		m_newNodeAction.setCurrentServer(object);
		return m_newNodeAction;
	}
}
