/*
 * Matches file path strings by suffix, case-sensitively: names ending in "~" always pass; in temp
 * mode only ".temp.jar" and ".temp.txt" names pass, otherwise any ".jar" or ".txt", so
 * "a.temp.jar" passes in both modes but "a.jar" only outside temp mode.
 */
package vrts.ob.gui.core.integration;

import java.io.File;
import java.io.FileFilter;

class StoredFilesFilter
    implements FileFilter
{

    public StoredFilesFilter(boolean temp)
    {
        this.temp = temp;
    }

    public boolean accept(File f)
    {
        if(f.toString().endsWith("~"))
            return true;
        if(temp)
        {
            if(f.toString().endsWith(".temp.jar"))
                return true;
            return f.toString().endsWith(".temp.txt");
        }
        String s = f.toString();
        if(s.endsWith(".jar"))
            return true;
        return s.endsWith(".txt");
    }

    boolean temp;
}
