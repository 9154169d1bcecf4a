/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the customizer of a
 * detail page's title and name.
 */
package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;

import vrts.ob.web.core.Environment;
import vrts.ob.web.view.DetailPageInfo;

public class WebViewCustomizerAdapter implements IWebCustomizer {
	public void updateInfoForDetailPage(DetailPageInfo pageInfo, Map contextInfo, List databases, Environment env) {
	}
}
