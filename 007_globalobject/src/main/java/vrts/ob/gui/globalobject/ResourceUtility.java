package vrts.ob.gui.globalobject;

import java.util.ResourceBundle;

public class ResourceUtility {
	/**
	 * Loaded once when the class loads; a missing bundle makes class initialization fail, so it is
	 * not null afterwards.
	 */
	private static ResourceBundle m_resource = ResourceBundle.getBundle("vrts.ob.gui.globalobject.globalobject");

	/**
	 use this function to get a string from resource bundle
	 on success a string is returned, null if no resource bundle is loaded
	 */
	public static String getLocalString( String key )
	{
		String str = null;

		if( m_resource != null )
			str = m_resource.getString( key );

		return str;
	}
}
