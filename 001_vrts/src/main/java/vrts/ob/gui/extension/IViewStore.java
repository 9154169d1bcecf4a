package vrts.ob.gui.extension;

import java.util.Enumeration;

import vrts.ob.gui.core.IView;

/**
 * Holds the views an extension may add to, remove from, enable or make the default.
 */
public interface IViewStore {
public void add(IView view);

public void remove(IView view);

/**
 * A raw Enumeration of the IView objects held by the store.
 */
public Enumeration getViews();

public void setEnabled(IView view, boolean enabled);

public void setDefault(IView view);
}
