package vrts.ob.ci.custom.utils;

/**
 * One process-wide re-entrant lock, held by a thread and counted per lock call; every lock must be
 * matched by an unLock.
 */
public final class CustomLock

{

	private Thread m_threadContext;
	private Object m_lockObject = new Object();
	private int m_lockCount = 0;

	// Single instance holding the lock for the jvm
	private static CustomLock m_lock = new CustomLock();


	private CustomLock() {}

/**
* Locks the lock, waiting while another thread holds it.
*/


	public static final void lock()
	{
		synchronized (m_lock.m_lockObject)
		{
			// Check whether no thread has the lock
			if (m_lock.m_threadContext == null)
			{
				m_lock.m_threadContext = Thread.currentThread();
				m_lock.m_lockCount++;
				return;
			}

			// Check whether the current thread has the lock
			if (m_lock.m_threadContext == Thread.currentThread())
			{
				m_lock.m_lockCount++;
				return;
			}
			// Loops because wait can return spuriously or after another waiter already took the
			// lock; only a count of zero means it is free.
			do{
				try
				{
					m_lock.m_lockObject.wait();
				}
				catch(Exception e){}
			}while (m_lock.m_lockCount != 0);

			// Must have the lock now
			m_lock.m_threadContext = Thread.currentThread();
			m_lock.m_lockCount++;
			return;
		}
	}

/**
* Locks the lock, waiting while another thread holds it.
*
* @param lockCount - Number of times the lock should be held
*/

	public static final void lock(int lockCount)
	{
		synchronized (m_lock.m_lockObject)
		{
			if (lockCount > 0)
			{
				// lock() re-enters the same monitor, which Java allows, then the count is
				// overwritten rather than added to, so a re-entrant holder loses its earlier
				// holds.
				lock();
				m_lock.m_lockCount = lockCount;
			}
		}
	}

/**
* Unlocks the lock
*/

	public static final void unLock()
	{
		synchronized (m_lock.m_lockObject)
		{
			if (m_lock.m_lockCount == 0)
				return;

			// Unlocking from a thread that does not hold the lock is silently ignored.
			if (m_lock.m_threadContext != Thread.currentThread())
				return;

			m_lock.m_lockCount--;

			// The last release clears the owner and wakes every waiter, which then re-check the
			// count.
			if (m_lock.m_lockCount == 0)
			{
				m_lock.m_threadContext = null;
				m_lock.m_lockObject.notifyAll();
			}
			return;
		}
	}

/**
* Forcefully unlocks the lock
*/

	public static final void forceUnLock()
	{
 		synchronized (m_lock.m_lockObject)
		{
			if (m_lock.m_lockCount == 0)
				return;

			 // Clears the lock whatever thread calls it and however many times the lock was taken.
			 m_lock.m_lockCount = 0;
			 m_lock.m_threadContext = null;
			 m_lock.m_lockObject.notifyAll();
			 return;
 		}
	}


/**
* Checks whether this lock is held by current thread
*
* @return true if lock is held by current thread
*/
	public static final boolean hasLock()
	{
		synchronized (m_lock.m_lockObject)
		{
			if ( (m_lock.m_threadContext != null) && (Thread.currentThread() == m_lock.m_threadContext))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	* This method returns the count of how may times the lock is obtained
	* by the current thread. Ignored if current thread did not get the lock.
	*
	* @return lockcount if lock has been obtained on this thread.  -1 otherwise
	*/
	public static final int getLockCount()
	{
		synchronized (m_lock.m_lockObject)
		{
			if ( (m_lock.m_threadContext != null) && (Thread.currentThread() == m_lock.m_threadContext))
			{
				return m_lock.m_lockCount;
			}
			else
			{
				return -1;
			}
		}
	}

}
