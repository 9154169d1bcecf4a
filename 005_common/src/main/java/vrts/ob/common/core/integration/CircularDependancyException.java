package vrts.ob.common.core.integration;

import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

/**
	* A circular dependancy between extensions as been detected.
	*
 */
public class CircularDependancyException extends vrts.ob.common.core.XErrorCommon {

	/** Error id for this exception */
	public static final int CIRCULAR_DEPENDANCY = -805437435;

	/**
	* Constructor taking the error parameters
	*
	*/
	public CircularDependancyException(Vector params) {
		// The params vector is passed as-is to XErrorCommon and supplies the values shown in the
		// error.
		super(CIRCULAR_DEPENDANCY, params);
	}


}
