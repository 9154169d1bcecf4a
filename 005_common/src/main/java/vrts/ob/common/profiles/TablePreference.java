/*
 * Holds one table view's settings as a map from string keys, normally the constants below, to
 * values of any type. Serialization writes only that map. Reading restores the map; on an
 * OptionalDataException it logs through a logger created on demand, because the transient logger
 * field is null after deserialization.
 */
package vrts.ob.common.profiles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

 public class TablePreference implements Serializable {

	     
		static final long serialVersionUID = -5396801273240356602L;
	     
	     /**
	      * Values are untyped, so callers cast what getPreference returns. It returns null for a
	      * key that was never set.
	      */
	     private HashMap m_Preferences=new HashMap();
		 private  transient    Logger           m_logger = null;
		 


	     //KEYS FOR TABLE PREFERENCE
	     public static final String COL_LIST = "ColumnList";
	     /**
	      * TablePreferenceUtility sets this key when it creates a preference, holding the
	      * component id the object belongs to.
	      */
	     public static final String COMPONENT_ID="ComponentId";
	     public static final String VISIBLE_COLS="ColumnVisible";
	     public static final String AVAILABLE_COLS="ColumnAvailable";
	     public static final String SORT_COLUMN="SortColumn";
	     public static final String SORT_ORDER="SortOrder";
	     public static final String COL_WIDTH = "ColumnWidth";
	     public static final String PAGE_SIZE="PageSize";
	     	     

	     public Object getPreference(String key) {
	        return m_Preferences.get(key);
	    }

	    public void setPreference(String key, Object value) {
	        // A later call with the same key replaces the earlier value.
	        m_Preferences.put(key,value);
	    }

	     private void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
	          objectoutputstream.writeObject(m_Preferences);
	     }

	     private void readObject(ObjectInputStream objectinputstream) throws IOException, ClassNotFoundException {
	          
	          try
	          {
	          m_Preferences =(HashMap) objectinputstream.readObject();
	          }
	          catch (OptionalDataException e)
	          {          	
	        	  // The logger is transient, so a freshly read object has none; it is created here
	        	  // before logging.
	        	  if( m_logger == null )
		        	  {
		        		m_logger = (VEALogManager.getInstance()).getLogger("vrts.ob.ci.utils");
		        	  }
	              m_logger.log(Level.SEVERE, "error in readObject of ComponentPreference ",e);
	          }
	     }
	     

	    public String toString()
	    {
	    	StringBuffer strBuffer = new StringBuffer(500);
	    	strBuffer.append("\n UserPreferences : ");
	    	Set keySet = m_Preferences.keySet();
	    	Iterator iter = keySet.iterator();
	    	while(iter.hasNext())
	    	{
	    		Object objKey = iter.next();
	    		Object objValue = m_Preferences.get(objKey);
	        	strBuffer.append("\n Table Preference Name (Key) : (" + objKey + ")");
	        	strBuffer.append(" Table Preference Value : (" + objValue + ")"); 
	    	}
	    	return strBuffer.toString();
	    }

	    
	 }
