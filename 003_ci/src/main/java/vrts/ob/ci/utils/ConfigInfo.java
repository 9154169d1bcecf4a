package vrts.ob.ci.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Reads and restores client application config data information from disk.
 *  This is a generic class which can be used for any purpose. 
 *  It maintains the data as a hashtable, which is read when the object is
 *  created and written back to disk by the save() function.
 */

public class ConfigInfo {
    private File m_configFile; // config file - fully qualified

    private Hashtable m_configInfoTable = new Hashtable();

    private static Logger m_logger = null;
    static {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",
                logPref);
    }

    /**
     * Constructor takes the file name passed in and reads the hashtable
     * from it if the file exists.
     */
    public ConfigInfo(String fileName) {

        // A missing or unreadable file leaves m_configInfoTable as an empty Hashtable, never null.
        m_configFile = new File(fileName);

        if (m_configFile.exists()) {

            try { // reading the persistent data.

                // The file must hold one serialized Hashtable written by save().
                ObjectInputStream ois = new ObjectInputStream(
                        new FileInputStream(m_configFile));

                //the order of data reading into hashtable
                //should be exactly same as in save function
                m_configInfoTable = (Hashtable) ois.readObject();

                // Close is skipped when readObject fails, so the stream stays open in that case.
                ois.close();

            } catch (IOException ioe) {
               
                if (m_logger.isLoggable(Level.SEVERE)) {
                    m_logger.log(Level.SEVERE, 
                            new StringBuffer().append("Error while reading file ")
                            .append(m_configFile.getName()).append("\n").
                            toString(),ioe);
                                      
                        
                }
            } catch (ClassNotFoundException cnf) {
               
                if (m_logger.isLoggable(Level.WARNING)) {
                     m_logger.log(Level.WARNING,"Exception : ",cnf);
                }
                
            } catch (Exception e) {
                if (m_logger.isLoggable(Level.SEVERE)) {
                    m_logger.log(Level.SEVERE,"exception ", e);
                }
            }

        } else {

            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE,
                        "Configuration file is not existing.");
            }
        }
    }

    /**
     * Just save the hashtable into the disk file in serialized form.
     * The order of saving the data should be same as in the constructor.
     */
    public void save(Hashtable configInfoTable) {
       
       // A null argument writes the current table back unchanged.
       if (configInfoTable != null) {
            
            m_configInfoTable = configInfoTable;
        }

        try {

            boolean fileExists = true;
           
            if (!m_configFile.exists()) {
                
                // getParent() is null for a bare file name. In that case the file is created in
                // the working directory.
                String parentPath = m_configFile.getParent();

                if (parentPath != null) {

                    if (parentPath.length() > 0) {
                        
                        File parentDir = m_configFile.getParentFile();

                        parentDir.mkdirs();
                    }
                }

                
                // createNewFile returns false if the file appeared meanwhile, and then nothing is
                // written.
                fileExists = m_configFile.createNewFile();
            }

            if (fileExists) {

                // FileOutputStream truncates the existing file, so the old contents are gone
                // before the new table is written.
                ObjectOutputStream oos = new ObjectOutputStream(
                        new FileOutputStream(m_configFile));

                oos.writeObject(m_configInfoTable);

                oos.close();
            }
            
        } catch (IOException ioe) {
            
            if (m_logger.isLoggable(Level.SEVERE)) {
                 m_logger.log(Level.SEVERE,
                                new StringBuffer().append("Error while saving file ")
                                .append(m_configFile.getName()).append("\n").
                                toString(),ioe);
            }
        } catch (Exception e) {
           
            if (m_logger.isLoggable(Level.SEVERE)) {
                 m_logger.log(Level.SEVERE,
                                new StringBuffer().append("Error while saving file ")
                                .append(m_configFile.getName()).append("\n").
                                append(e).toString());
            }
        }
    }

    /**
     * Returns the hashtable that represents the config info file 
     */
    public Hashtable getConfigInfo() {

      // Returns the live table, not a copy.
      return m_configInfoTable;
    }

}
