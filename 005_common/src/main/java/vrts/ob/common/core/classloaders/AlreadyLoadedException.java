package vrts.ob.common.core.classloaders;

import vrts.ob.common.core.XErrorCommon;

/**
	* An exception thrown when an attempt to add a class loader that has
	* aleady been added is made.
	*
 */
public class AlreadyLoadedException extends vrts.ob.common.core.XErrorCommon {

	/** Error id for this exception */
	public static final int ALREADY_LOADED_EXCEPTION = -1879179260;

	/**
	* Default constructor
	*
	*/
	public AlreadyLoadedException() {
		// The error id is the only state this exception carries, so handlers can tell this case
		// apart from other XErrorCommon errors by that id.
		super(ALREADY_LOADED_EXCEPTION);
	}


}
