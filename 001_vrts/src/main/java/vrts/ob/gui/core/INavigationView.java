package vrts.ob.gui.core;

import javax.swing.Icon;

import vrts.ob.ci.dom.IData;

/**
 * This interface states a set of behaviours that any 'View' wishing to register in the VIP Navigation View must exhibit.
 * Views wishing to register a view in the Navigation View *must* implement this interface. This is because the Navigation
 * view registers all its views as its *children*.
 * 
 */
public interface INavigationView extends IView
{
  /**
   * Implementor is expected to provide the currently selected object in the view. This could be the object in context
   * of which views move has to be considered.
   * 
   * @return the object that is considered to be in context currently.
   */
  public IData getSelectionContext();

  /**
   * Implementor is expected to provide a set of nodes to the NavigationView using this method. Typically, the
   * NavigationView can ask for such nodes *before* the navigation view is parented, and this method call happens after
   * the NavigationView parents this view.
   */
  public void appendStartupNodes(IData nodes[]);

  /**
   * Gives the display url. The string must be localized.
   */
  public String getContextURLString();

  /**
   * Gives the icon for the url.
   */
  public Icon getContextURLIcon();

  /**
   * Notification is sent to the INavigationView, indicating that the application is shutting down gracefully. The
   * implementors can specify graceful cleanup actions using this method.
   */
  public void shutdown();

}
