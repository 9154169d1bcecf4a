/*
 * Keeps one process-wide queue of records, each holding the cache, file manager, class loader,
 * extension object, store, ancestor flag and id passed to enqueueContent. Records are added with
 * enqueueContent, walked with getContentQueueIterator and dropped with removeContent. Adding,
 * removing and the emptiness check all synchronize on m_queueLock.
 */
package vrts.ob.common.core.integration;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;

public class HelpContentQueue {
	/**
	 * Static and shared by every caller; holds records in the order they were enqueued.
	 */
	private static Vector m_helpContentQueue = new Vector();
	public static final Object m_queueLock = new Object();

	public EntityCache m_entityCache;
	public EntityFileManager m_entityFileMgr;
	public LocalExtensionClassLoader m_loader;
	public IData m_extensionObject;
	public IContainer m_storeDb;
	public boolean m_systemAncestor;
	public String m_id;
	public Vector m_vecExtShutdown;

	public EntityUtils getEntityUtils() {
		// Returns null, rather than throwing, when the record was built without a cache.
		return m_entityCache == null? null:m_entityCache.m_entityutils;
	}

	public Hashtable getContainerEntities() {
		return m_entityCache == null? null:m_entityCache.m_containerEntites;
	}

	/**
	 * Private, so a record can only be made by enqueueContent, which also puts it on the queue.
	 */
	private HelpContentQueue(
			EntityCache entityCache,
			EntityFileManager entityFileMgr,
			LocalExtensionClassLoader loader,
			IData dependantObject,
			IContainer storeDb,
			boolean systemAncestor,
			String id) {
		this.m_entityCache = entityCache;
		this.m_entityFileMgr = entityFileMgr;
		this.m_loader = loader;
		this.m_extensionObject = dependantObject;
		this.m_storeDb = storeDb;
		this.m_systemAncestor = systemAncestor;
		this.m_id = id;
	}

	public static void enqueueContent(
			EntityCache entityCache,
			EntityFileManager entityFileMgr,
			LocalExtensionClassLoader loader,
			IData dependantObject,
			IContainer storeDb,
			boolean systemAncestor,
			String id) {

		HelpContentQueue cqData = new HelpContentQueue(
				entityCache,
				entityFileMgr,
				loader,
				dependantObject,
				storeDb,
				systemAncestor,
				id);

		synchronized (m_queueLock) {
			m_helpContentQueue.add(cqData);
		}
	}

	/**
	 * Vector.remove matches with equals, which this class does not override, so only this exact
	 * record is removed; a record not in the queue leaves it unchanged.
	 */
	public static void removeContent(HelpContentQueue cqData) {
		synchronized (m_queueLock) {
			m_helpContentQueue.remove(cqData);
		}
	}

	/**
	 * Takes no lock. The Vector iterator throws ConcurrentModificationException if the queue
	 * changes by any other route during iteration, and m_queueLock is public so a caller can hold
	 * it while iterating.
	 */
	public static Iterator getContentQueueIterator() {
		return m_helpContentQueue.iterator();
	}

	public static boolean isQueueEmpty() {
		synchronized (m_queueLock) {
			return m_helpContentQueue.size() == 0;
		}
	}
}
