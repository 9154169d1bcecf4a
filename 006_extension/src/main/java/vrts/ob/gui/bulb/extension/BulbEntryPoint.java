package vrts.ob.gui.bulb.extension;

import java.util.Enumeration;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.ClientExtensionAdapter;
import vrts.ob.gui.extension.IActionMenuCustomizer;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.extension.IStatusBarCustomizer;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.isis.DefaultPropertyPage;
import vrts.ob.gui.isis.alert.ActiveAlertUtility;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * The entry point for the extension.
 */
public class BulbEntryPoint extends ClientExtensionAdapter {
	private  IMenuCustomizer m_bulbMenuCustomizer;
	private IActionMenuCustomizer m_bulbActionMenuCustomizer;
	private IToolBarCustomizer m_iToolBarCustomizer;
	private BulbCommon m_bulbCommon;
	private PropertySet m_propertySet;
  	private BulbTableCustomizer m_bulbTableCustomizer = new BulbTableCustomizer();
  	private ExtraView m_extraView = null;

  	
  	// Class used to load the icon resources
  	static Class entryPointClass = classForName("vrts.ob.gui.bulb.extension.BulbEntryPoint");

	/**
	 * Icons are resolved from the classpath root; getResource returns null if a file is missing.
	 */
	public final static ImageIcon BULB_ON_ICON =  new  ImageIcon(entryPointClass.getResource("/bulb_on.gif"));
	public final static ImageIcon BULB_OFF_ICON = new  ImageIcon(entryPointClass.getResource("/bulb_off.gif"));
	public final static ImageIcon TUBE_ON_ICON =  new  ImageIcon(entryPointClass.getResource("/tube_on.gif"));
	public final static ImageIcon TUBE_OFF_ICON = new  ImageIcon(entryPointClass.getResource("/tube_off.gif"));
	public final static ImageIcon BULB_TEAROFF_ICON = new  ImageIcon(entryPointClass.getResource("/bulb_tearoff.gif"));
	
	

	/**
	 * Initializes the extension with given environment.
	 *
	 * @param env Representation of the Operator Console details.
	 */
	public void init(Environment env) {
		// Failure to post the startup alert is ignored so that initialization continues.
		try {

			// Send an alert to the alert browser to demonstrate adding alerts
			ActiveAlertUtility.addMessage( 4,
										env.getContainer().getServerName(),
										"Bulb Extension",
										"Bulb Extension initializing...",
										"In the init of the Bulb Extension",
										"Philips",
										"V-13-1333-13331" );

		} catch (Exception exp) {
		}

		// If this extension is used before init runs, these handlers are still null.
		m_bulbMenuCustomizer = new BulbMenuCustomizer();
		m_iToolBarCustomizer = new BulbToolbarCustomizer();
		m_bulbCommon  = new BulbCommon();
		m_propertySet = new PropertySet();
		try {
		
			m_propertySet.insert("InterfaceEnabled",new Bool(true), 0L);
			try {
				m_propertySet.insert("ActionEnabled",new Bool(true), 0L);
				// If the action menu classes or fields are missing at runtime, the error is
				// swallowed and getActionMenuHandler returns null.
				m_bulbActionMenuCustomizer = new BulbActionMenuCustomizer();
				
			}
			// there are two exceptions
			catch (java.lang.NoSuchFieldError err) {
			}
			catch (java.lang.NoClassDefFoundError err) {
			}
		
		} catch (Exception e) {}
	} 

	/**
	 * Gets the IActionMenuCustomizer instance.
	 *
	 * @param data IData for which the action menu is to be got.
	 * @return IActionMenuCustomizer instance.
	 */
	public IActionMenuCustomizer getActionMenuHandler(IData data) {
		return m_bulbActionMenuCustomizer;
	}
	
	/**
	 * Gets the IMenuCustomizer instance.
	 *
	 * @param data IData for which the menu is to be got.
	 * @return IMenuCustomizer instance.
	 */
	public IMenuCustomizer getMenuHandler(IData data) {  
		return m_bulbMenuCustomizer;
	}
	
	/**
	 * Gets the IToolBarCustomizer instance.
	 *
	 * @param data IData for which the toolbar is to be got.
	 * @return IToolBarCustomizer instance.
	 */
	public IToolBarCustomizer getToolBarHandler(IData data) {
		return m_iToolBarCustomizer;
	}
	
	/**
	 * Gets the IStatusBarCustomizer instance.
	 *
	 * @return IStatusBarCustomizer instance.
	 */
	public IStatusBarCustomizer getStatusBarHandler() {
		return null;
	}
	
	/**
	 * Gets the list of views applicable.
	 * @param obj For which the views are to be shown.
	 * @param views Instance of <code>IViewStore</code> to which the views are to be added.
	 */
	public void updateViews(IData obj, IViewStore views) {

		if( !obj.isA("VRTS_Sample_Bulb"))
			return;
		
		// One ExtraView is shared and retargeted to the latest bulb rather than created for each
		// object.
		if (m_extraView == null) {
			m_extraView = new ExtraView(obj);
		} else {
			m_extraView.setObject(obj);
		}
		
		views.add(m_extraView);
	}

	/**
	 * Gets the list of property pages applicable.
	 * @param obj For which the property pages are to be shown.
	 * @param pages Instance of <code>IPropertyPages</code> to which pages are to be added.
	 */

	public void updatePropertyPages(IData obj, IPropertyPages pages) {
		if (!obj.isA("VRTS_Sample_Bulb"))
			return;
		
		
		Enumeration enum1 = pages.getPropertyPages();

		while(enum1.hasMoreElements()) {
			IPropertyPage page = (IPropertyPage)enum1.nextElement();
			if ( page instanceof DefaultPropertyPage ) {
				DefaultPropertyPage dpp = (DefaultPropertyPage)page;

				// The state is read inside the loop, so it is parsed only if a DefaultPropertyPage
				// is present.
				String state = obj.getProperty("State").getValue().toString();
				int numericState = Integer.parseInt(state);
				// Any state other than BULB_OFF is labelled as on.
				if ( numericState == BulbIcon.BULB_OFF ) {
					dpp.setStateDescriptor(BulbUtility.getLocalString("BULB.OFF"));
				} else {
					dpp.setStateDescriptor(BulbUtility.getLocalString("BULB.ON"));
				}

			}
		} 


		// Add a new property page
		pages.addPropertyPage(new ExtraPropertyPage());
	}
	
	


	/**
	 * Gets the  instance of the <code>ICustomize</code> for customizing
	 * a view.
	 * @param view For which the customized view is to be got.
	 * @see vrts.ob.gui.core.IView
	 */
	public ICustomize getViewCustomizerHandler(IView view) {
		return  m_bulbTableCustomizer;
	}

	
	/**
	 * Gets the instance of <code>ICommon</code> interface methods.
	 * @return the instance of <code>ICommon</code> interface methods.
	 */

	public ICommon getCommonHandler() {
		return  m_bulbCommon;
	}

	
	/**
     * Gets the id (name of the extension) for this class.
     */
     public String getId() 
     {
     	return BulbUtility.getLocalString("BULB.ID");
     }


	/**
	 * Gets the list of capabilities of this extension.
	 * @return A property set containing the list of capabilities of this extension.
	 */
	 
    public PropertySet getCapabilities() {    	
    	return m_propertySet;
    }
	
	// Loads a class by name, rethrowing a missing class as NoClassDefFoundError
	static Class classForName(String s) {
       	// Turns the checked ClassNotFoundException into an Error so it can be used in a static
       	// field initializer.
       	try {
       		return Class.forName(s);
       	} catch (ClassNotFoundException e) {
       		throw new NoClassDefFoundError(e.getMessage());
       	}
	}
   
}
