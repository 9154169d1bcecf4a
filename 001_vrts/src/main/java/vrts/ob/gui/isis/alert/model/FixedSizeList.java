package vrts.ob.gui.isis.alert.model;

import java.util.ArrayList;

/*
 * FixedSizeList is an extension of ArrayList with a configurable fixed size.  
 * If the number of entries needs to be reduced, please keep in mind that
 * entries will be removed immediately: oldest entry first.
 */
class FixedSizeList extends ArrayList
{

	int fixedSize;

	/**
	 *	Constructor:  Initialize the list and set size.
	 */
	FixedSizeList(int size) 
	{
		super();
		fixedSize = size;
	}


	/**
	 * Change the maximum number of allowable list entries.  Entries will
	 * be wiped out immediately, oldest first.
	 *
	 *
	 * @param	newLimit (int)
	 * @return	None
	 */
	void setNewLimit(int newLimit)
	{

		// A larger limit keeps every entry. Only a smaller limit removes anything.
		if (newLimit > fixedSize)
		{
			// expand
			fixedSize = newLimit;


		} else if (newLimit < fixedSize)
		{
			// contract
			if (super.size() > newLimit)
				// remove oldest entries
				super.removeRange(0,super.size() - newLimit);

			fixedSize = newLimit;
		}
	}


	/**
	 * Append o to list, and remove entry zero if necessary.
	 *
	 * @param	Object
	 * @return	None
	 */
	void append(Object o)
	{

		super.add(o);

		// check for limit
		if (super.size() > fixedSize)
			super.remove(0);
	}

}
