package vrts.ob.gui.utils;

import java.io.IOException;

import javax.swing.JOptionPane;

import vrts.ob.gui.core.Environment;

/**
 * Displays a URL in an HTML browser in a platform independent manner.
 */
public class BrowserControl {
    private static final String errMsg = I18NUtility.getLocalString("BROWSER.URL.ERROR");

    private static final String WIN_ID = "Windows";
    private static final String WIN_PATH = "rundll32";
    private static final String WIN_FLAG = "url.dll,FileProtocolHandler";
    private static final String UNIX_PATH = "netscape";
    private static final String UNIX_FLAG = "-remote openURL";
    private static final String SOLARIS_PATH = "sdtwebclient";
    private static final String SOLARIS_FLAG = "-remote \"openurl ";

    /**
     * Display a file in the system browser. If you want to display a
     * file, you must include the absolute path name.
     *
     * @param url the url to display.
     */
    public static void displayURL(String url)
    {
	    if (Environment.debug)
		    Debug.write("OpeningURL:" + url);
        boolean windows = isWindowsPlatform();
        String cmd = null;
        try
		{

            if (windows)
			{
                // cmd = 'rundll32 url.dll,FileProtocolHandler http://...'
                cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
                // Passing arguments as an array keeps spaces in the URL from splitting it into
                // separate arguments; cmd is only the text used in error messages.
                Runtime.getRuntime().exec(new String[] {WIN_PATH, WIN_FLAG, url});
            }
			else if (OS.isSolaris() && Runtime.getRuntime().exec(new String[] {"which", "sdtwebclient"}).waitFor() == 0)
			{
                cmd = SOLARIS_PATH + " " + url;
                Runtime.getRuntime().exec(new String[] {SOLARIS_PATH, url});
			}
            else
			{
                // look for the first known browser on the path
                String[] browsers = { "firefox", "mozilla", "netscape", "opera" };
                String browser = null;
                try
                {
                    for (int count = 0; count < browsers.length; count++)
                    {
                        // Browsers are tried in array order and the first one "which" finds is
                        // launched.
                        if (Runtime.getRuntime().exec(new String[] {"which", browsers[count] }).waitFor() == 0)
                        {
                            browser = browsers[count];
                            try
                            {
                                if (!UNIX_PATH.equals(browser))
                                {
                                    cmd = browser + " " + url;
                                    Runtime.getRuntime().exec(new String[] {browser, url});
                                    break;
                                }
                                else
                                {
                                    // cmd = 'netscape -remote openURL(http://...)'
                                    cmd = UNIX_PATH + " " + UNIX_FLAG + "(" + url + ")";
                                    // The remote-open form reuses an already running instance; a
                                    // non-zero exit means none was running, so a new one is
                                    // started below.
                                    Process p = Runtime.getRuntime().exec(new String[] {UNIX_PATH, "-remote", "openURL(" + url + ")"});
                                    //if Netscape is started for the first time, the "-remote" parameter won't work.
                                    // So, check the exit value.
                                    // A new Netscape instance is started, if the return value is not equal 0
                                    int exitCode = p.waitFor();

                                    if (exitCode != 0)
                                    {
                                        // cmd = 'netscape http://...'
                                        cmd = UNIX_PATH + " " + url;
                                        Runtime.getRuntime().exec(new String[] {UNIX_PATH, url});
                                    } // if
                                    break;
                                } // else
                            } // try
                            catch (IOException ioe) { browser = null; } // inner try-catch
                        } // if
                    } // for

                    // Reached when no listed browser is on the path or every launch failed; the
                    // dialog names all four searched.
                    if (browser == null) {
                        // No browser was found
                        JOptionPane.showMessageDialog(null, errMsg + ":\n"+browsers[0]+", "+browsers[1]+", "+browsers[2]+", "+browsers[3]);
                        Debug.write("Could not find browser, searched: "+browsers[0]+", "+browsers[1]+", "+browsers[2]+", "+ browsers[3]);
                    }
                } // try
                catch (InterruptedException ie) {
                    JOptionPane.showMessageDialog(null, errMsg + ":\n"+ie.getLocalizedMessage());
                    Debug.write("Error bringing up browser, cmd='" + cmd + "'");
                } // catch
            }
        }
        catch(IOException ioe)
        {
            JOptionPane.showMessageDialog(null, errMsg + ":\n" + ioe.getLocalizedMessage());
            Debug.write("Could not invoke browser, command=" + cmd);
        }
        catch(InterruptedException ie)
        {
            JOptionPane.showMessageDialog(null, errMsg + ":\n" + ie.getLocalizedMessage());
            Debug.write("Could not invoke browser, command=" + cmd);
        }
     }

    /** Determines if we are on a Windows platform. */
    public static boolean isWindowsPlatform()
    {
        String os = System.getProperty("os.name");
        // Matches any os.name beginning with "Windows"; a missing property counts as non-Windows.
        if ( os != null && os.startsWith(WIN_ID) )
            return true;
        else
            return false;
    }
}
