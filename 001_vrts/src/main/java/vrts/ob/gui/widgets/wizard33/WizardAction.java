package vrts.ob.gui.widgets.wizard33;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardLoader;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
 * Swing action that lazily processes its registry, loads the wizard for its operation ID and shows
 * it. Instances come from the public constructor or clone(); the registry must be set before the
 * action fires.
 */
public final class WizardAction extends AbstractAction implements Cloneable
{
    public static final String TOOL_TIP = "TOOL_TIP";
	public static final String LARGE_ICON = "LARGE_ICON";
    
	public void actionPerformed(ActionEvent e)
	{
        if (Environment.debug) { Debug.write("IN WizardAction.actionPerformed() --> Invoking new wizard"); }

        // The first action fired on a registry processes it for every registered action, so
        // handler classes are loaded only once per registry.
        if (!m_registry.isRegistryProcessed())
        {
            m_registry._processRegistry();
            m_registry.setRegistryProcessed(true);
        }
		
		// Handler lookups use m_operationID, so the action must have been registered under that
		// ID, or the loader gets no operation handler.
		m_controller = WizardLoader.loadWizard(m_registry.getOperationHandler(m_operationID),
				m_registry.getWizardHandlers(m_operationID),
                m_registry.getContainer(),
                m_registry.getContext(),
                new CommonEnvironment());
        
        if (m_controller != null)
        {
        	// now we start the wizard

            // The wizard is not shown if any registered wizard handler returns false
            // from shouldShowWizard().
            List wizardHandlers = m_registry.getWizardHandlers(m_operationID);
            // getWizardHandlers returns null when no handler loaded for this operation, and
            // no handler can then cancel the display.
            Iterator iter = wizardHandlers == null ? null : wizardHandlers.iterator();
            while(iter != null && iter.hasNext()) {
	        IWizardHandler handler = (IWizardHandler)iter.next();
	        // A single handler returning false cancels the display, and the controller stays set
	        // in m_controller.
	        if(handler.shouldShowWizard()==false) {
		    return;
	        }
            }

            // The callback is added before start() so the wizard receives controller events from
            // its first step.
            m_wizard = new Wizard(m_controller,m_registry.getParentFrame(),m_wizardTitle,m_isModal);
            m_controller.addWizardCallback(m_wizard.m_callback); // setup callback...
            m_wizard.start();
			// pack() runs before ensureFitToScreen because the final size is needed to judge
			// whether the dialog fits.
			m_wizard.pack();
			// if wizard is off screen, then reset its position here
			DialogUtility.ensureFitToScreen(m_wizard);
			// For a modal wizard, show() blocks until the dialog closes; its result is kept
			// for getResult() before the field is cleared.
			m_wizard.show();
            m_result = m_wizard.getOperationResult();
            m_wizard = null;        	
        }
        else
        {
            // the wizard could not be loaded
            return;
        }
        
        
	}
	
    /**
     * Getter for the extension name
     * 
     * @return the name of the extension. can be null.
     */
    public String getExtensionName()
    {
        return this.m_extensionName;
    }
    
    /**
     * setter for the extension Name
     * 
     * @param extensionName Name of the extension
     */
    public void setExtensionName(String extensionName)
    {
        this.m_extensionName = extensionName;
    }
    
    /**
     * Getter for the operation handler class Name.
     * 
     * @return the operation handler class name.
     */
    public String getOperationHandlerClassName()
    {
        return this.m_operationHandlerClassName;
    }
    
    /**
     * setter for the operation handler class Name.
     * 
     * @param operationHandlerClassName operation handler class name
     */
    public void setOperationHandlerClassName(String operationHandlerClassName)
    {
        this.m_operationHandlerClassName = operationHandlerClassName;
    }
    
    public String getOperationID()
	{
		return this.m_operationID;
	}
    
    /**
     * setter for the operation id
     * 
     * @param operationID operation id of the wizard.
     */
    public void setOperationID(String operationID)
	{
		this.m_operationID = operationID;
	}
    
    /**
     * Sets the name of the action. The name corresponds to the text string that
     * will be displayed in the UI elements. The name is actually set as a Name.
     * 
     * @param name name of the wizard action
     */
    public void setName(String name)
    {
        super.putValue(AbstractAction.NAME,name);
    }
    
    /**
     * setter for small icon
     * 
     * @param smallIcon small icon that is displayed for the action.
     */
    public void setSmallIcon(javax.swing.Icon smallIcon)
    {
        super.putValue(AbstractAction.SMALL_ICON, smallIcon);
    }
    
    /**
     * setter for large icon
     * 
     * @param largeIcon large icon that is displayed for the action.
     */
    public void setLargeIcon(javax.swing.Icon largeIcon)
	{
		super.putValue(LARGE_ICON,largeIcon);
	}
    
    /**
     * setter for the long description
     * 
     * @param desc description of the wizard action.
     */
    public void setDescription(java.lang.String desc)
    {
        super.putValue(AbstractAction.LONG_DESCRIPTION,desc);
    }
    
    /**
     * setter for the tool tip text
     * 
     * @param toolTip short description that is displayed as a tooltip.
     */
    public void setToolTip(java.lang.String toolTip)
    {
        super.putValue(AbstractAction.SHORT_DESCRIPTION,toolTip);
    }

    /**
     * Sets the registry that this action should fetch processor extensions,
     * handler extensions, DB, frame information from. Do not call this from a 
     * generic extension. This method is not meant to be used from the extensions.  
     * 
     * @param registry
     */
    public void _setRegistry(WizardRegistry registry)
    {
        this.m_registry = registry;
    }
    
    /**
     * This method will retrieve the operation result from the wizard. Use this 
     * only if you called WizardAction.actionPerformed in a separate thread IN 
     * a blocking fashion. 
     * 
     * WARNING: If you called this method in the EDT(Event Dispatch Thread) then the result
     * obtained will be wrong.
     */
    public IOperationResult getResult()
    {
    	// After show() has returned, the result kept from the closed wizard is returned.
    	return m_wizard != null ? m_wizard.getOperationResult() : m_result;
    }

    /**
     * Used to dispose the wizard when it has been lost.
     */
    public void disposeWizard()
    {
	// The controller is cancelled before the dialog is disposed, so the operation sees the cancel
	// while its window still exists.
	if (m_controller != null)
	{
	    m_controller.onCancel();
	}
	
       	if (m_wizard!= null)
	{
	    m_wizard.dispose();
	}
    }

    /**
     * Returns a shallow clone of the action. The context object is not returned
     * as part of the clone. The registry reference is copied. This clone
     * operation is useful when you need a separate copy for applying per table specific
     * customizations.
     */
    public Object clone() throws CloneNotSupportedException
    {
    	// The large icon and the long description are not copied, so a clone lacks them until they
    	// are set again.
    	WizardAction wa = new WizardAction();
    	wa.m_wizardTitle = m_wizardTitle;
    	wa.m_isModal = m_isModal;
    	wa.m_operationID = m_operationID;
    	wa.m_extensionName = m_extensionName;
    	wa.m_operationHandlerClassName = m_operationHandlerClassName;
    	
    	// copy the values
        wa.putValue(NAME,getValue(NAME));
        wa.putValue(SMALL_ICON, getValue(SMALL_ICON));
        wa.putValue(SHORT_DESCRIPTION,getValue(SHORT_DESCRIPTION));
        wa.putValue(TOOL_TIP,getValue(TOOL_TIP));

        // share the registry with the original action
        wa._setRegistry(m_registry);
        
    	return wa;
    }
    
    public WizardAction(String wizardTitle, boolean isModal, String name, Icon smallIcon, String toolTip,String operationID,
            String extensionName,String handlerClassName)
    {
        this.putValue(NAME,name);
        this.putValue(SMALL_ICON, smallIcon);
        this.putValue(SHORT_DESCRIPTION,toolTip);
        // The tooltip is stored under SHORT_DESCRIPTION and under the custom TOOL_TIP key, and
        // clone() copies both.
        this.putValue(TOOL_TIP,toolTip);
        this.m_wizardTitle = wizardTitle;
        this.m_isModal = isModal;
        this.m_operationID = operationID;
        this.m_extensionName = extensionName;
        this.m_operationHandlerClassName = handlerClassName;        
    }

    /**
     * Used only by clone(), which fills every field itself.
     */
    private WizardAction()
    {
    }
	
	private String m_operationID;
    private String m_extensionName;
    private String m_operationHandlerClassName;
	private WizardRegistry m_registry;
    
    // the wizard itself
    private Wizard m_wizard;
    // the result of the last wizard shown
    private IOperationResult m_result;
	private String m_wizardTitle;
	private boolean m_isModal;

    // the controller of the wizard operations
	private WizardController m_controller;
}
