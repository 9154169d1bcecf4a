/*
 * Combines several extensions into one common handler for a domain object, walking the extensions
 * supplied at construction with the array's no-interface iterator. Name, tooltip and description
 * each come from the first extension, in iteration order, that returns a non-null value; the rest
 * are not asked, and null comes back if none answers. Icon handlers are gathered from every
 * extension and wrapped together in a CEIcon.
 */
package vrts.ob.gui.core.integration;

import java.util.Iterator;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.CommonAdapter;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.IIcon;

public class CECommon extends CommonAdapter {

  ExtensionArray m_extensions;

  public CECommon(ExtensionArray array) {
    m_extensions = array;
  }

  /**
   * A new array is built on each call, so the returned CEIcon holds only the handlers that the
   * extensions gave for this object.
   */
  public IIcon getIconHandler(IData obj) {
    ExtensionArray array = new ExtensionArray();
    Iterator iter = m_extensions.getNoInterfaceIterator();
    while (iter.hasNext()) {
      ICommon com = (ICommon) iter.next();
      IIcon icon = com.getIconHandler(obj);
      // Null icon handlers are skipped, so the array is empty when no extension supplies one,
      // and CEIcon receives only non-null entries.
      if (icon != null) {
        array.addElement(icon);
      }
    }
    if (array.isEmpty()) {
      return null;
    } else {
      return new CEIcon(array);
    }
  }

  /**
   * For example, with extensions returning null, "Disk" and "Volume", the loop stops at the second
   * and returns "Disk".
   */
  public String getName(IData obj) {
    Iterator iter = m_extensions.getNoInterfaceIterator();
    String retStr = null;
    while (iter.hasNext()) {
      ICommon com = (ICommon) iter.next();
      retStr = com.getName(obj);
      if (retStr != null) {
        break;
      }
    }
    return retStr;
  }

  public String getToolTip(IData obj) {
    Iterator iter = m_extensions.getNoInterfaceIterator();
    String retStr = null;
    while (iter.hasNext()) {
      ICommon com = (ICommon) iter.next();
      retStr = com.getToolTip(obj);
      if (retStr != null) {
        break;
      }
    }
    return retStr;
  }

  public String getDescription(IData obj) {
    Iterator iter = m_extensions.getNoInterfaceIterator();
    String retStr = null;
    while (iter.hasNext()) {
      ICommon com = (ICommon) iter.next();
      retStr = com.getDescription(obj);
      if (retStr != null) {
        break;
      }
    }
    return retStr;
  }
}
