/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the entry point of a schema
 * plug-in. The console creates it, calls init() once and then asks it for handlers,
 * customizers, renderers, icons, property pages, wizards and search.
 */
package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;

import vrts.ob.ci.dom.IData;
import vrts.ob.common.search.SearchType;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.web.core.Environment;
import vrts.ob.web.extension.IRenderer;
import vrts.ob.web.extension.IWebIcon;
import vrts.ob.web.schema.property.IPropertyPages;
import vrts.ob.web.schema.search.ISearchHandler;

public class SchemaHandlerAdapter {

	public void init() {
	}

	/**
	 * Adds the schema's SearchTypes to the list.
	 * @param hosts the IContainers searched
	 */
	public void updateSearchTypes(List searchTypeList, List hosts, Environment env) {
	}

	public IWebDataHandler getDataHandler(String componentID, Map contextInfoMap, Environment env) throws UnknownHostException {
		return null;
	}

	/**
	 * @param customizerType 1 view component, 2 navigation graph, 3 view customizer
	 */
	public IWebCustomizer getCustomizer(int customizerType, String componentID) {
		return null;
	}

	public IWizardHandler getWizardHandler(String operationID, Map contextInfoMap) {
		return null;
	}

	public void updatePropertyPages(IPropertyPages pages, Map contextInfoMap, List activeConnections, Environment env) {
	}

	public ISearchHandler getSearchHandler(Environment env, SearchType searchType) {
		return null;
	}

	public IRenderer getRenderer(IData iData) {
		return null;
	}

	public IWebIcon getObjectIcon(IData data, Environment env) {
		return null;
	}
}
