package vrts.ob.gui.extension;

import java.util.Enumeration;

import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * The property pages shown for one data object; extensions add, insert or remove pages and choose
 * the page shown first.
 */
public interface IPropertyPages {
public void addPropertyPage(IPropertyPage page);

public void insertPropertyPage(IPropertyPage page, int index);

public void removePropertyPage(IPropertyPage page);

public void setStartupPropertyPage(IPropertyPage page);

/**
 * A raw Enumeration over the pages that were added or inserted and not yet removed.
 */
public Enumeration getPropertyPages();
}
