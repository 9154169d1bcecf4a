/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the renderer that shows
 * a property's value as plain text.
 */
package vrts.ob.web.extension;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;

public class DefaultRenderer implements IRenderer {
	public WebString getRenderedWebValue(Property prop, IData obj, Environment env) {
		if (prop.getValue() == null)
			return null;
		return TypeUtility.getStringType(prop.getValue().toString());
	}
}
