/*
 * Opens object streams for reading and writing the serialized preference file in
 * LocalStoreEnvironment.preferenceStoreDir. Before each read, a file under the old name is renamed
 * to the current name, or deleted if the current file already exists. Both openers return null
 * instead of throwing when the file or directory is missing or inaccessible, or when the stream
 * cannot be created. Callers own and must close any stream returned.
 */
package vrts.ob.gui.core.preferences;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.utils.Debug;

public class PreferenceFileStreams
{
    static final boolean HOME_DIR_PREFS = true;
    /**
     * File name inside the store directory; the old name is kept only for migration.
     */
    static final String HOME_PREFS_NAME = "vea.preference";
    static final String OLD_HOME_PREFS_NAME = "userpref.vxobg";

    public ObjectInputStream getPrefInputStream(){
    	// Migration runs first, so a file left under the old name is read as the current one.
    	oldPreferenceCheck();
    	String dir;
        File f;
        
        try {
		dir = LocalStoreEnvironment.preferenceStoreDir;
	               f = new File(dir, HOME_PREFS_NAME);

		// A missing file yields null without an error.
		if (!f.exists() || !f.isFile()) {
		    if (Environment.debug) {
			Debug.write("doesn't exist, use look and feel defaults");
		    }
		    return null;
		}
		if (!f.canRead()) {
		    if (Environment.debug) {
			Debug.write("Prefs.loadPrefs: prefs file \""
				    + HOME_PREFS_NAME + "\" in home directory not readable");
		    }
		    return null;
		}
	        InputStream is = new BufferedInputStream(new FileInputStream(f));
		// The ObjectInputStream constructor reads the serialization header at once, so an empty or
		// corrupt file throws here and is caught below, also giving null.
		ObjectInputStream ois = new ObjectInputStream(is);
		return ois;
        } catch (Exception e) {
            if (Environment.debug) {
                Debug.write("can't create input stream: " + e);
            }
	    // The exception is logged whether or not debug is on; only the short message depends on
	    // it.
	    Debug.write(e);
        }
        return null;
    }
    
    //Migrates the old preference file: it is renamed to the new name, or deleted if the new file already exists
    private void oldPreferenceCheck(){
        String dir;
        dir = LocalStoreEnvironment.preferenceStoreDir;
        File oldPrefFile = new File(dir, OLD_HOME_PREFS_NAME);
        File nwePrefFile = new File(dir, HOME_PREFS_NAME);
        if (oldPrefFile.exists() == true)
        {
            if(nwePrefFile.exists() == true)
                oldPrefFile.delete();
            else
            {
                // renameTo and delete report failure only through boolean results that are not
                // checked here, so the old file can remain and the check runs again on the next
                // read.
                oldPrefFile.renameTo(nwePrefFile);
            }
        }
    }

    public ObjectOutputStream getPrefOutputStream(){

    	String dir;
    	File f;
        // see if we can write the preferences to a local file
	      dir = LocalStoreEnvironment.preferenceStoreDir;
	      f = new File(dir);
	      // The directory must already exist and be writable; it is not created here.
	      if (!f.exists() || !f.isDirectory() || !f.canWrite()) {
	        if (Environment.debug) {
	            Debug.write("Prefs.savePrefs: can't find writable home dir \""+ dir+"\"");
	        }
	        return null;
	        }
	      f = new File(dir, HOME_PREFS_NAME);
	       // A file that does not exist yet passes this check, because FileOutputStream creates
	       // it.
	       if (f.exists() && !f.canWrite())         {
	        	   if (Environment.debug) {
		    			Debug.write("Prefs.loadPrefs: prefs file \""
					    + HOME_PREFS_NAME
					    + "\" in home directory not writable");
	           		}
	           	return null;
	       	}
        try {
            // FileOutputStream truncates an existing file and ObjectOutputStream writes its header
            // at once, so the old contents are gone as soon as this succeeds.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(f));
            ObjectOutputStream oos = new ObjectOutputStream(os);
            return oos;
        } catch (IOException e) {
            if (Environment.debug) {
            	Debug.write("Prefs: error saving preferences file: " + e);
            }
            Debug.write(e);
           	return null;
        }
    }
    
}
