/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a value the console
 * shows in a page: plain text, an image, or a link to a view, an operation or a wizard.
 * Made by TypeUtility.
 */
package vrts.ob.web.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebString {
	private String m_text;
	private boolean m_image;
	private Map m_link;

	/**
	 * @param text the text shown, or the image's location
	 * @param image whether text is an image's location
	 * @param link the parameters of the link, or null for no link
	 */
	WebString(String text, boolean image, Map link) {
		m_text = text;
		m_image = image;
		m_link = link;
	}

	public String toString() {
		return toString(null, null, null);
	}

	/**
	 * Renders the value as HTML; a link also carries the schema, host context and host of the
	 * request, unless the link sets them itself.
	 */
	public String toString(String schemaID, String hostContext, String host) {
		if (m_image)
			return "<img src=\"" + escape(m_text) + "\">";
		if (m_link == null)
			return escape(m_text);
		Map params = new LinkedHashMap();
		if (schemaID != null)
			params.put("schemaID", schemaID);
		if (hostContext != null)
			params.put("HostContext", hostContext);
		if (host != null)
			params.put("host", host);
		params.putAll(m_link);
		StringBuffer url = new StringBuffer();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			url.append(url.length() == 0 ? "?" : "&amp;");
			url.append(encode(String.valueOf(entry.getKey()))).append('=').append(encode(String.valueOf(entry.getValue())));
		}
		return "<a href=\"" + url + "\">" + escape(m_text) + "</a>";
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	private static String escape(String s) {
		s = String.valueOf(s);
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
