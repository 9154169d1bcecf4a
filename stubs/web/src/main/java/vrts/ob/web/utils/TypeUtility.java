/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: makes the WebStrings a
 * schema returns for table cells, summary rows and tasks.
 */
package vrts.ob.web.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class TypeUtility {

	public static WebString getStringType(String text) {
		return new WebString(text, false, null);
	}

	public static WebString getImageType(String imageLocation) {
		return new WebString(imageLocation, true, null);
	}

	/**
	 * A link to a view (page) of the schema.
	 * @param context the context info handed to the view
	 */
	public static WebString getViewIDType(String viewID, String text, Map context) {
		Map link = new LinkedHashMap();
		link.put("viewID", viewID);
		if (context != null)
			link.putAll(context);
		return new WebString(text, false, link);
	}

	/**
	 * A link that runs a single click operation (a WebActionAdapter) on the context's objects.
	 * @param showDialog whether the operation shows a dialog before acting
	 */
	public static WebString getSingleClickOperationType(String className, Map context, String text, boolean showDialog) {
		Map link = new LinkedHashMap();
		link.put("operation", className);
		link.put("showDialog", String.valueOf(showDialog));
		if (context != null)
			link.putAll(context);
		return new WebString(text, false, link);
	}

	/**
	 * A single click operation that needs no object.
	 */
	public static WebString getSingleClickOperationType(String className, String text, boolean showDialog) {
		return getSingleClickOperationType(className, null, text, showDialog);
	}

	/**
	 * A link that opens the wizard of an operation handler on the context's objects.
	 * @param title the wizard's title
	 */
	public static WebString getWizardOperationType(String title, String operationHandlerClass, Map context, String text) {
		Map link = new LinkedHashMap();
		link.put("wizard", operationHandlerClass);
		link.put("title", title);
		if (context != null)
			link.putAll(context);
		return new WebString(text, false, link);
	}
}
