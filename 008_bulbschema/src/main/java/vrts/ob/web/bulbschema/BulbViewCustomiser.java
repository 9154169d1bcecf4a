/*
 * Retitles the Detail3 detail page as the bulb state page, using the page ID taken from the
 * environment. Every other page is left unchanged.
 */
package vrts.ob.web.bulbschema;

import java.util.List;
import java.util.Map;

import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.WebViewCustomizerAdapter;
import vrts.ob.web.view.DetailPageInfo;

/**
 * Customizer control.
 *
 */

public class BulbViewCustomiser extends WebViewCustomizerAdapter	{
	public void updateInfoForDetailPage(DetailPageInfo pageInfo,Map contextInfo,List databases,Environment env)	{
		String pageID = env.getCurrentPageID();
		if(pageID.equals("Detail3")) {
			pageInfo.setPageTitle("Bulbs State Page");
			pageInfo.setPageName("Bulb State");
		}
		if(pageID.equals("Detail2")) {
		}
	}
}
