package vrts.ob.ci.utils;

/**
 * Reentrant lock used for locking the kernel.
 */
public final class Lock {

    /** This object is used for locking the kernel. */
    private Object m_lockObject = new Object();

    /** Thread that currently locked this kernel. */
    private Thread m_threadContext;

    /** Number of locks on this kernel. */
    private int m_lockCount = 0;

    /** Shared lock object used by the static methods. */
    private static Lock m_lock = new Lock();
    
    /**
     * Locks the local Lock object.
     *
     */
    public void _dbLock() 
    {
        // Reentrant lock: the owning thread may lock repeatedly and must unlock the same number of
        // times.
        synchronized(m_lockObject) 
        {
            // If no threads have locked this kernel.
            if (m_threadContext == null) 
            {
                // Store thread as most likely last one executing.
                m_threadContext = Thread.currentThread();
                m_lockCount++;
                
                return;
            } 
            // This thread has locked this kernel.
            else if (m_threadContext == Thread.currentThread()) 
            {
                m_lockCount++;

                return;
            } 
            // This thread doesn't have the lock yet and has to wait.
            else 
            {

                // Loops to absorb spurious wakeups and notifications that another waiter already
                // claimed.
                do 
                {
                    try 
                    {
                        // Exceptions including interruption are swallowed, so waiting cannot be
                        // cancelled by interrupt.
                        m_lockObject.wait();
                    } 
                    catch (Exception e) 
                    {
                    }
                } 
                while (m_lockCount != 0);
                
                m_threadContext = Thread.currentThread();
                m_lockCount++;
                
                return;
            }
        }    
    }

    /**
     * Locks the local lockObject to the specified lock count. Is used to
     * restore lock status prior to call to unLock of external object.
     *
     * @param lockCount Number of locks for this thread.
     */
    public void _dbLock(int lockCount) 
    {
	    synchronized (m_lockObject) 
        {
	        // Counts of zero or less do nothing; otherwise the lock is taken and its count
	        // overwritten to restore a saved depth.
	        if (lockCount > 0) 
            {
		        _dbLock();
		        m_lockCount = lockCount;
	        }
	    }
    }

    /**
     * Decrements the local lockObject lock count of this thread.
     */
    public void _dbUnLock() 
    {
	    synchronized (m_lockObject) 
        {
            // Unlocking when unlocked or by a non-owner is ignored silently.
            if (m_lockCount == 0) 
            {
                return;
            } else 
                if (m_threadContext != Thread.currentThread()) 
                {
                    return;
                }
            m_lockCount--;

            // All locks released, one of following threads will be given lock.
            if (m_lockCount == 0) 
            {
                m_threadContext = null;
                // notifyAll wakes every waiter; the count check in their wait loop lets only one
                // proceed.
                m_lockObject.notifyAll();
            }
        }
    }

    /**
     * Resets the local lockObject count to zero, releasing the lock
     * regardless of which thread holds it.
     */
    public void _dbForceUnLock() 
    {
    	synchronized (m_lockObject) 
        {
            // Not locked.
    		if (m_lockCount == 0) 
            {
    			return;
    		}

            // Releases the lock whatever the depth or owner, so the owner's later unlocks become
            // no-ops.
            m_lockCount = 0;
            m_threadContext = null;
            m_lockObject.notifyAll();
    	}
    }

    /**
     * Returns if the current thread holds the local lock.
     *
     * @return True if locked otherwise false.
     */
    public boolean _dbHasLock() 
    {
        synchronized(m_lockObject) 
        {
            return (m_threadContext != null &&
                    Thread.currentThread() == m_threadContext);
        }
    }

    /**
     * Gets the number of locks in progress.
     *
     * @return Number of locks currently in place, return -1 if 
     *         not owner of lockObject.
     */

    public int _dbGetLockCount() 
    {
    	synchronized (m_lockObject) 
        {
    		if (m_threadContext != null &&
                Thread.currentThread() == m_threadContext) 
            {
    			return (m_lockCount);
    		} 
    		else 
            {
    			// -1 means the caller does not own the lock, distinct from a zero count.
    			return (-1);
    		}
    	}
    }

    /**
     * Locks the kernel.
     *
     */
    public final static void lock() 
    {
        // The static methods use one shared instance, independent of any Lock created by callers.
        synchronized(m_lock.m_lockObject) 
        {
            // If no threads have locked this kernel.
            if (m_lock.m_threadContext == null) 
            {
                // Store thread as most likely last one executing.
                m_lock.m_threadContext = Thread.currentThread();
                m_lock.m_lockCount++;
                
                
                if(Debug.debug)
                    Debug.write(m_lock, "Giving lock to thread: "+Thread.currentThread().getName()+" at priority: "+Thread.currentThread().getPriority()+" Lock count: "+m_lock.m_lockCount);
                return;
            } 
            // This thread has locked this kernel.
            else if (m_lock.m_threadContext == Thread.currentThread()) 
            {
                m_lock.m_lockCount++;
                if(Debug.debug)
                    Debug.write(m_lock, "Giving lock to the thread that has got lock already: "+Thread.currentThread().getName()+" at priority: "+Thread.currentThread().getPriority()+" Lock count: "+m_lock.m_lockCount);
                return;
            } 
            // This thread doesn't have the lock yet and has to wait.
            else 
            {
                do 
                {
                    try 
                    {
                        // Wait until the owning thread releases the lock.
                        if(Debug.debug)
                            Debug.write(m_lock, "Forcing an infinite wait to thread for locking: "+Thread.currentThread().getName()+" at priority: "+Thread.currentThread().getPriority());
                        m_lock.m_lockObject.wait();
                    } 
                    catch (InterruptedException e) 
                    {
                    }
                } 
                while (m_lock.m_lockCount != 0);
                
                m_lock.m_threadContext = Thread.currentThread();
                m_lock.m_lockCount++;
                if(Debug.debug)
                    Debug.write(m_lock, "Giving lock to thread: "+Thread.currentThread().getName()+" at priority: "+Thread.currentThread().getPriority()+" Lock count: "+m_lock.m_lockCount);
                return;
            }
        }
    }

    /**
     * Locks the kernel to the specified lock count. Is used to
     * restore lock status prior to call to unLock of external object.
     *
     * @param lockCount Number of locks for this thread.
     */
    public final static void lock(int lockCount) 
    {
	    synchronized (m_lock.m_lockObject) 
        {
	        if (lockCount > 0) 
            {
		        // Reentering the lock monitor here is allowed because Java monitors are reentrant.
		        Lock.lock();
		        // Overwriting rather than adding restores the exact depth saved from getLockCount.
		        m_lock.m_lockCount = lockCount;
                if(Debug.debug)
                    Debug.write(m_lock, "Giving lock to thread: "+Thread.currentThread().getName()+" at priority: "+Thread.currentThread().getPriority()+" Lock count: "+m_lock.m_lockCount);
	        }
	    }
    }

    /**
     * Decrements the kernel lock count of this thread.
     */
    public final static void unLock() 
    {
	    synchronized (m_lock.m_lockObject) 
        {
            if (m_lock.m_lockCount == 0) 
            {
                return;
            } 
            else if (m_lock.m_threadContext != Thread.currentThread()) 
            {
                if(Debug.debug)
                    Debug.write(m_lock, "Unlocking thread is not owner, hence return.");
                return;
            }
            if(Debug.debug)
                Debug.write(m_lock, "Leaving lock for thread: "+Thread.currentThread().getName()+" at priority: "+Thread.currentThread().getPriority()+" Lock count: "+m_lock.m_lockCount);
            m_lock.m_lockCount--;
            
            // All locks released, one of following threads will be given lock.
            if (m_lock.m_lockCount == 0) 
            {
                m_lock.m_threadContext = null;
                m_lock.m_lockObject.notifyAll();
            }
        }
    }

    /**
     * Resets the kernel lock count to zero, releasing the lock regardless
     * of which thread holds it.
     */
    public final static void forceUnLock() 
    {
    	synchronized (m_lock.m_lockObject) 
        {
            // Not locked.
    		if (m_lock.m_lockCount == 0) 
            {
    			return;
    		}
    		if(Debug.debug)
                    Debug.write(m_lock, "Leaving lock forcefully for thread: "+Thread.currentThread().getName()+" at priority: "+Thread.currentThread().getPriority()+" Lock count: "+m_lock.m_lockCount);
            m_lock.m_lockCount = 0;
            m_lock.m_threadContext = null;
            m_lock.m_lockObject.notifyAll();
    	}
    }

    /**
     * Returns if the current thread holds the kernel lock.
     *
     * @return True if locked otherwise false.
     */
    public final static boolean hasLock() 
    {
        synchronized(m_lock.m_lockObject) 
        {
            return (m_lock.m_threadContext != null &&
                    Thread.currentThread() == m_lock.m_threadContext);
        }
    }

    /**
     * Gets the number of locks in progress.
     *
     * @return Number of locks currently in place, return -1 if 
     *         not owner of kernel.
     */
    public final static int getLockCount() 
    {
    	synchronized (m_lock.m_lockObject) 
        {
    		if (m_lock.m_threadContext != null &&
                Thread.currentThread() == m_lock.m_threadContext) 
            {
    			return (m_lock.m_lockCount);
    		} 
    		else 
            {
    			return (-1);
    		}
    	}
    }
}
