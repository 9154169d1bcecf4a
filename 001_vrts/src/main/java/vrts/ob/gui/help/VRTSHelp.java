/*
 * Static registry and front end for one shared help viewer. Help sets wait in three pending
 * collections (JavaHelp HelpSet objects, URL strings and GUID-keyed URLs), and showHelp moves them
 * into the viewer before showing a topic, creating the viewer from the first pending set if none
 * exists. The public showDocument and showSearch methods first check the shared help-content
 * queue. If it has entries, they schedule a HelpContentLoader, and HelpLoaderCallback calls
 * showHelp once the load finishes. GUID help sets are reference-counted, so their URL leaves the
 * viewer only when the last registration is removed. The remove methods return early once the
 * shutdown flag is set, except removeHelpSet(HelpSet) with a null argument, which also does
 * nothing.
 */
package vrts.ob.gui.help;

import java.awt.Window;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

import vrts.help.api.IVxHelp;
import vrts.help.viewer.VxHelpViewer;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.common.core.integration.HelpContentQueue;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.task.AsynchUtility;
import vrts.sig.l10n.JLocalization;

public class VRTSHelp {

    /**
     * Pending JavaHelp sets, emptied by updateJavaHelpSet.
     */
    private static HashSet javaHelpSets = new HashSet();

    /**
     * Pending URLs stored as strings, so adding the same URL twice keeps one entry.
     */
    private static HashSet vxHelpSets = new HashSet();

    /**
     * Pending GUID URLs, emptied by updateGUIDHelpSet.
     */
    private static HashMap guidHelpsets = new HashMap();

    /**
     * Keeps each GUID's URL after it is pushed to the viewer, until its count reaches zero, so
     * removeHelpSet(URL, GUID) can find it.
     */
    private static HashMap guidHelpSetMap = new HashMap();

    private static HelpSet frameworkHelpset = null;

    private static URL frameworkHelpsetURL = null;

    private static URL skinHelpsetURL = null;

    private static IVxHelp helpviewer = null;

    private static ImageIcon icon = null;

    /**
     * Makes updateUI run only on the first showHelp that finds a viewer.
     */
    private static boolean firstInvoke = true;

    private static boolean IN_SHUTDOWN = false;

    /**
     * Number of registrations per GUID.
     */
    private static HashMap helpsetIds = new HashMap();

    public static IVxHelp getHelpviewer() {
        return helpviewer;
    }

    public static void _setInShutdown(boolean shutdown) {
        IN_SHUTDOWN = shutdown;
    }

    public static void clearHelpFrame() {
        if (helpviewer != null) {
            helpviewer.closeHelpViewer();
        }
    }

    private static void initHelpFrame() {
    }

    /**
     * Pending sets are pushed in this order: Java, then URL, then GUID, and the first one met
     * creates the viewer. If nothing was ever registered, helpviewer stays null and nothing is
     * shown.
     */
    static void showHelp(String id, Window owner, boolean isSearchRequested) {
        updateJavaHelpSet();
        updateVxHelpSet();
        updateGUIDHelpSet();

        if (helpviewer != null) {
            if (owner != null) {
                // A null owner keeps whatever parent window the viewer already has.
                helpviewer.setParentWindow(owner);
            }

            helpviewer.displayHelpTopic(id);
            if (isSearchRequested == true) {
                helpviewer.displaySearchDlg();
            }

            if (firstInvoke == true) {
                helpviewer.updateUI();
                firstInvoke = false;
            }
        }
    }

    public static void showDocument(String id) {
        if (HelpContentQueue.isQueueEmpty()) {
            // The active frame is used only on the immediate path; when loading is needed, the
            // callback gets a null owner.
            Window parent = (Window) FrameManager.getInstance().getActiveFrame();
            showHelp(id, parent, false);
        } else {
            HelpContentLoader helpLoader = new HelpContentLoader();
            HelpLoaderCallback callback = new HelpLoaderCallback(id, null, false);
            AsynchUtility.scheduleAsynchronousTask(callback, helpLoader);
        }
    }

    public static void showDocument(String id, JDialog owner) {
        if (HelpContentQueue.isQueueEmpty()) {
            showHelp(id, owner, false);
        } else {
            HelpContentLoader helpLoader = new HelpContentLoader();
            HelpLoaderCallback callback = new HelpLoaderCallback(id, owner, false);
            AsynchUtility.scheduleAsynchronousTask(callback, helpLoader);
        }
    }

    public static void showSearch(String id) {
        if (HelpContentQueue.isQueueEmpty()) {
            showHelp(id, (Window) null, true);
        } else {
            HelpContentLoader helpLoader = new HelpContentLoader();
            HelpLoaderCallback callback = new HelpLoaderCallback(id, null, true);
            AsynchUtility.scheduleAsynchronousTask(callback, helpLoader);
        }
    }

    public static void showSearch(String id, Window owner) {
        if (HelpContentQueue.isQueueEmpty()) {
            showHelp(id, owner, true);
        } else {
            HelpContentLoader helpLoader = new HelpContentLoader();
            HelpLoaderCallback callback = new HelpLoaderCallback(id, owner, true);
            AsynchUtility.scheduleAsynchronousTask(callback, helpLoader);
        }
    }

    /**
     * Scheduled with no callback, so nothing is displayed after the load.
     */
    public static void downloadQueuedContent() {
        if (!HelpContentQueue.isQueueEmpty()) {
            HelpContentLoader helpLoader = new HelpContentLoader();
            AsynchUtility.scheduleAsynchronousTask(null, helpLoader);
        }
    }

    public static void downloadQueuedContent(String symbolicNameOfExtn) {
        if (!HelpContentQueue.isQueueEmpty()) {
            // The loader processes only queue entries whose SymbolicName matches.
            HelpContentLoader helpLoader = new HelpContentLoader(symbolicNameOfExtn);
            AsynchUtility.scheduleAsynchronousTask(null, helpLoader);
        }
    }

    public static void addHelpSet(HelpSet hs) // Java Helpset
    {
        javaHelpSets.add(hs);
    }

    public static void addHelpSet(URL helpsetURL) // Vx Helpset
    {
        vxHelpSets.add(helpsetURL.toString());
    }

    public static void addHelpSet(URL helpsetURL, GUID id) // Vx Helpset
    {
        // The first registration of a GUID stores its URL in both maps; later ones only raise the
        // count, and their URL is ignored. Example: two adds give a count of 2. One remove brings
        // it to 1 and the URL stays; a second remove brings it to 0 and removes the URL.
        Integer count = (Integer) helpsetIds.get(id);
        if (count == null) {
            count = new Integer(1);
            guidHelpsets.put(id, helpsetURL);
            guidHelpSetMap.put(id, helpsetURL);
        } else {
            int intValue = count.intValue();
            count = new Integer(++intValue);
        }
        helpsetIds.put(id, count);
    }

    /**
     * Returns 0 for an unregistered GUID.
     */
    public static int getHelpSetCount(GUID id) {
        Integer count = (Integer) helpsetIds.get(id);
        if (count == null)
            return 0;
        else
            return count.intValue();
    }

    public static void removeHelpSet(HelpSet hs) // Java Helpset
    {
        if (IN_SHUTDOWN) {
            return;
        }

        // Uses the set's URL to remove it from the viewer, and also drops it from the pending set.
        if (hs != null) {
            URL url = hs.getHelpSetURL();
            if (helpviewer != null) {
                helpviewer.removeHelpSet(url);
            }
            javaHelpSets.remove(hs);
        }
    }

    public static void removeHelpSet(URL helpsetURL) // Vx Helpset
    {
        if (IN_SHUTDOWN) {
            return;
        }

        // Uses the same string form as addHelpSet(URL), so an identical URL matches.
        vxHelpSets.remove(helpsetURL.toString());
        if (helpviewer != null) {
            helpviewer.removeHelpSet(helpsetURL);
        }
    }

    public static void removeHelpSet(URL helpsetURL, GUID id) // Vx Helpset
    {
        // The URL argument is replaced by the one stored for this GUID, and the lookup runs before
        // the shutdown check. An unknown GUID leaves the count null, so nothing changes.
        helpsetURL = (URL) guidHelpSetMap.get(id);
        if (IN_SHUTDOWN) {
            return;
        }

        Integer count = (Integer) helpsetIds.get(id);
        if (count != null) {
            int newCount = count.intValue();
            --newCount;

            if (newCount == 0) {
                if (helpviewer != null) {
                    helpviewer.removeHelpSet(helpsetURL);
                }
                helpsetIds.remove(id);
                guidHelpSetMap.remove(id);
                guidHelpsets.remove(id);
            } else {
                helpsetIds.put(id, new Integer(newCount));
            }
        }
    }

    public static void addFrameworkHelpSet(HelpSet fwhs) {
        frameworkHelpset = fwhs;
        frameworkHelpsetURL = fwhs.getHelpSetURL();
        // The framework set is also queued as an ordinary Java help set.
        VRTSHelp.addHelpSet(frameworkHelpset);
    }

    public static void addFrameworkHelpSet(URL helpsetURL) // Vx Helpset
    {
        frameworkHelpsetURL = helpsetURL;
        addHelpSet(helpsetURL);
    }

    public static void addSkinHelpSet(URL helpsetURL) // Vx Helpset
    {
        skinHelpsetURL = helpsetURL;
        addHelpSet(helpsetURL);
    }

    /**
     * Builds a new HelpSet on each call from the stored URL, with a null class loader. Returns
     * null on any failure, including when no framework URL has been set.
     */
    public static HelpSet getFrameworkHelpset() {
        HelpSet hs = null;
        try {
            hs = new HelpSet(null, frameworkHelpsetURL);
        } catch (Exception ex) {
        }
        return hs;
    }

    public static HelpSet getSkinHelpset() {
        HelpSet hs = null;
        try {
            hs = new HelpSet(null, skinHelpsetURL);
        } catch (Exception ex) {
        }
        return hs;
    }

    public static void removeFrameworkHelpset() {
        if (IN_SHUTDOWN) {
            return;
        }

        // Only removes the set from the viewer; the pending collections are not touched.
        if (frameworkHelpsetURL != null && helpviewer != null) {
            helpviewer.removeHelpSet(frameworkHelpsetURL);
        }
    }

    public static void removeSkinHelpset() {
        if (IN_SHUTDOWN) {
            return;
        }

        if (skinHelpsetURL != null && helpviewer != null) {
            helpviewer.removeHelpSet(skinHelpsetURL);
        }
    }

    /**
     * Every element is removed after processing, including nulls. The first non-null set creates
     * the viewer directly with initializeHelp, without the resource-bundle settings made in
     * initializeHelpViewer; later sets are added to the existing viewer.
     */
    protected static void updateJavaHelpSet() {
        for (Iterator iter = javaHelpSets.iterator(); iter.hasNext();) {
            HelpSet hs = (HelpSet) iter.next();
            if (hs != null) {
                URL url = hs.getHelpSetURL();

                if (helpviewer == null) {
                    helpviewer = VxHelpViewer.getInstance();
                    helpviewer.initializeHelp(url.toString());
                    icon = ImageLoader.getImageIcon(vrtsHelpClass == null ? (vrtsHelpClass = VRTSHelp
                            .classForName("vrts.ob.gui.help.VRTSHelp"))
                            : vrtsHelpClass, "VIP_producticon_16.gif");
                    helpviewer.setIcon(icon);
                    helpviewer.setTitle(I18NUtility.getLocalString("HELP.TITLE"));
                    helpviewer.hideHelpMenu();
                    helpviewer.enableToolTips(false);

                } else {
                    helpviewer.addHelpSet(url);
                }
            }
            iter.remove();
        }
    }

    /**
     * A malformed URL string is dropped silently, because the element is removed either way.
     */
    protected static void updateVxHelpSet() {
        for (Iterator iter = vxHelpSets.iterator(); iter.hasNext();) {
            String helpsetURL = (String) iter.next();
            if (helpsetURL != null) {
                if (helpviewer == null) {
                    try {
                        initializeHelpViewer(new URL(helpsetURL));
                    } catch (MalformedURLException ex) {
                    }
                } else {
                    try {
                        helpviewer.addHelpSet(new URL(helpsetURL));
                    } catch (MalformedURLException ex) {
                    }
                }
            }
            iter.remove();
        }
    }

    /**
     * Removing through the key-set iterator deletes from guidHelpsets, while guidHelpSetMap keeps
     * the URL for later reference-counted removal. A URL that creates the viewer is then also
     * passed to addHelpSet.
     */
    protected static void updateGUIDHelpSet() {
        Set keys = guidHelpsets.keySet();
        URL helpsetURL = null;
        for (Iterator iter = keys.iterator(); iter.hasNext();) {
            GUID id = (GUID) iter.next();
            helpsetURL = (URL) guidHelpsets.get(id);
            if (helpsetURL == null) {
                Debug.write("Null helpset URL received");
                iter.remove();
                continue;
            }

            if (helpviewer == null) {
                initializeHelpViewer(helpsetURL);
            }
            helpviewer.addHelpSet(helpsetURL);
            iter.remove();
        }
    }

    private static void initializeHelpViewer(URL helpsetURL) {
        helpviewer = VxHelpViewer.getInstance();
        // The cast requires the VxHelpViewer instance to implement JLocalization.
        JLocalization localization = (JLocalization) helpviewer;
        localization.setResourceBundleLocation("");
        localization.setResourceBundleName("VxHelpUIResource");
        String helpsetString = helpsetURL.toString();
        // For a URL string such as file:/data/help.vxa, the viewer receives /data/help.vxa; any
        // other URL is passed whole.
        if (helpsetString.endsWith(".vxa")) {
            // pass the path starting at the first '/', without the URL scheme
            int index = helpsetString.indexOf('/');
            helpviewer.initializeHelp(helpsetString.substring(index));
        } else {
            helpviewer.initializeHelp(helpsetURL.toString());
        }
        // The icon is loaded relative to VRTSHelp; the class reference is looked up once and
        // cached in vrtsHelpClass.
        icon = ImageLoader.getImageIcon(vrtsHelpClass == null ? (vrtsHelpClass = VRTSHelp
                .classForName("vrts.ob.gui.help.VRTSHelp"))
                : vrtsHelpClass, "VIP_producticon_16.gif");
        helpviewer.setIcon(icon);
        helpviewer.setTitle(I18NUtility.getLocalString("HELP.TITLE"));
        helpviewer.hideHelpMenu();
        helpviewer.enableToolTips(false);
    }

    // Cached class reference used to load the product icon
    static Class vrtsHelpClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
