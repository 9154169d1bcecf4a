package vrts.ob.gui.core.frame;

import java.util.Enumeration;
import java.util.Vector;

/**
 * FrameStore.java
 *
 * This is a repository for all the Frames created.
 */
public class FrameStore
{
    // use in all concurrent operations maintained in the store
	private Vector m_storage;
    /**
     * Besides the Vector, the frames are also kept in a static array
     * of IFrames that can be read directly.
     * The direct access through the array has no synchronization at all.
     */
    private static final int ARRAY_BLOCK_SIZE = 10;
    /**
     * Static and shared by every FrameStore instance, as are the block count and insertion index.
     */
    private static IFrame [] ms_frameArrayStorage = new IFrame[ARRAY_BLOCK_SIZE];
    /**
     * Equals the insertion index, not the number of live frames. Slots below it may be null after
     * removals.
     */
    public static int ms_arraySize = 0;
    private static int m_noOfBlocksUsed = 1;
    private static int currentAdditionIndex = 0;

    // ------------------------------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public FrameStore()
	{
		super();
		m_storage = new Vector();
	}

	/**
	 * Method addFrame
	 *
	 * @param    frame               an IFrame
	 *
	 */
	public void addFrame(IFrame frame)
	{
		// Duplicates are ignored, so each frame occupies exactly one array slot.
		if (!m_storage.contains(frame))
		{
			m_storage.addElement(frame);
            addToArray(frame);
			return;
		}
	}


	/**
	 * Method removeFrame
	 *
	 * @param    frame               an IFrame
	 *
	 * @return   a boolean
	 *
	 */
	public boolean removeFrame(IFrame frame)
	{
		// The array slot is cleared only if the frame was actually present.
		boolean exists = m_storage.removeElement(frame);
        if (exists)
            removeFromArray(frame);
        return exists;
    }

	/**
	 * Method contains
	 *
	 * @param    frame               an IFrame
	 *
	 * @return   a boolean
	 *
	 */
	public boolean contains(IFrame frame)
	{
		return (m_storage.contains(frame));
	}

	/** Gets the elements of the FrameStore as an enumeration. This enumeration
	 * can be used to get the frames n a consistent way. It is not suggested
	 * to use <code>nextElement()</code> on a cached copy bexause any change in the
	 * store will not be reflected after that.
	 * @return Enumeration
	 */
	public Enumeration getFrames()
	{
		// The enumeration reads the live Vector, so later additions or removals show through it.
		return m_storage.elements();
	}

    /**
     * Add the <code>frame</code> to the
     * array.
     *
     * When the array is full it is first compacted to reuse the
     * cleared out places, and expanded if that frees no room.
     *
     * @param frame IFrame
     */
    private void addToArray(IFrame frame)
    {
        // A full array is first compacted and grows only if compaction frees nothing. Example: 10
        // slots with 3 cleared compact to 7, so the next frame goes in slot 7.
        if (currentAdditionIndex == m_noOfBlocksUsed * ARRAY_BLOCK_SIZE)
            // we check whether we can get an empty spot or not
            compact();
        // if we are not able to get it, we can go in for the sweeping expansion
        if (currentAdditionIndex == m_noOfBlocksUsed * ARRAY_BLOCK_SIZE)
            expand();
        ms_frameArrayStorage[currentAdditionIndex] = frame;
        ++ currentAdditionIndex;
        ms_arraySize = currentAdditionIndex;
    }

    /**
     * Clears the slot of the frame in the array; the array is
     * compacted later when it is full.
     *
     * @param frame IFrame
     */
    private void removeFromArray(IFrame frame)
    {
        // Matches by identity, not equals. Only the first occurrence is cleared, and the index is
        // not lowered.
        for (int count = 0; count < currentAdditionIndex; count++)
        {
            if (ms_frameArrayStorage[count] == frame)
            {
                ms_frameArrayStorage[count] = null;
                break;
            }
        }
    }

    /**
     * null padded frames get compacted
     *
     * see doc for removefrom array
     *
     */
    private void compact()
    {
        int offset = 0;
        // Slides live entries down over the nulls, preserving their order. Slots after the new end
        // are not cleared here.
        for (int count = 0; count < ms_frameArrayStorage.length; count++)
        {
            if (ms_frameArrayStorage[count] == null)
                ++ offset;
            else if (offset != 0)
            ms_frameArrayStorage[count - offset] = ms_frameArrayStorage[count];
        }
        // Every null counted, including any beyond the insertion index, is subtracted from the
        // index.
        currentAdditionIndex -= offset;
        ms_arraySize = currentAdditionIndex;
    }

    /**
     * Grows the array by one block.
     */
    private void expand()
    {
        // Grows by one block of 10 slots. Example: 10 slots become 20, with the old entries copied
        // to the front.
        IFrame [] tempArray = new IFrame[ARRAY_BLOCK_SIZE * (m_noOfBlocksUsed + 1)];
        System.arraycopy(ms_frameArrayStorage, 0, tempArray, 0, ms_frameArrayStorage.length);
        ms_frameArrayStorage = tempArray;
        ++ m_noOfBlocksUsed;
    }

    /**
     *
     * @return IFrame[]
     */
    public static IFrame [] getFrameArrayStorage()
    { return ms_frameArrayStorage; }

    /**
     * getFrameArrayStorageAt
     *
     * @param index int
     * @return IFrame
     */
    public static IFrame getFrameArrayStorageAt(int index)
    { return ms_frameArrayStorage[index]; }
}
