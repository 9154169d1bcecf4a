/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: turns a property of an
 * object into the value a table cell shows.
 */
package vrts.ob.web.extension;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.WebString;

public interface IRenderer {
	/**
	 * @return the value to show, or null to show nothing
	 */
	public WebString getRenderedWebValue(Property prop, IData obj, Environment env);
}
