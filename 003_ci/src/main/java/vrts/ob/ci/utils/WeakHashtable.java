/*
 * Hashtable whose values are held through weak references, so the garbage collector can reclaim a
 * value while its key stays strongly held. put wraps each value in a WeakValue registered with the
 * shared queue, and get and remove unwrap it. Before each insert, put purges entries whose values
 * have been collected. Keys of collected values stay in the table until a later put removes them.
 */
package vrts.ob.ci.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class WeakHashtable extends Hashtable {

	private	ReferenceQueue					queue = new ReferenceQueue();
	
	/**
	 * Stores the referent's hash at construction so the hash stays stable after the referent is
	 * cleared; equality compares live referents, and a cleared wrapper equals only itself.
	 */
	private	static class	WeakValue     extends WeakReference{

		private	int		hash; 
		
		private WeakValue(Object obj) {
			super(obj);
			hash = obj.hashCode();
		}		
		private static WeakValue create(Object obj) {
			if (obj == null)
				return null;
			return new WeakValue(obj);
		}
		
		private WeakValue(Object obj, ReferenceQueue queue) {
			super(obj, queue);
			hash = obj.hashCode();
		}

		private static WeakValue create(Object obj, ReferenceQueue queue) {
			if (obj == null)
				return null;
			return new WeakValue(obj, queue);
		}
		
		public boolean equals(Object obj) {
			if (this == obj)
				return(true);
			if (!(obj instanceof WeakValue))
				return(false);
			Object thisObj = this.get();
			Object thatObj = ((WeakValue)obj).get();
			if ((thisObj == null) || (thatObj == null))
				return(false);
			if (thisObj == thatObj)
				return(true);
			else
				return(thisObj.equals(thatObj));
		}

		public int hashCode() {
			return(hash);
		}

	}
	
	public WeakHashtable(int capacity,float load_factor){
		super(capacity,load_factor);		
	}

	public WeakHashtable(int capacity){

		/* Make overcapacity at 75% */
		
		this(capacity, 0.75f);
	}

	public WeakHashtable(){
		
		/* Default initial capacity and overcapacity */

		this(11,0.75f);
	}

	public WeakHashtable(Map t){

		/* Make overcapacity at 75% */
		
		this(Math.max(2*t.size(), 11), 0.75f);

		putAll(t);
	}

	public boolean isEmpty(){
		
		return(super.isEmpty());
	}

	public synchronized boolean contains(Object value){
		// Wraps the probe without a queue; the search then matches on the referent's hash and
		// equals, so an equal String value is found.
		WeakValue  wval = WeakValue.create(value);
		return(super.contains(wval));
	}

	public synchronized boolean containsKey(Object key){
		return(super.containsKey(key));
	}

	public synchronized Object get(Object key){
		Object result = super.get(key);
		if(result == null)
			return(null);
		// An enqueued value has already been cleared, so null is returned even though the key is
		// still present.
		if(!((WeakValue)result).isEnqueued())  {
			return(((WeakValue)result).get());
		} else {
			return(null);
		}
	}

	public synchronized Object put(Object key, Object value){
		expungeStaleValues();
		WeakValue  wval = WeakValue.create(value, queue);
		Object result = super.put(key, wval);
		if (result == null)
			return(null);
		else
			return(((WeakValue)result).get());
	}

	private void expungeStaleValues(){
		// Returns cheaply when nothing has been collected since the last purge. Otherwise it
		// drains the rest of the queue and rescans every key, because the queued references do not
		// carry their keys.
		if (queue.poll() == null)
			return;
		while (queue.poll() != null)
			;
		// Keys are collected first and removed afterwards, so the key enumeration is never walked
		// while the table is changing.
		Vector stale = new Vector();
		Enumeration keyEnum = super.keys();
		while(keyEnum.hasMoreElements()){
			Object key = keyEnum.nextElement();
			if(((WeakValue)super.get(key)).get() == null)
				stale.add(key);
		}
		for (int i = 0; i < stale.size(); i++)
			super.remove(stale.elementAt(i));
	}

	public synchronized Object remove(Object key){
		Object result = super.remove(key);
		if (result == null)
			return(null);
		else
			return(((WeakValue)result).get());
	}

	public synchronized Enumeration elements(){
		Enumeration	weakKeyEnum = super.elements();
		Vector keyVector = new Vector();
		while(weakKeyEnum.hasMoreElements()){
			WeakValue key = (WeakValue)weakKeyEnum.nextElement();
			// Cleared values are skipped, so the enumeration can be shorter than size().
			if(key.get() != null)
				keyVector.add(key.get());
		}
		return keyVector.elements();
	}

	/* These are not implemented */
	public Set	keySet(){ return(null);}
	public Set	entrySet(){ return(null);}
	public Collection values(){ return(null);}
}
