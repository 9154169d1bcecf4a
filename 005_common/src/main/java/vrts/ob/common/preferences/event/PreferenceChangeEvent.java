/*
 * Carries one preference change: the source store, the preference key, and the old and new values.
 * AppPreferences leaves the old value null for a new key and the new value null for a cleared one.
 */
package vrts.ob.common.preferences.event;

import java.util.EventObject;

/***
*	This event is fired by an application preference
*	when one of its preferences changes
****/
public class PreferenceChangeEvent extends EventObject
{
       
	private String m_preferenceName=null;
	private Object m_oldValue=null;
	private Object m_value=null;

	public PreferenceChangeEvent(Object source,String preferenceName,Object oldValue,Object value)
	{
		super(source);
		m_preferenceName=preferenceName;
		m_oldValue=oldValue;
		m_value=value;
	}

	public String getPreferenceName()
	{
		return(m_preferenceName);
	}

	public Object getOldValue()
	{
		return(m_oldValue);
	}

	public Object getValue()
	{
		return(m_value);
	}
	
       /**
        * Includes the source's class name; EventObject's constructor already rejects a null
        * source, so source is set here.
        */
       public String toString()
       {
            String str = getClass().getName()+"[source="
              +source.getClass().getName()+"]"+"[preference name="+m_preferenceName+"]"
	      +"[old value="+m_oldValue+"]"+"[new value="+m_value+"]";
         
          return str;
      }  
    
}
