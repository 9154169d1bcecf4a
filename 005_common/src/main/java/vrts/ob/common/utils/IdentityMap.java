/*
 * Deep-copies a map of String keys to Identity values: clone builds a fresh IdentityMap and puts a
 * clone of each value under the same key, so the copies share no Identity objects; a value whose
 * clone throws is logged and omitted.
 */
package vrts.ob.common.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import vrts.ob.ci.utils.Debug;
import vrts.ob.common.identity.Identity;

public class IdentityMap extends HashMap implements Cloneable
{
	public Object clone()
	{
		super.clone();
		HashMap result = null;
		result = new IdentityMap();
		Identity element;
		Set keySet;
		Iterator itr;

		keySet = this.entrySet();
		itr = keySet.iterator();
		while (itr.hasNext())
		{
			Map.Entry objEntry = (Map.Entry) itr.next();
			String key = (String) objEntry.getKey();
			element = (Identity) objEntry.getValue();
			try
			{
				result.put(key, element.clone());
			}
			catch (CloneNotSupportedException e)
			{
				Debug.write(e, "Exception while cloning the identity map");
			}
		}

		return result;
	}
}
