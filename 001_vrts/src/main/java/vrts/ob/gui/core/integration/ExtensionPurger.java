/*
 * Deletes files from the local extension and message-catalog store directories, with
 * StoredFilesFilter choosing either the temporary files or the other files. Each file is deleted
 * at once; if that fails, it is marked to be deleted when the JVM exits.
 */
package vrts.ob.gui.core.integration;

import java.io.File;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.utils.Debug;

/*
* Extension Purger : Purges the extensions and message catalogs from local store dir.
*/
public class ExtensionPurger {
	
	private static void purgeFilesInDir(String extensionDirectory, boolean temp){
		// If the directory cannot be listed, listFiles returns null and the outer catch swallows
		// the resulting exception, so nothing is deleted and no error is shown.
		try {
			File dirFile = new File(extensionDirectory);
			File[] files = dirFile.listFiles(new StoredFilesFilter(temp));
			for(int count = 0; count < files.length; count ++) {
				try {
					// delete returns false instead of throwing when removal fails, which sends the
					// file to deleteOnExit.
					boolean flag = files[count].delete();
					if(flag) {
						if (Environment.debug) {
						    Debug.write("Deleted: " + files[count]);
                        }
                    } else {
						if (Environment.debug) {
						    Debug.write("Marked for Deletion: " + files[count]);
                        }
 						files[count].deleteOnExit();
					}
                } catch (Exception e) {
                	if (Environment.debug) {
					    Debug.write("Marked for Deletion in exception: " + files[count]);
                    }
 					files[count].deleteOnExit();
				}
			} //for
		} //try
		catch (Exception ex) {}
	}
    
	
	public static void purgeExtensionsNow() {
   		purgeFilesInDir(LocalStoreEnvironment.extensionStoreDir, false);
	}
	
	public static void purgeCatalogsNow() {
   		purgeFilesInDir(LocalStoreEnvironment.msgCatalogStoreDir, false);
	}
	
	public static void purgeTempFilesNow() {
   		// Temporary files are removed from both store directories, while the two methods above
   		// each clear non-temporary files from one directory.
   		purgeFilesInDir(LocalStoreEnvironment.extensionStoreDir, true);
   		purgeFilesInDir(LocalStoreEnvironment.msgCatalogStoreDir, true);
	}	
}
