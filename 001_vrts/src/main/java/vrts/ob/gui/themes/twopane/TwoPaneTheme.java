/*
 * Lets the views of this theme be torn off into separate single-pane frames, and tracks those
 * frames from a Window menu. getThemeMenus builds the Window menu once and puts the tear-off
 * submenu in it. listen() rebuilds that submenu from the current views, with one TearOffAction per
 * view. Running a TearOffAction clones the view into a new frame that uses the tear-off content
 * store and adds a SwitchToTearOffAction item to the Window menu; a separator and a close-all item
 * sit at the bottom of that menu while any such item remains. Selection changes reach the views
 * through selectionContextChanged, which stops listening while a client extension updates the view
 * store and then resumes. menuCounter is shared between the submenu rebuild and each
 * TearOffAction, so item numbering restarts at 1 on every rebuild.
 */
package vrts.ob.gui.themes.twopane;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import vrts.common.ui.VMenu;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.VIPToolBar;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.VIPViewEvent;
import vrts.ob.gui.core.event.VIPViewListener;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.core.frame.ISISToolBar;
import vrts.ob.gui.core.frame.IUpdatable;
import vrts.ob.gui.core.frame.subsidary.SecondaryFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.themes.multitheme.TearOffContentStore;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.MenuUtility;
import vrts.ob.gui.views.tree.ObTreeView;

/**
 * A theme with a window menu that lets views be torn off into their own frames.
 */
public class TwoPaneTheme extends GUIContentPanel
    implements ContextChangeListener,
               VIPViewListener,
               IUpdatable {

  private String m_parentFrameId = null;
  /**
   * Submenu of tear-off actions. It is built here so the constructor can set its mnemonic and
   * identity, and it is only placed in the Window menu when getThemeMenus first runs.
   */
  ObservingMenu tearOffMenu =
      new ObservingMenu(this, I18NUtility.getLocalString("MENU.TEAR_OFF"));
  /**
   * Number shown in the next tear-off item's label and used for its mnemonic.
   * ObservingMenu.updateContents resets it to 1, and each TearOffAction built for a view advances
   * it, up to 10.
   */
  private int menuCounter = 1;
  /**
   * Created lazily by getThemeMenus. TearOffAction and its window listener add and remove items on
   * it directly, so it must exist before any tear-off runs.
   */
  JMenu m_windowMenu;
  private JMenu[] m_menus;
  /**
   * Close-all item. It and m_separator are both null while no tear-off is open, and they are
   * always set or cleared together.
   */
  JMenuItem m_closeTearoffs;
  JSeparator m_separator;
  /**
   * Create a TwoPaneTheme
   */
  public TwoPaneTheme() {

    // Register as an IViewListener if we are
    // in debug mode.
    if (Environment.debug) {
      // View events are only subscribed in debug mode, and the handlers below are all empty.
      EventInfrastructure.getEventInfrastructure().addViewEventListener(this);
    }

    // add dynamic information
    tearOffMenu.setMnemonic(I18NUtility.getMnemonic("MENU.TEAR_OFF.MNEMONIC"));
    ExtensionUtility.setIdentity(tearOffMenu, "WINDOW_TEAROFF_MENU");

  }

  /**
   * Accessor for the name of the theme
   *
   * @return a string containing the Theme's name
   */
  public String getName() {
    return "TwoPaneTheme";
  }

  /**
   * Add a view to the TwoPaneTheme, unless some frame already holds it.
   *
   */
  public void add(IView view) {
    // Scans the view store of every frame, not just this theme, so a view already held anywhere
    // stays where it is. Views are compared by reference.
    Enumeration frames = FrameManager.getInstance().getFrameStore().getFrames();
    Enumeration views = null;
    IFrame frame = null;
    IView cView = null;
    while (frames.hasMoreElements()) {
      frame = (IFrame)frames.nextElement();
      views = frame.getTheme().getViewStore().getViews();

      while (views.hasMoreElements()) {
        cView = (IView)views.nextElement();
        if (cView == view) {
          return;
        }
      }

    }

    super.add(view);
  }

  /**
   * Returns the theme's menus, creating the window menu on first call.
   */
  public JMenu[] getThemeMenus() {

    // If this is the first time we were called
    // create our window menu and dynamic menu items.
    if (m_windowMenu == null) {

      // Built only once; later calls return the same one-element array, so all callers share it.
      m_windowMenu = new VMenu(I18NUtility.getLocalString("MENU.WINDOW"));
      m_windowMenu.setMnemonic(I18NUtility.getMnemonic("MENU.WINDOW.MNEMONIC"));
      m_windowMenu.add(tearOffMenu);
      ExtensionUtility.setIdentity(m_windowMenu, "WINDOW_MENU");
      m_menus = new JMenu[1];

      m_menus[0] = m_windowMenu;

    }

    return m_menus;

  }

  /**
   * Resumes listening and rebuilds the tear-off menu.
   */
  public void listen() {
    // Each time listening resumes, the tear-off items are rebuilt from the views present at that
    // moment.
    super.listen();

    tearOffMenu.updateContents();

  }

  /**
   * These view handlers do nothing; they exist only to satisfy VIPViewListener.
   */
  public void viewAdded(VIPViewEvent ve) {
  }

  public void viewDisabled(VIPViewEvent ve) {
  }

  public void viewEnabled(VIPViewEvent ve) {
  }

  public void viewFocusGained(VIPViewEvent ve) {
  }

  public void viewFocusLost(VIPViewEvent ve) {
  }

  public void viewHidden(VIPViewEvent ve) {
  }

  public void viewMoved(VIPViewEvent ve) {
  }

  public void viewRefreshed(VIPViewEvent ve) {
  }

  public void viewRemoved(VIPViewEvent ve) {
  }

  public void viewShown(VIPViewEvent ve) {
  }

  /**
   * Only selection changes are acted on; current and initial context changes are ignored.
   */
  public void currentContextChanged(ContextChangeEvent evt) {
  }

  public void initialContextChanged(ContextChangeEvent evt) {
  }

  public void selectionContextChanged(ContextChangeEvent evt) {

    // Events that FrameManager does not judge pertinent to this view component are dropped.
    if (!FrameManager.getInstance().isPertinentEvent(evt, getViewComponent())) {
      return;
    }

    Object context = evt.getContext();
    IFrame frame = getParentFrame(); 
    FrameContentManager frameContentMgr = frame.getFrameContentManager(); 
    // Frames not started with the tear-off store react only when the active connection pane's
    // properties set ThemeListenForSelection; tear-off frames always react. equalsIgnoreCase is
    // called on the property value, so the frame config must define StartupContentStore.
    if (!frame.getConfig().getProperty("StartupContentStore").equalsIgnoreCase("TearOffContentStore")) {
        IContentStore contentStore = frameContentMgr.getActiveConnectionContentStore();
        FrameConfiguration config =
            contentStore.getCurrentlyActiveConnectionPane()._getQAPSupplier().
            getProperties();
        if (!config.getFlag("ThemeListenForSelection"))
            return;

    }
    // Listening stops while the views are reset and updated. Every path below calls listen() again
    // before returning, which also rebuilds the tear-off submenu.
    deaf();

    if (context == null) {
      resetUIComponents();
      listen();
      return;
    }

    // With cardinality 1, a Vector context stands for its first element, and an empty Vector is
    // handled like a null context.
    if (evt.getCardinality() == 1) {
      if (context instanceof Vector) {
        Vector contextList = (Vector)context;
        if (contextList.size() == 0) {
          resetUIComponents();
          listen();
          return;
        }
        context = (IData)contextList.elementAt(0);
      }

    }
    IClientExtension ice;
    if (context instanceof IData) {
      resetUIComponents();
      IData selectedObject = (IData)context;
      // The client extension is looked up from the selected object and the parent frame's ID. If
      // none is found, the views are only reset.
      String parentFrameId = frame.getID().toString();  
      ice = Integrator.getInstance().getClientExtension(selectedObject,
          parentFrameId);
      if (ice != null) {
        ice.updateViews(selectedObject, getViewStore());
      }
      listen();
      return;
    }
    // A context that is neither null nor IData just clears the views.
    resetUIComponents();
    listen();
  }

  /**
   * Wraps the object in a ContextChangeEvent and reuses the selection path, so update goes through
   * the same filters and side effects.
   */
  public void update(IData obj, Object source) {
    selectionContextChanged(new ContextChangeEvent(source,
                                                   17,
                                                   (IData)obj,
                                                   0));
  }

  /**
   * Menu action that tears a view off into its own frame. When no view is given, it acts on
   * whatever view is active in the theme when it runs.
   */
  static class TearOffAction
      extends AbstractAction {
    IView viewToTearOff;
    final TwoPaneTheme owner;
    public TearOffAction(TwoPaneTheme owner) {
      this.owner = owner;
      viewToTearOff = null;

      super.putValue("Name", I18NUtility.getLocalString("ACTION.TEAR_OFF_THIS_VIEW"));
      super.putValue("SmallIcon", ImageLoader.getImageIcon(getClass(), "VIP_launch_new_frame_action.gif"));

    }

    public TearOffAction(TwoPaneTheme owner, IView view) {
      this.owner = owner;
      viewToTearOff = null;
      viewToTearOff = view;
      // The label is the counter, a period and the view title; counter 3 with title Jobs gives "3.
      // Jobs".
      String menuTitle = new StringBuffer().append(String.valueOf(owner.menuCounter)).append(". ").append(view.getTitle()).toString();
      super.putValue("Name", menuTitle);
      // Uses the view's own icon when it has one, and otherwise the bundled transparent image.
      Image img = viewToTearOff.getIcon();
      if (img != null) {
        super.putValue("SmallIcon",
                       new ImageIcon( (Image)viewToTearOff.getIcon()));
      }
      else {
        super.putValue("SmallIcon",
                       ImageLoader.getImageIcon(getClass(),
                                                "VIP_transparent_16.gif"));
      }
      // The mnemonic is 48 plus the counter, which is the character code of that digit, so items 1
      // to 9 get keys '1' to '9'. Once the counter reaches 10 it stops advancing, so every later
      // item is labelled 10 and gets no mnemonic.
      if (owner.menuCounter != 10) {
        super.putValue("MnemonicKey", new Integer( (int) (48+owner.menuCounter)));
        owner.menuCounter++;
      }
    }

    /** Tears the view off into a new frame of its own.
     */
    public void actionPerformed(ActionEvent actionEvent) {

      Object hasObjectContext = Boolean.TRUE;
 //  select the view displayed in the active document frame, and apply it to the new tear-off frame config
      IView oldView;
      if (viewToTearOff == null) {
        oldView = owner.getActiveView(1);
      }
      else {
        oldView = viewToTearOff;
      }
      IFrame oldFrame = FrameManager.getInstance().getActiveFrame();
      IData obj = null;
      try {
        // Selection of the active frame's top-level navigation view. A null anywhere along the
        // chain leaves obj null, which is treated as no context.
        obj = ((IContentStore)oldFrame.getFrameContentManager().getActiveConnectionContentStore()).getCurrentlyActiveConnectionPane().getTopLevelNavigationView().getSelectionContext();
      }
      catch (NullPointerException npe) {
        if (Environment.debug) {
          Debug.write("NPE in SubsidaryThreePaneTheme.TearOffAction.actionPerformed()");
          Debug.write("NullPointerException occurred in getting context from TLNV, there was probably no TLNV defined.");
        }
        //do nothing, if there is no context, that will be a valid status.
      }
      //attempt to get this view's property HAS_OBJECT_CONTEXT
      try {
        // Any failure while reading HAS_OBJECT_CONTEXT counts as TRUE.
        hasObjectContext = oldView.getProperty("HAS_OBJECT_CONTEXT");
      }
      catch (Exception e) {
        hasObjectContext = Boolean.TRUE;
      }
      catch (Throwable t) {
        hasObjectContext = Boolean.TRUE;
      }
      // The tear-off goes ahead when the property is set but is not a Boolean, when it is FALSE,
      // or when something is selected. A TRUE or absent property with nothing selected does
      // nothing.
      if ( (hasObjectContext != null &&
           (hasObjectContext == null || !(hasObjectContext instanceof Boolean)))
          || (hasObjectContext != null && ((Boolean)hasObjectContext == false))
          || (obj != null)) {
        IView newView = null;
        try {
          // If cloning fails, newView stays null; the frame is still created but gets no view.
          newView = (IView)oldView.clone();
        }
        catch (Throwable t) {}
        // The new frame is a single-pane frame without a URL bar, uses the tear-off content store
        // and records its parent's ID. CloseAllTearOffsAction and selectionContextChanged
        // recognise tear-offs by StartupContentStore.
        FrameConfiguration config = new FrameConfiguration();
        config.setProperty("ThemeName", "SinglePaneTheme");
        config.putFlag("URLBarVisible", false);
        config.setProperty("StartupContentStore", "TearOffContentStore");
        //tag by parent frame ID
        config.setProperty("ParentFrameId", oldFrame.getID().toString());
        //decorate the frame title
        String frameTitle;
        String menuTitle;
        try {
          // With TRUE, both titles include the selection's display name: view Jobs, object A and
          // parent title Console give "Jobs (A) - Console" and the menu title "Jobs (A)". FALSE or
          // a non-Boolean value leaves the name out. A null property becomes TRUE for the context
          // step further down.
          if (hasObjectContext != null && hasObjectContext instanceof Boolean) {
            if ( (Boolean)hasObjectContext) {
              frameTitle = new StringBuffer().append(oldView.getTitle()).append(" (").append(Integrator.getInstance().getDisplayName(obj)).append(") - ").append(Environment.getParentFrame().getTitle()).toString();
              menuTitle = new StringBuffer().append(oldView.getTitle()).append(" (").append(Integrator.getInstance().getDisplayName(obj)).append(")").toString();
            }
            else {
              frameTitle = new StringBuffer().append(oldView.getTitle()).append(" - ").append(Environment.getParentFrame().getTitle()).toString();
              menuTitle = oldView.getTitle();
            }
          }
          else {
            if (hasObjectContext == null) {
              hasObjectContext = Boolean.TRUE;
            }
            frameTitle = new StringBuffer().append(oldView.getTitle()).append(" - ").append(Environment.getParentFrame().getTitle()).toString();
            menuTitle = oldView.getTitle();
          }
        }
        catch (Throwable t) {
          // If building the titles throws, the form with the display name is tried again, outside
          // any try.
          frameTitle = new StringBuffer().append(oldView.getTitle()).append(" (").append(Integrator.getInstance().getDisplayName(obj)).append(") - ").append(Environment.getParentFrame().getTitle()).toString();
          menuTitle = new StringBuffer().append(oldView.getTitle()).append(" (").append(Integrator.getInstance().getDisplayName(obj)).append(")").toString();
        }
        IFrame frame = FrameManager.getInstance().createFrame(config, frameTitle);
        // The new store's content supplier computes actions for the parent frame's active
        // container. A non-empty list is cached on the new frame, keyed by that container.
        IContainer db = oldFrame.getFrameContentManager().getContainerForStore(oldFrame.getFrameContentManager().getActiveConnectionContentStore());
        TearOffContentStore store = (TearOffContentStore)frame.getFrameContentManager().getDefaultStore();
        ArrayList list = new ArrayList();
        store.getContentSupplier().updateActionList(db, list);
        if (list.size() != 0) {
          frame.getActionMenuCache().addContainerBasedActionList(db, list);
        }
  //copy the icon if the view builds one, otherwise provide original
        Image img = oldView.getIcon();
        // Falls back to the main frame's icon. If both are null, no SwitchToTearOffAction is made
        // and the menu item is built with a null action.
        if (img == null) {
          img = ( (JFrame)FrameManager.getInstance().getMainFrame()).getIconImage();
        }
        SwitchToTearOffAction switchAction = null;
        if (img != null) {
          ( (JFrame)frame).setIconImage(img);
          switchAction = new SwitchToTearOffAction(owner, frame, menuTitle, img);
        }
        final JMenuItem item = new JMenuItem(switchAction);

        ISISMenuBar.setPersistent(item, true);
        owner.m_windowMenu.add(item);
        // Both closing and closed call onClose. Swing ignores removing a component that is no
        // longer a child, so running it twice is harmless.
        frame.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent we) {
            onClose();
          }

          public void windowClosed(WindowEvent we) {
            onClose();
          }

          void onClose() {
            owner.m_windowMenu.remove(item);
            // if there are no SwitchToTearOffActions left, remove the
            // close-all item and its separator from the window menu.
            Component[] popupElements = owner.m_windowMenu.getPopupMenu().
                getComponents();
            // Walks a copy of the popup's children. Plain JMenuItems (not submenus) whose action
            // is a SwitchToTearOffAction count as live tear-offs.
            Component[] dupeElements = new Component[popupElements.length];
            System.arraycopy(popupElements, 0, dupeElements, 0,
                             popupElements.length);
            int count = 0;
            boolean flag = false;
            while (count < dupeElements.length) {
              if (dupeElements[count] instanceof JMenuItem &&
                  !(dupeElements[count] instanceof JMenu)) {
                JMenuItem tempItem = (JMenuItem) (dupeElements[count]);
                if (tempItem.getAction() instanceof SwitchToTearOffAction) {
                  flag = true;
                  break;
                }
              }
              count++;
            }
            // Once no tear-off is left, the close-all item and separator are removed and nulled,
            // so the next tear-off creates them again.
            if (!flag) {
              if (owner.m_closeTearoffs != null) {
                owner.m_windowMenu.remove(owner.m_closeTearoffs);
                owner.m_windowMenu.remove(owner.m_separator);
                owner.m_closeTearoffs = null;
                owner.m_separator = null;
              }
            }
          }
        });

        // The first tear-off adds the separator and close-all item. Later ones remove and re-add
        // both so they stay below the newest switch item.
        if (owner.m_closeTearoffs == null) {
          owner.m_closeTearoffs = new JMenuItem(new CloseAllTearOffsAction(
              owner));
          owner.m_closeTearoffs.setMnemonic(I18NUtility.getMnemonic(
              "ACTION.CLOSE_ALL_TEAROFFS.MNEMONIC"));
          owner.m_separator = new JSeparator();
          ISISMenuBar.setPersistent(owner.m_closeTearoffs, true);
          ISISMenuBar.setPersistent(owner.m_separator, true);
          owner.m_windowMenu.add(owner.m_separator);
          owner.m_windowMenu.add(owner.m_closeTearoffs);
        }
        else {
          owner.m_windowMenu.remove(owner.m_closeTearoffs);
          owner.m_windowMenu.remove(owner.m_separator);
          owner.m_windowMenu.add(owner.m_separator);
          owner.m_windowMenu.add(owner.m_closeTearoffs);
        }

        //need to get to the toolbar, and put our new action on there.
        ISISToolBar toolBar = (ISISToolBar) (frame.getToolBar());
        // Each tear-off frame's toolbar gets a persistent close button followed by a persistent
        // separator.
        CloseTearOffAction closeAction = new CloseTearOffAction(owner, frame);
        JButton button = (JButton) toolBar.add(closeAction);
        ISISToolBar.setPersistent(button, true);
        JSeparator separator = new VIPToolBar.Separator();
        toolBar.add(separator);
        ISISToolBar.setPersistent(separator, true);

        //now, make this frame only accept our original view, so there is no confusion on drops, etc.
        FrameManager.getInstance().addViewRestrictor
            (frame,
             new IViewRestrictor() {
          // The frame accepts only views whose title equals the torn-off view's title.
          public boolean isAllowedView(IView view) {
            if (oldView.getTitle().equals(view.getTitle())) {
              return true;
            }
            else {
              return false;
            }
          }
        });

        // The clone becomes a persistent view of the new frame's theme.
        if (newView != null) {
          frame.getTheme().addPersistentView(newView);
        }
        // TRUE hands the selection to the frame as its initial context. FALSE instead builds the
        // menu bar from the action list cached above for the store's active pane, if one was
        // cached. Any other value does neither.
        if (hasObjectContext != null && hasObjectContext instanceof Boolean) {
          if ( (Boolean)hasObjectContext) {
            FrameManager.getInstance().setInitialContext(frame, obj);
          }
          else {
            final String perspectiveID = ( (TearOffContentStore)store).
                getCurrentlyActiveConnectionPane().getID();
            java.util.List cachedActionList = (java.util.List) frame.
                getActionMenuCache().getContainerBasedActionList(db,
                perspectiveID);
            if (cachedActionList != null) {
              MenuUtility.createMenuBarFromActionList(frame.getJMenuBar(),
                  cachedActionList, perspectiveID);
            }
          }

        }
        // The new frame opens 100 pixels right of and below the parent frame's corner, at 400 by
        // 300.
        Rectangle bounds = (Environment.getParentFrame().getBounds());
        ((JFrame)frame).setBounds(bounds.x + 100, bounds.y + 100, 400, 300);
        ((JFrame)frame).setVisible(true);
      }
    }
  }

  /**
   *  The tear-off menu, listing the theme's views.
   */
  static class ObservingMenu
      extends VMenu {
    /**
     * Theme whose views are listed and whose menuCounter numbers the items.
     */
    private final TwoPaneTheme owner;

    public ObservingMenu(TwoPaneTheme owner) {
      this.owner = owner;
    }

    public ObservingMenu(TwoPaneTheme owner, Action a) {
      super(a);
      this.owner = owner;
    }

    public ObservingMenu(TwoPaneTheme owner, String s) {
      super(s);
      this.owner = owner;
    }

    public ObservingMenu(TwoPaneTheme owner, String s, boolean b) {
      super(s, b);
      this.owner = owner;
    }

    /**
     * Updates menu contents according to content of view panes.
     */
    public void updateContents() {
      // The submenu is rebuilt from scratch on every call.
      removeAll();

      // Separate the views into three groups
      // by their resolved location preference.

      Vector[] locPrefVector = new Vector[3];
      for (int i = 0; i < 3; i++) {
        locPrefVector[i] = new Vector();
      }

      Vector addVector = locPrefVector[0];
      Vector navVector = locPrefVector[1];
      Vector statVector = locPrefVector[2];

      IView view = null;
      for (Enumeration enumeration = owner.getViews();
           enumeration.hasMoreElements(); ) {
        view = (IView)enumeration.nextElement();
        // Views are grouped by resolved location preference and listed in group order 1, 0, 2.
        // Views resolving to any other value are left out.
        if (owner.resolve(view.getLocationPreference())
            == 1) {
          addVector.addElement(view);
        }
        else if (owner.resolve(view.getLocationPreference())
                 == 0) {
          navVector.addElement(view);
        }
        else if (owner.resolve(view.getLocationPreference())
                 == 2) {
          statVector.addElement(view);
        }
      }

      // Numbering restarts at 1 on each rebuild.
      owner.menuCounter = 1;
      JSeparator sep = null;

      int tearOffMenuItemsAddedPerLP = 0;
      int totalTearOffMenuItemsAdded = 0;

      for (int i = 0; i < locPrefVector.length; i++) {

        // A separator goes in before a group only if the group just before it added items; the
        // check after the group removes it again if this group added none. Groups yielding 2, 0
        // and 3 items therefore end up with no separator at all.
        if (tearOffMenuItemsAddedPerLP > 0) {
          sep = new JSeparator();
          add(sep);
        }
        tearOffMenuItemsAddedPerLP = 0;
        int temp = totalTearOffMenuItemsAdded;
        for (Enumeration enumeration = locPrefVector[i].elements();
             enumeration.hasMoreElements(); ) {
          view = (IView)enumeration.nextElement();
          // Tree views are never offered for tear-off.
          if (!(view instanceof ObTreeView)) {
            JMenuItem item = add(new TearOffAction(owner, (IView)view));
            ISISMenuBar.setPersistent(item, true);
            tearOffMenuItemsAddedPerLP++;
            totalTearOffMenuItemsAdded++;
          }
        }
        // If no TearOffMenuItems were added, remove any JSeparator
        if (temp == totalTearOffMenuItemsAdded && i > 0 && sep != null) {
          remove(sep);
        }
        sep = null;

      }
    }

  }

  /**
   * Simple helper action for the tearoff menu item, opens/shows the frame
   */

  static class SwitchToTearOffAction extends AbstractAction {
    IFrame m_frame;
    private final TwoPaneTheme owner;

    public SwitchToTearOffAction(TwoPaneTheme owner, IFrame frame,
                                 String title, Image img) {
      // The icon is made from img, and TearOffAction creates this action only when img is
      // non-null.
      super(title, new ImageIcon(img));
      this.owner = owner;
      m_frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
      // Brings the tear-off frame to the front.
      if (m_frame != null) {
        ( (JFrame)m_frame).toFront();
      }
    }

  }

  /**
   * Simple helper action for the menu item that closes all tearoffs.
   */

  static class CloseAllTearOffsAction extends AbstractAction {
    private final TwoPaneTheme owner;
    CloseAllTearOffsAction(TwoPaneTheme owner) {
      // The icon is loaded relative to the class named here, which is resolved once and cached in
      // subsidaryThreePaneThemeClass.
      super(I18NUtility.getLocalString("ACTION.CLOSE_ALL_TEAROFFS"),
          ImageLoader.getImageIcon( subsidaryThreePaneThemeClass == null ? subsidaryThreePaneThemeClass = classForName("vrts.ob.gui.core.frame.subsidary.SubsidaryThreePaneTheme") : subsidaryThreePaneThemeClass, "VIP_Close_Tearoffs_16.gif"));
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
      // Frames are copied into a Vector first, so closing them does not happen while walking the
      // store's own enumeration.
      Enumeration enumeration = FrameManager.getInstance()._getFrameStore();
      Vector v = new Vector();
      while (enumeration.hasMoreElements()) {
        v.addElement(enumeration.nextElement());
      }
      enumeration = v.elements();
      while (enumeration.hasMoreElements()) {
        IFrame element = (IFrame)enumeration.nextElement();
        // Tear-offs are recognised by StartupContentStore. This comparison is case-sensitive,
        // unlike the one in selectionContextChanged, and every frame must define the property.
        if (element.getConfig().getProperty("StartupContentStore").equals(
            "TearOffContentStore")) {
          //close this frame and remove corresponding window menu item
          ( (SecondaryFrame) (element)).onClose();
        }
      }
    }
  }
     /**
      * Filled lazily by the constructors of both close actions.
      */
     static Class subsidaryThreePaneThemeClass;
    static Class classForName(String x0) {
        try {
            // A class that cannot be found is rethrown as NoClassDefFoundError.
            return Class.forName(x0);
        } catch(ClassNotFoundException x1) { throw new NoClassDefFoundError(x1.getMessage()); }
    }



  /**
   * Simple helper action that closes a TearOff frame via the toolbar
   */

  static class CloseTearOffAction extends AbstractAction {
    IFrame m_frame;
    private final TwoPaneTheme owner;

    CloseTearOffAction(TwoPaneTheme owner, IFrame frame) {
      super(I18NUtility.getLocalString("ACTION.CLOSE_TEAROFF"),
          ImageLoader.getImageIcon(subsidaryThreePaneThemeClass == null ? subsidaryThreePaneThemeClass = classForName("vrts.ob.gui.core.frame.subsidary.SubsidaryThreePaneTheme") : subsidaryThreePaneThemeClass, "VIP_Close_Tearoffs_16.gif") );
      this.owner = owner;
      // Frame that this toolbar button closes.
      this.m_frame = frame;
    }

    /**
     * Closes the frame through SecondaryFrame.onClose, so the frame must be a SecondaryFrame.
     */
    public void actionPerformed(ActionEvent e) {
      ( (SecondaryFrame) (m_frame)).onClose();
    }
  }

}
