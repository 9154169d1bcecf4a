package vrts.common.ui.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images as class-relative resources through the default Toolkit and returns null when the
 * resource is null or not found.
 */
public class ImageLoader {

    /**
     * This method will take a class and resource string
     * and load the specified resource into memory. For
     * templates, the resource should be of the form
     * <i>resource/templates/xxx/xxxx.jpg</i>.
     *
     * @param cls The class which loads the resource.
     * @param resource The resource to load.
     *
     * @return     An image, or null if the resource is null or not found.
     */
    public static Image loadImage(Class cls, String resource) {

        if ( resource == null ) {
            return null;
        }
        // A relative path resolves against the package of cls and a leading slash against the
        // classpath root.
        URL url = cls.getResource(resource);
	 
	if ( url == null ) {
	    return null;
	}
        // Toolkit.getImage loads asynchronously and may return a cached shared Image for the same
        // URL.
        Image img = Toolkit.getDefaultToolkit().getImage(url);
	
	return img;
    }

	 /*
	  * calls loadImage(Class,String) after finding the class
	  *
	  * @param obj Find the class of this object
	  * @param resource is the relative path to resource from jar file
	  */
	 public static Image loadImage(Object obj, String resource) {
		if (resource == null) {
			return null;
		}
		// obj must be non-null, and resources resolve against the runtime class, which may be a
		// subclass in another package.
		Class cls = obj.getClass();
		return loadImage(cls, resource);
	 }

    /**
	 * This method will take a class and resource string
	 * and load the specified resource into an ImageIcon.
	 *
	 * @param c The class which loads the resource
	 * @param fileName The resource to load.
	 *
	 * @return     An ImageIcon.
	 */
    public static ImageIcon getImageIcon(Class c, String fileName) {
    	// A missing resource gives a null Image, which ImageIcon's constructor does not accept.
    	return new ImageIcon(loadImage(c, fileName));
    }
 
}
