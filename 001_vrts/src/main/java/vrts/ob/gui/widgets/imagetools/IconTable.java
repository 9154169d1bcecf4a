package vrts.ob.gui.widgets.imagetools;

import java.applet.Applet;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/** 
 * Icon management class. Coded as a singleton.
 * @see ImageTools 
 */
public class IconTable {
  static final String DEF_ICON_BASE = "images";
  static final int DEF_BUFFER_SIZE = 32*1024;

  private static IconTable iconTable;
  private Hashtable ht = new Hashtable();
  private String iconBase = DEF_ICON_BASE;
  private URL urlBase;
  private Applet applet;
  private boolean inApplet = false;

  /**
   * Public construction always throws, so getIconTable() is the only way to get an instance.
   */
  public IconTable() throws Exception {
    throw new Exception("don't instantiate IconTable directly, call getIconTable()");
  }

  private IconTable(boolean foo) {
  }

  /**
   * Get the singleton instance of IconTable.
   */
  public static IconTable getIconTable() {
    // Lazy creation is not synchronized, so concurrent first calls can create two instances.
    if (iconTable == null) {
      iconTable = new IconTable(true);
    }
    return iconTable;
  }

  /**
   * Add an icon to the internal table, <code>img</code>.
   *
   * @param key 
   * @param img 
   * @return true if it worked, false otherwise
   */
  public boolean addIcon(String key, Image img) {
    if (key == null || img == null) {
      return false;
    } else {
      // An existing entry under the same key is replaced.
      ht.put(key, img);
      return true;
    }
  }

  /**
   * Add an icon to the internal table, by file name.
   *
   * @param key 
   * @param fileName 
   * @return true if it worked, false otherwise
   */
  public boolean addIcon(String key, String fileName) {
    Image img;
    if (fileName == null) {
      return false;
    }
    if (key == null) {
      return false;
    }
    if (inApplet) {
      if (applet == null) {
        return false;
      }
      // In applet mode the path always uses DEF_ICON_BASE, not the value set by
      // setIconBase(String).
      img = applet.getImage(urlBase, DEF_ICON_BASE+"/"+fileName);
    } else {
      img = findImage(fileName);
    }
    // A missing file is stored as the shared empty image, so lookups under this key return a blank
    // image from then on and this method returns true.
    if (img == null) {
      img = ImageTools.emptyImage;
    }
    if (img != null) {
      addIcon(key, img);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Retrieve an icon by key.
   *
   * @param key 
   * @return the icon or null an error
   */
  public Image getIcon(String key) {
    if (key == null) {
      return null;
    } 

    Image i = (Image)ht.get(key);
    if (i != null) {
      return i;
    } else {
      // On a miss, the key is loaded as "<key>.gif" and cached under the key itself.
      return getIconFromLoc(key, key+".gif");
    }
  }
   
  /**
   * Used to create an icon just for the sake of using this image in a
   * button. If you have too many of these you might choose to add them
   * to the global icon table.
   * @param name Name of the icon file (without ".gif")
   */
  public ImageIcon getImageIcon(String name) {
    return new ImageIcon(getIcon(name));
  }

  /**
   * Used to create an icon just for the sake of using this image in a
   * button. If you have too many of these you might choose to add them
   * to the global icon table.
   * @param name Name of the icon file (without ".gif")
   */
  public ImageIcon getImageIcon(String name, String description) {
    return new ImageIcon(getIcon(name), description);
  }

  /** 
   * Ensures that an icon is retrieved from a location, and adds it to the
   * internal table for reference in the future.
   *
   * @param key 
   * @param target 
   * @return the icon, or null if error
   */
  public Image getIconFromLoc(String key, String target) {
    Image img = (Image)ht.get(key);
    if (img == null) {
      // addIcon stores the image under key, so getIcon then finds it without recursing again.
      if (addIcon(key, target)) {	// now stored under the key
	img = getIcon(key);
      }
    }
    return img;
  }

  /**
   * Used to create an icon just for the sake of using this image in a
   * button. If you have too many of these you might choose to add them
   * to the global icon table.
   * @param name Name that this icon will be known under
   * @param target Name of the icon file (with ".gif")
   * @return an ImageIcon for the icon
   */
  public ImageIcon getImageIconFromLoc(String name, String target) {
    return new ImageIcon(getIconFromLoc(name, target));
  }


  /** 
   * Checks if a key is in the table
   *
   * @param key 
   * @return true if the table contains this key
   */
  public boolean containsIcon(String key) {
    return ht.containsKey(key);
  }
	
  /**
   * Set the base for loading icons from. 
   *
   * @param base 
   */
  public void setIconBase(String base) {
    // Switching to a file base turns applet mode off; the applet reference is kept.
    iconBase = base;
    inApplet = false;
    urlBase = null;
  }

  /**
   * Set the base, and the applet to use for the base.
   *
   * @param base 
   * @param applet 
   */
  public void setIconBase(URL base, Applet applet) {
    inApplet = true;
    urlBase = base;
    iconBase = null;
    this.applet = applet;
  }
	
  /**
   * Flush the resources of every image in the table.
   *
   */
  public void flush() {
    for (Enumeration e = ht.elements(); e.hasMoreElements(); ) {
      Image img = (Image)e.nextElement();
      img.flush();
    }
  }
   
  /**
   * Checks whether a real (non-empty) image exists for the given name,
   * loading it into the table if it is found.
   *
   * @param file name of the image, with or without ".gif"
   * @return true if the image exists, false otherwise
   */
  public boolean imageExists(String file) {
    Image i;
    String file2;

    if (file == null) {
      return false;
    }

    i = (Image)ht.get(file);
    // An entry holding the empty placeholder does not count as present, so a real load is tried
    // again.
    if (i != null && !i.equals(ImageTools.emptyImage)) {
      return true;
    } else {
      file2 = file;
      if (!file.endsWith(".gif")) {
        file2 = file2 + ".gif";
      }
      i = findImage(file2);
      if (i != null) {
        // The image is cached under the name as given, which may lack the ".gif" suffix.
        addIcon(file, i);
        return true;
      } else {
        return false;
      }
    }
  }

  public String toString() {
    String s = "";
    s += "IconTable\n";
    if (urlBase == null) {
      s += "\turlBase=null\n";
    } else {
      s += "\turlBase=" +urlBase +"\n";
    }
    if (iconBase == null) {
      s += "\ticonBase=null\n";
    } else {
      s += "\ticonBase=" +iconBase +"\n";
    }
    if (inApplet) {
      s += "\tinApplet=true\n";
    } else {
      s += "\tinApplet=false\n";
    }
    if (applet == null) {
      s += "\tapplet=null\n";
    } else {
      s += "\tapplet=" + applet.toString();
    }
    s += "\tht=" +ht.toString();
    return s;
  }

  private Image findImage(String fileName) {
    char sep;
    Image img = null;
    byte data[];
    int numRead, pos;

    String pathToImageDir = (iconBase == null) ? DEF_ICON_BASE : iconBase;
    sep = System.getProperty("file.separator").charAt(0);
    // A trailing "/" is added, then all platform separators become "/" before the class loader
    // lookup.
    pathToImageDir = pathToImageDir.endsWith("/") ? ((pathToImageDir)) : ((pathToImageDir+"/"));
    pathToImageDir = pathToImageDir.replace(sep, '/');
    String searchName = pathToImageDir+fileName;

    // If iconBase is null, which it is after setIconBase(URL, Applet), DEF_ICON_BASE is used.
    InputStream is = ClassLoader.getSystemResourceAsStream(searchName);

    if (is != null) {
      try {
        is = new BufferedInputStream(is);
        data = new byte[DEF_BUFFER_SIZE];
        pos = 0;

        // Reads the whole stream, growing the buffer when it is full. The whole buffer,
        // including unused trailing zeros, is passed to createImage.
        while ((numRead = is.read(data, pos, data.length-pos)) != -1) {
          pos += numRead;
          if (pos == data.length) {
            byte[] bigger = new byte[data.length*2];
            System.arraycopy(data, 0, bigger, 0, pos);
            data = bigger;
          }
        }
        img = Toolkit.getDefaultToolkit().createImage(data);
        // Any read or decode error leaves img null, so callers fall back to the empty image.
        img = ImageTools.waitForLoad(img);
        is.close();
      } catch (Exception e) {
        // fall through
      }
    }
    return img;
  }
}
