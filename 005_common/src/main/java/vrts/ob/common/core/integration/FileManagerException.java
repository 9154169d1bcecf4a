package vrts.ob.common.core.integration;

import vrts.ob.common.core.XErrorCommon;

/**
 * This class is the file manager execption class
 * Whenver an error occurs then this exception is raised.
 */
class FileManagerException extends XErrorCommon {

	/** UNIQUE ID that specifies the error type */
	private static final int FILE_MANAGER_EXCETION = -805437393;

	/**
	 * F-tor that initlaises the base on which the exception
	 * needs to be thrown
	 */
	public FileManagerException() {
		// This always carries the same fixed error code. No message or cause is attached.
		super(FILE_MANAGER_EXCETION);
	}

}
