package vrts.ob.web.bulbschema;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.search.SearchProperty;
import vrts.ob.common.search.SearchType;
import vrts.ob.common.search.VectorItem;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.web.bulbschema.wizard.BulbWizardHandler;
import vrts.ob.web.core.Environment;
import vrts.ob.web.extension.IRenderer;
import vrts.ob.web.extension.IWebIcon;
import vrts.ob.web.schema.datahandler.IWebCustomizer;
import vrts.ob.web.schema.datahandler.IWebDataHandler;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;
import vrts.ob.web.schema.datahandler.UnknownHostException;
import vrts.ob.web.schema.property.IPropertyPage;
import vrts.ob.web.schema.property.IPropertyPages;
import vrts.ob.web.schema.search.ISearchHandler;
import vrts.ob.web.utils.ContextUtility;

/**
 * The main BULB schema handler.
 * <P>
 * This class implements the entry point for the BULB schema. The BULB schema allows to turn light bulbs on and off. This class is the 
 * BULB entry point class which is the main class whose methods will be called by the framework infrastructure to perform various actions.
 */
public class BulbSchemaHandler extends SchemaHandlerAdapter {
	/** This variable holds the reference to the Summary Data handler. */
	BulbSummaryWebDataHandler m_bulbSummaryDataHandler = null;
	/** This variable holds the reference to the Detail Data handler. */
	BulbDetailWebDataHandler m_bulbDetailDataHandler = null;
	/** This variable holds the reference to the Image Data handler. */
	BulbImageWebDataHandler m_bulbImageHandler = null;
	/** This variable holds the reference to the Embed Data handler. */
	BulbEmbedWebDataHandler m_bulbEmbedHandler = null;
	/** This variable holds the reference to the BULB Task Data handler. */
	BulbTaskWebDataHandler m_bulbTaskDataHandler = null;
	/** This variable holds the reference to the view type customizer. */
	BulbViewCustomiser m_viewCustomizer = null;


	/** The customizer for BULB providing different types of navigation graphs. */
	BulbNavigationGraphCustomiser m_graphCustomizer = null;
	/** This variable holds the reference to the view component customizer. */
	BulbViewComponentCustomizer m_viewCompCustomizer = null;
	/** The NESTED summary panel data handler.*/
	BulbNestedSummaryWebDataHandler m_bulbNestedSummaryDataHandler;
	/** This variable holds the reference to BulbGenericWebDataHandler. This handler demonstrates usage of table data provider. */
	BulbGenericWebDataHandler m_genTable = null;

	/**
	 * Initialize schema handler.
	 * <P>
	 * This method will be called by infrastructure to intialize the schema handler.
	 *
	 */
	public void init(){
		// initialize BULB schema handlers
		m_bulbSummaryDataHandler = new BulbSummaryWebDataHandler();
		// The detail handler is shared by cDetail1, cDetailTube, cDetail3 and cDetail5, so one
		// instance serves all of these components.
		m_bulbDetailDataHandler = new BulbDetailWebDataHandler();
		m_bulbImageHandler = new BulbImageWebDataHandler();
		m_bulbEmbedHandler = new BulbEmbedWebDataHandler();
		m_graphCustomizer = new BulbNavigationGraphCustomiser();
		m_bulbTaskDataHandler = new BulbTaskWebDataHandler();
		m_viewCustomizer = new BulbViewCustomiser();
		m_viewCompCustomizer = new BulbViewComponentCustomizer();
		m_bulbNestedSummaryDataHandler = new BulbNestedSummaryWebDataHandler();
		// All handlers are built once here and reused for every request; getDataHandler returns
		// these fields, so calling it before init yields null handlers.
		m_genTable = new BulbGenericWebDataHandler();
	}

	/**
	 * This method demonstrate the usage of Search in the BULB schema.
	 */
	private void initSearchTypes(ResourceBundle rb, List searchTypeList, IContainer database) {

		// Build Bulb property and its values
		SearchProperty bulbProp1 = new SearchProperty(
			rb.getString("NAME"), "Name",
			0);

		// Each VectorItem pairs a localized label with the stored state value; "1" is the value
		// the summary handler counts as on, so the two must stay in step.
		Vector items = new Vector();
		items.add(new VectorItem(rb.getString("ON"), "1"));
		items.add(new VectorItem(rb.getString("OFF"), "2"));

		// Unlike the name property, this one is built from a fixed list of choices, so search
		// offers only the on and off values.
		SearchProperty bulbProp2 = new SearchProperty(
			rb.getString("STATE"), "State",
			items, 5);

		// Bulb and tube share the same name and state property objects rather than copies.
		Vector props = new Vector();
		props.add(bulbProp1);
		props.add(bulbProp2);

		SearchType bulbType = new SearchType(
			rb.getString("BULB"), "VRTS_Sample_Bulb", props);

		// Tube shares the bulb properties and adds brightness
		Vector tubeProps = new Vector();
		// The tube type reuses both bulb properties and then adds brightness, so tube searches
		// offer three properties.
		tubeProps.add(bulbProp1);
		tubeProps.add(bulbProp2);
		SearchProperty bulbProp3 = new SearchProperty(
			rb.getString("BRIGHTNESS"),
			"Brightness",
			2);

		tubeProps.add(bulbProp3);
		SearchType tubeType = new SearchType(
			rb.getString("TUBE"), "VRTS_Sample_Tube", tubeProps);

		//Build search types
		searchTypeList.add(tubeType);
		// Tube is added before bulb, so that is the order in which the search types are appended
		// to the list.
		searchTypeList.add(bulbType);
	}

	/**
	 * This method demonstrate the usage of Search in the BULB schema.
	 */
	public void updateSearchTypes(List searchTypeList, List hosts, Environment env) {
		// Only the first host is used, so an empty hosts list throws here rather than producing no
		// search types.
		IContainer database = (IContainer)hosts.get(0);	
		// The bundle is looked up per call with the session locale, so labels follow the current
		// user's language.
		initSearchTypes(ResourceBundle.getBundle("BulbSchema", env.getCurrentLocaleID()), searchTypeList, database) ;
	}

	/**
	 * This method returns the data handler for the view component id being displayed. Based on the component 
	 * id, one of the data handler is returned.
	 * @param componentID The view component id that is currently being displayed
	 * @return Returns the data handler as <code>IWebDataHandler</code>
	 */
	public IWebDataHandler getDataHandler(String componentID, Map contextInfoMap, Environment env) throws vrts.ob.web.schema.datahandler.UnknownHostException{
		//Return different data handler for summary panel
		if (componentID.equalsIgnoreCase("cDBTable")) {
			// Component IDs are matched without regard to case, and the first match wins.
			return m_genTable;
		}
		else if (componentID.equalsIgnoreCase("cSummary1")) {
			return m_bulbEmbedHandler;
		}
		else if (componentID.equalsIgnoreCase("cSummary2"))
			return m_bulbSummaryDataHandler;
		else if (componentID.equalsIgnoreCase("cSummary3"))
			return m_bulbSummaryDataHandler;
		else if (componentID.equalsIgnoreCase("cSummary33"))
			return m_bulbSummaryDataHandler;
		//Return different data handler for Detail panel		
		else if (componentID.equalsIgnoreCase("cDetail2"))
			return m_bulbImageHandler;		
		else if (componentID.equalsIgnoreCase("cDetail1"))
			return m_bulbDetailDataHandler;
		else if (componentID.equalsIgnoreCase("cDetailTree"))
			return m_bulbTaskDataHandler;
		else if (componentID.equalsIgnoreCase("cDetailTube"))
			return m_bulbDetailDataHandler;
		else if (componentID.equalsIgnoreCase("cDetail3"))
			return m_bulbDetailDataHandler;
		//Generate the unknown host exception for detail4
		else if (componentID.equalsIgnoreCase("cDetail4")) {
			// Asking for cDetail4 always throws instead of returning a handler, with this error
			// code and message.
			throw new vrts.ob.web.schema.datahandler.UnknownHostException("V-MYPROD-ABC", 3,
						"MY PROD not installed on this host");
		}
		else if (componentID.equalsIgnoreCase("cDetail5"))
			return m_bulbDetailDataHandler;
		else if (componentID.equalsIgnoreCase("nestedSummary"))
			return m_bulbNestedSummaryDataHandler;
			
		// Any component ID not listed above gets no data handler; a null componentID throws before
		// reaching here.
		return null;
	}

	/**
	 * This method returns the View Customizer for the component Id passed.
	 * @param customizerType Specifies the cutomizer type that this method returns. It can be: <br>
	 * <code>1</code> for the component customizer<br>
	 * <code>2</code> for the graph customizer<br>
	 * <code>3</code> for the view type customizer<br>
	 * @return Returns the Component/Graph/View cutomizer 
	 * according to the request type
	 */
	public IWebCustomizer getCustomizer(int customizerType, String componentID) {

		// Customizer types outside 1 to 3 fall through to null; componentID plays no part in the
		// choice.
		switch(customizerType) {
			case 1:
				return m_viewCompCustomizer;
			case 2:
				return m_graphCustomizer;
			case 3:
				return m_viewCustomizer;
			default:
		}
		return null;
	}

	/**
	 * This method will return the wizard handler. This information will be used by the infrastructure to 
	 * invoke the appropriate handler.
	 * @param operationID Specifies the operation type for which the wizard needs to be returned.
	 * @param contextInfoMap A context info which may be used to choose the wizard e.g., host
	 * @return Returns the wizard handler as IWizardHandler
	 */
	public IWizardHandler getWizardHandler(String operationID, Map contextInfoMap) {

		// A new wizard handler is created on each call, and the operation ID match is case
		// sensitive, unlike the component IDs above.
		if (operationID.equals("BULB_OPERATION")) {
			//return the wizard handler
			return new BulbWizardHandler();
		}
		return null;
	}

	/**
	 * This method will allow a schema to modify the property pages to be shown.
	 * The information passed in the context info will be used to determine the current view type.
	 * @param pages The PropertyPages object to be modified
	 * @param contextInfoMap A map representation of the context info
	 * @param activeConnections the connections to the webservers from which the property page needs to be replaced
	 * @param env The session specific environment
	 */
	public void updatePropertyPages(IPropertyPages pages, Map contextInfoMap,
		List activeConnections, Environment env) {

		String viewID = env.getCurrentPageID();

		// Property pages are changed only on the Detail2 view; every other view keeps the pages it
		// was given.
		if ("Detail2".equals(viewID)) {

			String contextInfo =(String)contextInfoMap.get("ContextInfo");
			IData object = ContextUtility.getIData(contextInfo,activeConnections);

			String pageID = "";
			// Only bulb objects get pages, and the object name then picks which add, hide, show,
			// remove or insert sequence runs.
			if (object.isA("VRTS_Sample_Bulb")) {
				BulbHTMLPropertyPage pPage = new BulbHTMLPropertyPage(object, env);
				BulbPropertyPage jPage = new BulbPropertyPage(object, env); 
                                
				// The help page is tied to jPage before it is added, so the link travels with that
				// page.
				pages.setHelpPageId(jPage, "wwhelp.htm?context=VEAWebHelp&topic=property");
               
				pages.addPropertyPage(pPage);
				pages.addPropertyPage(jPage);
				printPropertyPagesList(pages, "onAdd pages: Bulb HTML, Bulb Page");
				
				// A missing Name property throws here; the same lookup is repeated for each
				// branch.
				if (object.getProperty("Name").getValue().toString().equals("Bulb1")) {
					// Bulb1 hides jPage and still makes it the startup page, which shows how the
					// two calls interact.
					pages.hidePropertyPage(jPage);
					printPropertyPagesList(pages, "onHide: Bulb Page (Bulb HTML)");
				
					pages.setStartupPropertyPage(jPage);
					printPropertyPagesList(pages, "onHide-SetStartup: Bulb Page (Bulb HTML)");
				} else if (object.getProperty("Name").getValue().toString().equals("Bulb2")) {
					pages.showPropertyPage(jPage);
					printPropertyPagesList(pages, "onShow: Bulb Page (Bulb HTML)");
				
					// Bulb2 removes the HTML page, leaving jPage, which it just made visible, as
					// the only page left.
					pages.removePropertyPage(pPage);
					printPropertyPagesList(pages, "onRemove: Bulb HTML (Bulb Page)");
				} else if (object.getProperty("Name").getValue().toString().equals("Tube1")) {
					pages.hidePropertyPage(jPage);
					BulbBrightnessPropertyPage brightnessPage = new BulbBrightnessPropertyPage(object, env);
					// Inserting at index 0 places the brightness page ahead of the pages added
					// earlier.
					pages.insertPropertyPage(brightnessPage, 0);
					printPropertyPagesList(pages, "onInsert: Brightness Page (Bulb Page, Bulb HTML)");
				} else if (object.getProperty("Name").getValue().toString().equals("Tube2")) {
					pages.hidePropertyPage(jPage);
					BulbHTMLPropertyBrightnessPage bPage = new BulbHTMLPropertyBrightnessPage(object, env);
					pages.addPropertyPage(bPage);
					
					// The startup page is chosen here by index, as opposed to by page object in
					// the Bulb1 branch.
					pages.setStartupPropertyPage(2);
					printPropertyPagesList(pages, "onSetStartup: Bulb Brightness Property (Bulb Page, Bulb HTML)");
				}			

				// Both buttons are set to state 0 for every bulb object, whatever branch ran
				// above.
				pages.setButtonState("Ok",
					0);
								
				pages.setButtonState("Apply",
					0);			

			} 
		}
	}

	/**
	 * This method will return the copyright messages of the other vendors
	 * @return third-party copyright message
	 */
	public String getThirdPartyCopyrightMessage(Environment env) {
    	    return "This product includes software developed by Apache Software Foundation (http://www.apache.org/) ";
	}

	/**
	 * This method will return the search handler for the specified search type.
	 * @param env The session specific Environment
	 * @param searchType The selected search type object
	 * @return SearchHandler 
	 */
	public ISearchHandler getSearchHandler(Environment env, SearchType searchType) {
		// Only the bulb and tube types get a search handler; any other type returns null.
		if (!"VRTS_Sample_Bulb".equals(searchType.getType())) {
			if (!"VRTS_Sample_Tube".equals(searchType.getType()))
				return null;
		}
		return new BulbSearchHandler(env);
	}

	/**
	 * Returns the help topic for the summary page or, for any other page, the detail topic.
	 */
	public String getHelpTopicId(String currentPage, String panelID) {
		
		// Any page other than "Summary", including one with different case, gets the detail topic;
		// panelID is ignored.
		if (currentPage.equals("Summary"))
			return "wwhelp.htm?context=VEAWebHelp&topic=summary";
        else
			return "wwhelp.htm?context=VEAWebHelp&topic=detail";

	}

	/**
	 * Logs each page's title twice: all pages known to the set first, then those returned by
	 * getPropertyPages. This lets the log show how the hide and remove calls change the two lists.
	 */
	private void printPropertyPagesList(IPropertyPages pages, String event) {
	    Debug.write(this, "getAllPropertyPages() on " + event + " -" );
	    Iterator allPagesIter = pages.getAllPropertyPages();
	    while (allPagesIter.hasNext()) {
		IPropertyPage propPage = (IPropertyPage)allPagesIter.next();
		Debug.write(this, "" + propPage.getTitle());
	    }

	    Debug.write(this, "getPropertyPages() on " + event + " -" );
	    Iterator pagesIter = pages.getPropertyPages();
	    while (pagesIter.hasNext()) {
		IPropertyPage propPage = (IPropertyPage)pagesIter.next();
		Debug.write(this, "" + propPage.getTitle());
	    }

	}

    /**
     * This method returns the renderer to be used for the iData that is passed.
     * @param iData The iData 
     * @return Returns the renderer that be used for displaying the iData.
     */
    public IRenderer getRenderer(IData iData) {
		// Bulbs and tubes share one renderer, task objects get another, and any other type gets
		// null.
		if (iData.getType().equals("VRTS_Sample_Bulb") ||
			iData.getType().equals("VRTS_Sample_Tube"))
			return new BulbRenderer();
		else if (iData.getType().equals("VRTS_Task"))
			return new BulbTaskRenderer();
		return null;
    }

	/**
	 * This method return the icon handler for IData passed.
	 */
	public IWebIcon getObjectIcon(IData data, Environment env) {
		// A new icon handler bound to this data object is created for each call.
		if ((data.getType().equals("VRTS_Sample_Bulb")) ||
			(data.getType().equals("VRTS_Sample_Tube")))
			return new BulbIconHandler(data);
	
		else 
			return null;
	}
}
