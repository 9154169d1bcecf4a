package vrts.ob.gui.globalobject;

import vrts.ob.gui.extension.IClientExtension;

/**
 * This exception is thrown when a client extension is trying to be attached to 
 * a node that already has one.
 */
public class CEAlreadyAttachedException extends java.lang.Exception {

	/**
	 * Keeps the extension already found on the node, so a caller can reuse or detach it instead of
	 * attaching another.
	 */
	private IClientExtension m_ce; 

    public CEAlreadyAttachedException(IClientExtension ce) {
		m_ce = ce;
    }
    
    public IClientExtension getExtension() {
    	return m_ce;
    }
}
