package vrts.ob.gui.utils;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vrts.ob.gui.core.OBGUIImageList;
import vrts.ob.gui.isis.ISISImageList;

/**
 * This class loads and caches icons.  This ensures that a given
 * image icon file is only loaded once.
 */
public class ImageLoader
{
    /**
     * Maps a file name to its ImageIcon. Writes made before s_imagesLoaded turns true happen under
     * s_lockObject. The path taken after loading reads and writes without the lock.
     */
    private static HashMap s_images   = new HashMap();
    private static Object  s_lockObject = new Object();
    private static boolean s_imagesLoaded = false;
    static Class imageLoaderClass;

    /**
     * Loads an image
     *
     * @param   c   class to load the image relative to
     * @param   imageName   the name of the image
     * @return   the associated image
     */
    public static Image loadImage(Class c, String imageName)
    {
        ImageIcon ii = getImageIcon(c, imageName);
        return ii.getImage();
    }

    /**
     * DIRECTLY loads an image
     *
     * @param   c   class to load the image relative to
     * @param   imageName   the name of the image
     * @return   the associated image
     */
    static Image loadImageDirectly(Class c, String imageName)
    {
        // The load is synchronous. MediaTracker.waitForAll blocks until the image has finished
        // loading, so the Image returned is complete. The path is always taken from /images/ on
        // the classpath of c.
        try
        {
            JLabel trackerComponent = new JLabel();
            MediaTracker tracker = new MediaTracker(trackerComponent);

            // getResource returns null for a missing file. The resulting failure is caught,
            // logged, and null is returned.
            URL url = c.getResource("/images/" + imageName);
            Image img = Toolkit.getDefaultToolkit().getImage(url);
            tracker.addImage(img, 1);
            tracker.waitForAll();
            return img;
        }
        catch (Exception e)
        {
            Debug.write(e);
        }

        return null;
    }

    /**
     * Loads an image icon
     *
     * @param   c   class to load the image relative to
     * @param   fileName   the name of the image
     * @return   the associated icon
     */
    public static ImageIcon getImageIcon(Class c, String fileName)
    {
        ImageIcon icon = null;

        // Until initIcons has finished, every caller blocks on the lock, so callers made before or
        // during preloading wait. An icon missing from the preload lists is then loaded and cached
        // under the lock.
        if (!s_imagesLoaded)
        {
            synchronized (s_lockObject)
            {
                while (!s_imagesLoaded)
                {
                    try
                    {
                        // Wait for the image load thread to
                        // complete
                        s_lockObject.wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }

                // obtains the icon from
                // the hashtable
                icon = (ImageIcon)s_images.get(fileName);
                if (icon == null)
                {
                    // When the image cannot be read, loadImageDirectly returns null, and an empty
                    // ImageIcon is cached in its place.
                    icon = createIcon(loadImageDirectly(c, fileName));
                    s_images.put(fileName, icon);
                    s_lockObject.notifyAll();
                }

                return icon;
            }
        }
        else
        {
            // obtains the icon from the hashtable
            icon = (ImageIcon)s_images.get(fileName);

            // if the icon is found, return it
            if (icon != null)
            {
                return icon;
            }

            // else, return one from the resources
            icon = createIcon(loadImageDirectly(c, fileName));
            s_images.put(fileName, icon);
        }

        return icon;
    }

    /**
     * Load all the images from the ISISImageList and OBGUIImageList
     */
    public static void initIcons()
    {
        /*
         * Create a new thread to load the images.
         */
        Thread t = new Thread(new InitIconsRunnable(), "IconLoaderThread");
        // The loading runs on a separate thread, yet the join means initIcons still returns only
        // after every listed image has loaded. An interrupt ends the wait early, and getImageIcon
        // callers then keep waiting on the lock.
        t.start();

        try
        {
            t.join();
        }
        catch (InterruptedException e)
        {
        }
    }

    /**
     * InitIconsRunnable class
     */
    private static class InitIconsRunnable implements Runnable
    {

        public void run()
        {
            // The lock is held for the whole preload, then s_imagesLoaded is set and notifyAll
            // wakes the threads waiting in getImageIcon. If the flag were never set, those waiters
            // would block forever.
            synchronized (s_lockObject)
            {
                for (int i = 0; i < ISISImageList.getISISImageListSize(); i++)
                {
                    s_images.put(ISISImageList.getISISImageListElement(i),
                    createIcon(
                        loadImageDirectly(
                            (imageLoaderClass == null)? (imageLoaderClass = classForName("vrts.ob.gui.utils.ImageLoader"))
                                         : imageLoaderClass,
                            ISISImageList.getISISImageListElement(i))));
                }

                for (int i = 0;
                        i < OBGUIImageList.getOBGUIImageListSize();
                        i++)
                {
                    s_images.put(OBGUIImageList.getOBGUIImageListElement(i),
                    createIcon(
                        loadImageDirectly(
                            (imageLoaderClass == null)?(imageLoaderClass = classForName("vrts.ob.gui.utils.ImageLoader"))
                                        :imageLoaderClass,
                            OBGUIImageList.getOBGUIImageListElement(i))));
                }

                s_imagesLoaded = true;
                s_lockObject.notifyAll();
            }
        }
    }
    /**
     * Wraps an image in an icon, giving an empty icon when the image could not be loaded.
     */
    private static ImageIcon createIcon(Image img)
    {
        return (img == null) ? new ImageIcon() : new ImageIcon(img);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError. This lets it be used
     * inside the expression that caches imageLoaderClass.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
