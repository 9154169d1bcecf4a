package vrts.ob.gui.core;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * Generic behaviours shared by all objects that can be hosted in a frame of the application.
 *  
 */

public interface IView
{
  // ================================================================//

  /*
   * Key used to indicate that a particular frame CANNOT have any object context.
   */
  public static String HAS_OBJECT_CONTEXT = "HAS_OBJECT_CONTEXT";

  /*
   * Key used to query whether this is a persistent view ...
   */
  public static String IS_PERSISTENT = "IS_PERSISTENT";

  // ====================================================================//
  // views can ask for the following properties *statically* in their view
  // parenting-phase ...
  // ====================================================================//

  /*
   * Use this to indicate that the view is better suited for the *navigation pane* of the frame ..
   */
  public final static int NAVIGATION_PANE = 0;

  /*
   * Use this to indicate that the view is better suited for the *additional pane* of the frame ..
   */
  public final static int ADDITIONAL_PANE = 1;

  /*
   * Use this to indicate that the view is better suited for the *status pane* of the frame ..
   */
  public final static int STATUS_PANE = 2;

  /**
   * getID
   * 
   * @return String
   */
  public String getID();

  /**
   * getTitle
   * 
   * @return String
   */
  public String getTitle();

  /**
   * getComponent
   * 
   * @return JComponent
   */
  public JComponent getViewComponent();

  /**
   * Implementer should provide details on whether the load is one that can be saved and retrieved after a VEA GUI
   * session.
   * 
   * @return boolean
   */
  public boolean isPersistent();

  /**
   * getIcon
   * 
   * @return Image
   */
  public Image getIcon();

  /**
   * Using the return value of this call, the ViewManager can locate this view a suitable part of the windows container
   * 
   * @return INavigationView.NAVIGATION_PANE or INavigationView.ADDITIONAL_PANE
   */
  public int getLocationPreference();

  /*
   * Need the following methods, because they are needed for us to clone the view as it is ...
   */
  public Object getProperty(Object key); // use this as an *optional* mechanism ...

  /*
   * The clone() call should *not* create an additional view of data.
   * 
   * The view being cloned should *never* be used again after a call to clone() !
   */
  public Object clone() throws CloneNotSupportedException;

}
