/*
 * Lists the children of the object selected elsewhere in the GUI as rows of a Swing table, with
 * one column per property found on those children. A selection event reaches objectSelected, which
 * calls fillTable. fillTable rebuilds the rows and columns, applies client-extension
 * customization, restores saved widths and column lists from the current wallet's table
 * preferences, and resorts. Change notifications reach objectChanged, which dispatches by
 * notification id to handlers. Each handler asks the registered update handlers whether to
 * refresh, fires the refresh task if so, and marks a pending resort. The m_listening flag,
 * switched by view shown, hidden, added and removed events, decides whether fillTable touches the
 * table at all.
 */
package vrts.ob.gui.views.table;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.profiles.TablePreference;
import vrts.ob.common.profiles.TablePreferenceUtility;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.MultiSelectView;
import vrts.ob.gui.core.event.DomListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.event.VIPViewAdapter;
import vrts.ob.gui.core.event.VIPViewEvent;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.extension.IMultiSelectCustomizer;
import vrts.ob.gui.extension.IUpdateHandler;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.StringUtility;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * Registers itself for visual and notification events inside init, so a view starts getting
 * selection and change callbacks as soon as it is constructed.
 */
public class ObTableView implements IView, OBGUIEventListener {
   private JScrollPane m_scrollPane;
   private ObTable m_mainTable;
   private ObTableModel m_mainModel;
   private Integrator m_integrator;
   protected ObHeaderRenderer m_headerRenderer;
   /**
    * Maps a column identifier to its last known width. init seeds it with Name at 125 and State at
    * 75, saveTableSetting updates it from live widths, and restorePreviousState reads it back.
    */
   private Hashtable m_colSettings;
   private ObTableSorter m_sorter;
   private ColumnMoveListener m_colListener;
   private ObTableObjectFactory m_factory;
   /**
    * The object whose children the table shows. refresh refills from it, and objectChanged drops
    * every notification while it is null.
    */
   protected IData m_currentSelectedObject = null;
   /**
    * IUpdateHandler instances consulted by shouldUpdate. The list is emptied on every fillTable
    * and clearTable, so handlers must be added again through addUpdateHandler for each new object.
    */
   private Vector m_updateHandlers;
   /**
    * While false, fillTable only records the new object and returns without touching the table. It
    * is set true in init and on view shown or added, and false on view hidden or removed.
    */
   private boolean m_listening = false;
   private ObTableViewCustomizer m_tableCustomizer;
   /**
    * Set by objectChanged from the event's pending listen count; fillTable sorts only while this
    * is true.
    */
   private boolean m_enableSorting = true;
   /**
    * Column identifier treated as the sort key. fillTable resets it to Name before reading any
    * saved SortColumn preference.
    */
   private String m_sortColumn = "Name";
   private JPopupMenu m_headerPopup;
   private ObTableHeaderMouseListener m_headerListener;
   private ObTableMouseListener m_mouseListener;
   private IMultiSelectCustomizer m_multiSelectCust;
   private boolean m_isPersistent = false;
   private ObTableView.TableViewAgentDomListener m_agentDomListener;
   AscendingSortAction m_ascendingAction;
   DecendingSortAction m_decendingAction;
   CustomizeAction m_customizeAction;
   /**
    * Set whenever a notification fires a refresh. A later cache-listen notification that needs no
    * refresh then resorts by m_resortName and m_resortOrder and clears the flag.
    */
   private boolean m_listenResort = false;
   private String m_resortName = "Name";
   private int m_resortOrder;
   private ObTableViewListener m_viewEventListener;
   /**
    * Last non-null row vector. fillTable reuses it when makeRowVector returns null, so the
    * previous rows stay with an empty property set behind them.
    */
   private Vector firstCol_old;
   /**
    * Notification handlers call fire on this task instead of calling refresh inline.
    */
   protected DelayedRefreshTask m_refreshTask;

   /**
    * Builds the model, table, sorter and renderers through a default factory. The header renderer
    * gets the same sorter instance that init later binds to the model and table.
    */
   public ObTableView() {
      // Default order passed to resort when no previous order applies.
      this.m_resortOrder = 1;
      this.m_refreshTask = new DelayedRefreshTask(this);
      this.m_factory = new ObTableObjectFactory();
      ObTableModel mainModel = this.m_factory.getNewObTableModel();
      ObTable mainTable = this.m_factory.getNewObTable(mainModel);
      ObTableSorter sorter = this.m_factory.getNewObTableSorter();
      ObTableCellRenderer defaultRenderer = this.m_factory.getNewObTableCellRenderer();
      ObHeaderRenderer headerRenderer = this.m_factory.getNewObHeaderRenderer(sorter);
      this.init(mainModel, mainTable, sorter, defaultRenderer, headerRenderer);
   }

   /**
    * Same wiring as the no-argument constructor, but with a caller-supplied factory that provides
    * the model, table, sorter, renderers, columns and customizer.
    */
   public ObTableView(ObTableObjectFactory factory) {
      this.m_resortOrder = 1;
      this.m_refreshTask = new DelayedRefreshTask(this);
      this.m_factory = factory;
      ObTableModel mainModel = this.m_factory.getNewObTableModel();
      ObTable mainTable = this.m_factory.getNewObTable(mainModel);
      ObTableSorter sorter = this.m_factory.getNewObTableSorter();
      ObTableCellRenderer defaultRenderer = this.m_factory.getNewObTableCellRenderer();
      ObHeaderRenderer headerRenderer = this.m_factory.getNewObHeaderRenderer(sorter);
      this.init(mainModel, mainTable, sorter, defaultRenderer, headerRenderer);
      this.m_currentSelectedObject = null;
   }

   /**
    * Records the new sort column. When the customizer has a view id, it also stores this column
    * and the sorter's current order in that id's preference in the current wallet, which fillTable
    * reads back on the next fill. Without an id the column is kept only in this view.
    */
   public void setSortColumn(String sortColumn) {
      this.m_sortColumn = sortColumn;
      Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
      String sViewCustomizerId = this.m_tableCustomizer.getViewCustomizerId();
      if (sViewCustomizerId != null) {
         TablePreference componentPref = TablePreferenceUtility.getComponentPreference(currentWallet, sViewCustomizerId);
         componentPref.setPreference("SortColumn", this.m_sortColumn);
         componentPref.setPreference("SortOrder", new Integer(this.m_sorter.order));
      }

   }

   /**
    * Wires the given parts together. It registers for visual and notification events, turns off
    * column auto-resize, wraps the table in a scroll pane, binds the sorter to the model and
    * table, and installs the header, mouse, key and column-move listeners. The sorter must have
    * its model and table before the sort actions are built around it.
    */
   protected void init(ObTableModel model, ObTable table, ObTableSorter sorter, ObTableCellRenderer defaultCellRenderer, ObHeaderRenderer headerRenderer) {
      this.m_updateHandlers = new Vector();
      EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
      ei.addVisualEventListener(this);
      ei.addNotificationListener(this);
      this.m_listening = true;
      this.m_headerPopup = new JPopupMenu();
      this.m_integrator = Integrator.getInstance();
      this.m_mainModel = model;
      this.m_mainTable = table;
      // Mode 0 is AUTO_RESIZE_OFF, so columns keep the widths set from preferences and the scroll
      // pane scrolls sideways when columns overflow.
      this.m_mainTable.setAutoResizeMode(0);
      this.m_scrollPane = TableViewUtility.getViewScrollPane(this.m_mainTable);
      this.m_colSettings = new Hashtable();
      // Default widths for Name and State, used by restorePreviousState when no saved width
      // exists.
      ObTableView.ColumnSetting csName = new ObTableView.ColumnSetting(0, 125);
      ObTableView.ColumnSetting csState = new ObTableView.ColumnSetting(1, 75);
      this.m_colSettings.put("Name", csName);
      this.m_colSettings.put("State", csState);
      this.m_sorter = sorter;
      this.m_sorter.setModel(this.m_mainModel);
      this.m_sorter.setTable(this.m_mainTable);
      this.m_ascendingAction = new AscendingSortAction(this.m_sorter);
      this.m_decendingAction = new DecendingSortAction(this.m_sorter);
      this.m_customizeAction = new CustomizeAction(this);
      this.m_headerListener = new ObTableHeaderMouseListener(this);
      JTableHeader th = this.m_mainTable.getTableHeader();
      th.addMouseListener(this.m_headerListener);
      th.addMouseMotionListener(this.m_headerListener);
      this.m_mouseListener = new ObTableMouseListener(this);
      this.m_mainTable.addMouseListener(this.m_mouseListener);
      // Captured so the anonymous listener can hand this view to EnterPressedAction.
      ObTableView view = this;
      // Replace the Enter / Shift+Enter table actions whenever the UI is (re)installed
      this.m_mainTable.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            // Only the UI property is handled, so the look and feel's shared input map is read
            // again each time the UI changes.
            if (evt.getPropertyName().equals("UI")) {
               InputMap im = (InputMap)UIManager.get("Table.ancestorInputMap");
               ActionMap am = ObTableView.this.m_mainTable.getActionMap();
               KeyStroke[] keys = im.keys();

               for(int i = 0; i < keys.length; ++i) {
                  // Key code 10 with modifier 0 or 1 is Enter or Shift+Enter. Whatever action key
                  // the shared input map binds these to has its action-map entry replaced with
                  // EnterPressedAction.
                  if (keys[i].equals(KeyStroke.getKeyStroke(10, 0)) || keys[i].equals(KeyStroke.getKeyStroke(10, 1))) {
                     Object actionKey = im.get(keys[i]);
                     am.remove(actionKey);
                     am.put(actionKey, new EnterPressedAction(view));
                  }
               }
            }

         }
      });
      // Keeps the sorter's column index in step when the user drags columns; see onColumnMoved.
      this.m_colListener = new ColumnMoveListener();
      this.m_mainTable.getColumnModel().addColumnModelListener(this.m_colListener);

      // A failure here is logged and init carries on with the table's built-in default renderer.
      try {
         this.m_mainTable.setDefaultRenderer(Object.class, defaultCellRenderer);
      } catch (Exception defaultRendererException) {
         if (Environment.debug) {
            Debug.write("Unable to set Default Table Cell Renderer for IData");
         }

         Debug.write(defaultRendererException);
      }

      this.m_headerRenderer = headerRenderer;
      // The factory creates the customizer around this view. Its view customizer id keys every
      // wallet preference lookup in this class.
      this.m_tableCustomizer = this.m_factory.getNewObTableViewCustomizer(this);
      // Receives show, hide, add and remove events for views and reacts only when the event's view
      // is this one.
      this.m_viewEventListener = new ObTableViewListener();
      EventInfrastructure.getEventInfrastructure().addViewEventListener(this.m_viewEventListener);
   }

   public void cleanup() {
      EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
      ei.removeOBGUIEventListener(this);
   }

   public String getID() {
      return "VERITAS_OBJECT_BROWSER_TABLE";
   }

   public String getTitle() {
      return I18NUtility.getLocalString("TITLE.TABLEVIEW");
   }

   public JComponent getViewComponent() {
      return this.m_scrollPane;
   }

   public boolean isPersistent() {
      return this.m_isPersistent;
   }

   JPopupMenu getHeaderPopup() {
      return this.m_headerPopup;
   }

   /**
    * Empties the model and forgets the selected object, the multi-select customizer and the update
    * handlers. It also resets the sorter's column and strips the header popup. m_listening and the
    * remembered column widths are left as they are.
    */
   public void clearTable() {
      this.m_mainModel.clearTableModel();
      this.m_currentSelectedObject = null;
      this.m_multiSelectCust = null;
      // The table is also given the null customizer, so it stops using the old one.
      this.m_mainTable.setMultiSelectCustomizer(this.m_multiSelectCust);
      if (this.m_updateHandlers != null) {
         this.m_updateHandlers.removeAllElements();
      }

      this.m_sorter.resetSortColumn();
      this.clearPopupMenu(this.m_headerPopup);
   }

   /**
    * Detaches each button's action before removing it. The discarded items then no longer listen
    * to the sort and customize actions.
    */
   private void clearPopupMenu(JPopupMenu menu) {
      Component[] components = menu.getComponents();

      for(int i = 0; i < components.length; ++i) {
         if (components[i] instanceof AbstractButton) {
            AbstractButton button = (AbstractButton)components[i];
            button.setAction(null);
         }
      }

      menu.removeAll();
   }

   /**
    * Linear scan of the current rows, comparing ids with equals. Returns false when the model has
    * no row vector.
    */
   public boolean containsObjectId(VxObjID idToSearch) {
      Vector rowHeader = this.m_mainModel.getRowHeader();
      if (rowHeader == null) {
         return false;
      } else {
         for(int count = 0; count < rowHeader.size(); ++count) {
            IData dataObject = (IData)rowHeader.elementAt(count);
            if (dataObject.getId().equals(idToSearch)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Uses Vector.indexOf, so matching relies on the IData objects' equals. Null input returns
    * false without reading the model.
    */
   public boolean containsObject(IData data) {
      boolean contains = false;
      if (data == null) {
         return contains;
      } else {
         Vector rowHeader = this.m_mainModel.getRowHeader();
         if (rowHeader != null && rowHeader.indexOf(data) != -1) {
            contains = true;
         }

         return contains;
      }
   }

   /**
    * A non-null selection clears the row selection before rebuilding, so on this path fillTable
    * finds no selected row to restore. Only refresh keeps the highlighted row. A null selection
    * clears the whole table.
    */
   public void objectSelected(OBGUIViewEvent e) {
      IData dataObject = e.getSelectedObject();
      if (dataObject != null) {
         if (Environment.debug) {
            Debug.write("Object Selected Handler in Table");
         }

         this.m_mainTable.clearSelection();
         this.fillTable(dataObject);
      } else {
         this.clearTable();
      }

   }

   public void objectDoubleClicked(OBGUIViewEvent e) {
   }

   /**
    * Sorting is enabled only when no listens are pending: a count of 3 disables it until an event
    * arrives with count 0. The notification id is then matched by substring in a fixed order, so
    * an id containing both data.change and object.add is handled only as a data change.
    */
   public void objectChanged(OBGUIChangeEvent e) {
      int listenCount = e.getPendingListenCount();
      if (listenCount == 0) {
         this.m_enableSorting = true;
      } else {
         this.m_enableSorting = false;
      }

      try {
         // A payload that is not a ChangeNotification throws ClassCastException, which the catch
         // below logs.
         ChangeNotification change = (ChangeNotification)e.getAdditionalData();
         if (change == null) {
            return;
         }

         String notificationIDString = change.getNotificationId();
         IContainer database = change.getParentContainer();
         if (database == null) {
            return;
         }

         // With no object shown there is nothing to update, so the notification is dropped.
         IData selectedObject = this.m_currentSelectedObject;
         if (selectedObject == null) {
            return;
         }

         if (notificationIDString.indexOf("data.change") != -1) {
            if (Environment.debug) {
               Debug.write("Object Change Notification in Table");
            }

            this.onObjectChangeNotification(change);
         } else if (notificationIDString.indexOf("object.delete") != -1) {
            if (Environment.debug) {
               Debug.write("ObjectDelete Notification in Table");
            }

            this.onObjectDeleteNotification(change);
         } else if (notificationIDString.indexOf("object.add") != -1) {
            if (Environment.debug) {
               Debug.write("ObjectAdd Notification in Table");
            }

            this.onObjectAddNotification(change);
         } else if (notificationIDString.indexOf("relation.parent") != -1) {
            if (Environment.debug) {
               Debug.write("Parent Changed Notification in Table");
            }

            this.onParentChangeNotification(change);
         } else if (notificationIDString.indexOf("relation.child") != -1) {
            if (Environment.debug) {
               Debug.write("Child Changed Notification in Table");
            }

            this.onChildChangeNotification(change);
         } else if (notificationIDString.equals("event.vrts.dom.cache.deaf")) {
            if (Environment.debug) {
               Debug.write("Cache Deaf Notification in Table");
            }

            this.onCacheDeafNotification(change);
         } else if (notificationIDString.equals("event.vrts.dom.cache.listen")) {
            if (Environment.debug) {
               Debug.write("Cache Listen Notification in Table");
            }

            this.onCacheListenNotification(change);
         } else if (notificationIDString.indexOf("flag.change") != -1) {
            if (Environment.debug) {
               Debug.write("Flag Changed Notification in Table");
            }

            this.onFlagChangeNotification(change);
         }
      } catch (Exception objectChangedException) {
         if (Environment.debug) {
            Debug.write("Table Updation on Object Change Notification failed");
         }

         Debug.write(objectChangedException);
      }

   }

   /**
    * Returns true as soon as any registered handler asks for an update. With no handlers
    * registered it returns false, so no notification refreshes the table.
    */
   private boolean shouldUpdate(ChangeNotification change) {
      boolean shouldUpdate = false;
      int noOfHandlers = this.m_updateHandlers.size();

      for(int i = 0; i < noOfHandlers; ++i) {
         IUpdateHandler handler = (IUpdateHandler)this.m_updateHandlers.elementAt(i);
         if (handler.shouldUpdate(change, this, null)) {
            shouldUpdate = true;
            break;
         }
      }

      return shouldUpdate;
   }

   /**
    * Refills from the current object. With no object selected, fillTable clears the table instead.
    */
   public void refresh() {
      this.fillTable(this.m_currentSelectedObject);
   }

   public void onConnect(OBGUIConnectionEvent e) {
   }

   public void onDisconnect(OBGUIConnectionEvent e) {
   }

   /**
    * Fires a refresh and marks a pending resort; the resort itself waits for a cache-listen
    * notification.
    */
   protected void onParentChangeNotification(ChangeNotification change) {
      boolean update = this.shouldUpdate(change);
      if (update) {
         this.m_refreshTask.fire();
         this.m_listenResort = true;
      }

   }

   /**
    * Same pattern as the other change handlers: a refresh plus a pending resort when any update
    * handler agrees.
    */
   protected void onCacheDeafNotification(ChangeNotification change) {
      boolean update = this.shouldUpdate(change);
      if (update) {
         this.m_refreshTask.fire();
         this.m_listenResort = true;
      }

   }

   /**
    * If a refresh is needed it is fired and any pending resort stays set. Otherwise, a resort left
    * pending by an earlier notification is done now by the remembered column and order, and the
    * flag is cleared.
    */
   protected void onCacheListenNotification(ChangeNotification change) {
      boolean update = this.shouldUpdate(change);
      if (update) {
         this.m_refreshTask.fire();
      } else if (this.m_listenResort) {
         this.m_sorter.resort(this.m_resortName, this.m_resortOrder);
         this.m_listenResort = false;
      }

   }

   protected void onObjectAddNotification(ChangeNotification change) {
      boolean update = this.shouldUpdate(change);
      if (update) {
         this.m_refreshTask.fire();
         this.m_listenResort = true;
      }

   }

   protected void onObjectDeleteNotification(ChangeNotification change) {
      boolean update = this.shouldUpdate(change);
      if (update) {
         this.m_refreshTask.fire();
         this.m_listenResort = true;
      }

   }

   protected void onObjectChangeNotification(ChangeNotification change) {
      boolean update = this.shouldUpdate(change);
      if (update) {
         this.m_refreshTask.fire();
         this.m_listenResort = true;
      }

   }

   protected void onChildChangeNotification(ChangeNotification change) {
      boolean update = this.shouldUpdate(change);
      if (update) {
         this.m_refreshTask.fire();
         this.m_listenResort = true;
      }

   }

   /**
    * Looks up the changed object in its container and tests flag bit 2. With the bit set, the
    * table is cleared if that object is the one whose children are shown, or a refresh is fired if
    * it is one of the rows. With the bit clear, the table refills at once. If the lookup returns
    * null, nothing happens.
    */
   protected void onFlagChangeNotification(ChangeNotification change) {
      if (this.m_currentSelectedObject != null) {
         boolean update = this.shouldUpdate(change);
         if (update) {
            VxObjID id = change.getObjectId();
            IData data = null;
            long flags = 0L;
            IContainer db = null;

            try {
               db = change.getParentContainer();
               data = db.getObject(id);
               if (data == null) {
                  return;
               }

               flags = data.getFlags();
            } catch (XError error) {
               // The error is reported unless the container is in the one state compared here.
               // Either way flags stays 0, so the clear-bit branch below refreshes.
               if (db.getState() != 1073741824L) {
                  XErrorHelper.processXError("fetch Object falied", error);
               }
            }

            // For flags 3 the masked value is 2, so the set-bit branch runs. For flags 4 it is 0,
            // and the table refreshes.
            if ((flags & 2L) == 2L) {
               if (this.m_currentSelectedObject.getId().equals(id)) {
                  this.clearTable();
               } else if (this.containsObjectId(id)) {
                  this.m_refreshTask.fire();
                  this.m_listenResort = true;
               }
            } else {
               this.refresh();
            }
         }

      }
   }

   public Image getIcon() {
      return ImageLoader.loadImage(this.getClass(), "VIP_table_view_16.gif");
   }

   public int getLocationPreference() {
      return 1;
   }

   public ObTable getTable() {
      return this.m_mainTable;
   }

   public ObTableSorter getTableSorter() {
      return this.m_sorter;
   }

   /**
    * Must run after the columns are rebuilt, because each new TableColumn starts without this
    * renderer. fillTable calls it after loadUserColumnSettings.
    */
   public void setHeaderRenderer() {
      int columnCount = this.m_mainTable.getColumnCount();
      TableColumnModel columnModel = this.m_mainTable.getColumnModel();

      for(int i = 0; i < columnCount; ++i) {
         TableColumn col = columnModel.getColumn(i);
         col.setHeaderRenderer(this.m_headerRenderer);
      }

   }

   /**
    * Unions the property names of all non-null children, keeping only properties whose flag bit 2
    * is clear. For example, a child with Name, Size and State plus another with Size and Owner
    * gives Size, State and Owner once Name is removed. The result is a HashSet, so its iteration
    * order, and with it column order, is unspecified.
    */
   private HashSet makePropertySet(Vector childObjects) {
      HashSet properties = new HashSet();
      if (childObjects != null) {
         int objCount = childObjects.size();

         for(int count = 0; count < objCount; ++count) {
            IData child = (IData)childObjects.elementAt(count);
            if (child != null) {
               PropertySet childPropertySet = child.getProperties();
               if (childPropertySet != null) {
                  Vector childProperties = childPropertySet.getPropertyNames();
                  if (childProperties != null) {
                     int childPropSize = childProperties.size();

                     for(int propIndex = 0; propIndex < childPropSize; ++propIndex) {
                        String propertyKey = (String)childProperties.elementAt(propIndex);
                        Property prop = child.getProperty(propertyKey);
                        long flag = prop.getFlags();
                        if ((flag & 2L) == 0L) {
                           properties.add(childProperties.elementAt(propIndex));
                        }
                     }
                  }
               }
            }
         }
      }

      properties.remove("Name");
      return properties;
   }

   /**
    * Returns the rows for dataObject. It returns null when dataObject is null or its container is
    * in the state compared below. For a GUIObject, its GUI children are used, and a childless one
    * lists itself unless its GUI_ID starts with Private_Root. Otherwise the integrator's child ids
    * are resolved to objects, with the object's own id used when there are none, so a leaf shows
    * itself as its single row.
    */
   protected Vector makeRowVector(IData dataObject) {
      if (dataObject == null) {
         return null;
      } else {
         IContainer db = dataObject.getParentContainer();
         if (db.getState() == 536870912L) {
            return null;
         } else if (dataObject instanceof GUIObject) {
            GUIObject guiObj = (GUIObject)dataObject;
            Vector guiObjChildren = guiObj.getChildren();
            if (guiObjChildren == null) {
               guiObjChildren = new Vector();
            }

            if (guiObjChildren.size() == 0) {
               String id = (String)guiObj.getGUIProperty("GUI_ID");
               if (!id.startsWith("Private_Root")) {
                  guiObjChildren.add(dataObject);
               }
            }

            return guiObjChildren;
         } else {
            Vector childVector = this.m_integrator.getChildren(dataObject);
            if (childVector == null) {
               childVector = new Vector();
               childVector.addElement(dataObject.getId());
            }

            if (childVector.size() == 0) {
               childVector.addElement(dataObject.getId());
            }

            db = dataObject.getParentContainer();
            // Resolves the collected ids to objects in the object's own container.
            Vector firstCol = DatabaseUtility.getObjects(db, childVector);
            return firstCol;
         }
      }
   }

   /**
    * Builds columns in set iteration order, with an ObjectColumn at index 0 whenever there is at
    * least one property; an empty set gives no columns at all. LICENSE_EXPIRATION is skipped,
    * Severity gets a localized label, and every other property gets a header string derived from
    * its name.
    */
   protected Vector makeColumnVector(HashSet properties) {
      Vector colVector = new Vector();
      Iterator iterator = properties.iterator();
      if (iterator.hasNext()) {
         ObjectColumn objCol = new ObjectColumn();
         colVector.insertElementAt(objCol, 0);
      }

      while(iterator.hasNext()) {
         String propertyName = (String)iterator.next();
         ObTableColumn col = this.m_factory.getNewObTableColumn(propertyName);
         if (propertyName.equalsIgnoreCase("LICENSE_EXPIRATION")) {
            continue;
         }

         if (propertyName.equalsIgnoreCase("Severity")) {
            col.setHeaderValue(ISISUtility.getLocalString("LABEL.SEVERITY"));
         } else {
            col.setHeaderValue(StringUtility.getHeaderString(propertyName));
         }

         // Name goes to index 1 and State to index 2 only when the vector already holds more
         // columns than that index; otherwise they are appended. For example, [ObjectColumn, Size,
         // Owner] plus State becomes [ObjectColumn, Size, State, Owner].
         if (propertyName.equalsIgnoreCase("Name") && colVector.size() > 1) {
            colVector.insertElementAt(col, 1);
            continue;
         }

         if (propertyName.equalsIgnoreCase("State") && colVector.size() > 2) {
            colVector.insertElementAt(col, 2);
            continue;
         }

         colVector.add(col);
      }

      return colVector;
   }

   /**
    * Central rebuild. A different object discards the previous sort, while the same object keeps
    * the sorter's column and order. When listening, it rebuilds rows and columns, customizes,
    * restores widths and saved column lists, refills the header menu, restores the highlighted row
    * if the table has focus, and resorts. The sort comes from a saved preference, the previous
    * sort, or the default, in that order.
    */
   private void fillTable(IData dataObject) {
      if (dataObject == null) {
         this.clearTable();
      } else {
         String sViewCustomizerId = this.m_tableCustomizer.getViewCustomizerId();
         boolean sameObject = true;
         if (!dataObject.equals(this.m_currentSelectedObject)) {
            sameObject = false;
         }

         this.m_currentSelectedObject = dataObject;
         // Must run before the id is cleared below, otherwise the old widths could not be stored
         // under their view id.
         this.saveTableSetting();
         this.m_tableCustomizer.setViewCustomizerId(null);
         String previousSortColumn = this.m_sorter.currentColumnIdentifier;
         int previousOrder = this.m_sorter.order;
         if (!sameObject) {
            previousSortColumn = null;
            previousOrder = 1;
         }

         this.m_ascendingAction = new AscendingSortAction(this.m_sorter);
         this.m_decendingAction = new DecendingSortAction(this.m_sorter);
         this.m_customizeAction = new CustomizeAction(this);
         // A hidden view records the new object above but leaves the table untouched. viewShown or
         // viewAdded later calls refresh to fill it.
         if (!this.m_listening) {
            if (Environment.debug) {
               Debug.write("IGNORING FILL TABLE " + this.getClass().getName());
            }

         } else {
            // The selected row is remembered as its object rather than its index, because the
            // rebuilt rows may be in a different order.
            IData selectedRowData = null;
            int selectedRow = this.m_mainTable.getSelectedRow();
            if (selectedRow != -1) {
               selectedRowData = (IData)this.m_mainModel.getRowHeader().elementAt(selectedRow);
            }

            // Resets the sort to Name with the sorter's current order before the rows change. A
            // saved or previous sort may override it further down.
            this.m_sortColumn = "Name";
            this.m_resortName = this.m_sortColumn;
            this.m_sorter.resort(this.m_resortName, this.m_sorter.order);
            this.m_mainTable.setSelectionMode(0);
            this.m_multiSelectCust = null;
            this.m_mainTable.setMultiSelectCustomizer(this.m_multiSelectCust);
            this.m_tableCustomizer.setMultiSelect(false);
            // Handlers are dropped here and can come back only through customization of the new
            // object; until then shouldUpdate is false.
            this.m_updateHandlers.removeAllElements();
            this.m_headerPopup.removeAll();
            IContainer db = null;
            if (dataObject != null) {
               db = dataObject.getParentContainer();
               // An object with no parent container is treated as no selection and clears the
               // table.
               if (db == null) {
                  dataObject = null;
               } else {
                  dataObject.getId();
               }
            }

            if (dataObject == null) {
               this.clearTable();
            } else {
               if (dataObject != null) {
                  db = dataObject.getParentContainer();
                  // A container in this state leaves an empty table.
                  if (db.getState() == 536870912L) {
                     this.clearTable();
                     return;
                  }

                  HashSet properties = new HashSet();
                  Vector firstCol = this.makeRowVector(dataObject);
                  if (firstCol != null) {
                     this.firstCol_old = firstCol;
                     properties = this.makePropertySet(firstCol);
                  } else {
                     // When no rows could be built, the previous row vector is shown, while the
                     // property set stays empty.
                     firstCol = this.firstCol_old;
                     if (Environment.debug) {
                        Debug.write("First Column was null");
                     }
                  }

                  Vector columnVector = this.makeColumnVector(properties);
                  this.m_mainModel.setRowHeader(firstCol);
                  this.m_mainModel.setColumnHeader(columnVector);
                  // The view customizer id was cleared above, so restorePreviousState,
                  // loadUserColumnSettings and the sort lookup all see whatever id customization
                  // leaves. Header renderers are set after loadUserColumnSettings has removed and
                  // re-added columns.
                  this.applyClientExtensionCustomization(dataObject);
                  this.restorePreviousState();
                  this.loadUserColumnSettings();
                  this.setHeaderRenderer();
                  this.m_headerPopup.add(new JMenuItem(this.m_ascendingAction));
                  this.m_headerPopup.add(new JMenuItem(this.m_decendingAction));
                  this.m_headerPopup.add(new JMenuItem(this.m_customizeAction));
                  // Reselects the remembered object at its new index only while the table holds
                  // focus. If it moved from row 4 to row 1 in the rebuild, row 1 is selected.
                  if (selectedRowData != null && firstCol != null && this.m_mainTable.m_hasFocus) {
                     int selectIndex = firstCol.indexOf(selectedRowData);
                     if (selectIndex != -1) {
                        this.m_mainTable.setRowSelectionInterval(selectIndex, selectIndex);
                     }
                  }

                  String sortedColumnName = null;
                  Integer sortOrder = null;
                  sViewCustomizerId = this.m_tableCustomizer.getViewCustomizerId();
                  if (sViewCustomizerId != null) {
                     Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
                     TablePreference componentPref = TablePreferenceUtility.getComponentPreference(currentWallet, sViewCustomizerId);
                     if (componentPref != null) {
                        // A saved SortColumn overrides the previous sort and is applied below even
                        // while sorting is disabled.
                        sortedColumnName = (String)componentPref.getPreference("SortColumn");
                        sortOrder = (Integer)componentPref.getPreference("SortOrder");
                        if (sortedColumnName != null) {
                           this.m_sortColumn = sortedColumnName;
                           this.m_sorter.order = sortOrder;
                           this.m_sorter.currentColumnIdentifier = this.m_sortColumn;
                        }
                     }
                  }

                  if (sortedColumnName == null) {
                     // The previous column becomes the resort target for later cache-listen
                     // notifications only if it still exists in the model. Otherwise m_resortName
                     // stays Name as set above.
                     if (previousSortColumn != null) {
                        int index = this.m_mainModel.getColumnIndex(previousSortColumn);
                        if (index != -1) {
                           this.m_resortName = previousSortColumn;
                           this.m_resortOrder = previousOrder;
                        }
                     } else {
                        this.m_resortName = this.m_sortColumn;
                        this.m_resortOrder = 1;
                     }

                     // Sorting waits while listens are pending. defaultSorting runs only when
                     // there is no previous column, so it sorts by m_sortColumn with order 1.
                     if (this.m_enableSorting) {
                        if (previousSortColumn != null) {
                           this.m_sorter.resort(previousSortColumn, previousOrder);
                        } else {
                           this.defaultSorting();
                        }
                     }
                  } else {
                     this.m_sorter.resort(this.m_sortColumn, this.m_sorter.order);
                  }
               }

               // Tells the table that all row data changed, once the rows, columns and sort are in
               // place.
               this.m_mainModel.fireTableDataChanged();
            }
         }
      }
   }

   /**
    * Maps each model column name to its column and gives the map to the customize action. With a
    * view customizer id, it reads the ColumnVisible and ColumnAvailable lists from the wallet.
    * When a non-empty visible list exists, all columns are removed and only the visible ones
    * re-added in list order, saved widths are applied, and every other column ends up in the
    * available list handed to the customize action.
    */
   private void loadUserColumnSettings() {
      List visibleColumnList = null;
      List availableColumnList = null;
      HashMap columnMap = null;
      Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
      int iModelCount = this.m_mainModel.getColumnCount();
      this.m_customizeAction.setObTableView(this);
      String sViewCustomizerId = this.m_tableCustomizer.getViewCustomizerId();
      columnMap = new HashMap(iModelCount);

      for(int i = 0; i < iModelCount; ++i) {
         String columnName = this.m_mainModel.getColumnName(i);
         ObTableColumn obTableColumn = this.m_mainModel.getObTableColumn(i);
         columnMap.put(columnName, obTableColumn);
      }

      this.m_customizeAction.setTableColumns(columnMap);
      if (sViewCustomizerId != null) {
         TablePreference componentPref = TablePreferenceUtility.getComponentPreference(currentWallet, sViewCustomizerId);
         visibleColumnList = (List)componentPref.getPreference("ColumnVisible");
         availableColumnList = (List)componentPref.getPreference("ColumnAvailable");
         boolean bAdded = false;
         // A model column in neither list is appended to the visible list and saved, but only when
         // both lists exist. With visible [Size], available [Owner] and a model holding Size,
         // Owner and State, State is added and shows after Size.
         if (visibleColumnList != null && availableColumnList != null && visibleColumnList.size() > 0) {
            Set keySet = columnMap.keySet();
            Iterator iter = keySet.iterator();

            while(iter.hasNext()) {
               String columnName = (String)iter.next();
               if (!visibleColumnList.contains(columnName) && !availableColumnList.contains(columnName)) {
                  visibleColumnList.add(columnName);
                  bAdded = true;
               }
            }

            if (bAdded) {
               componentPref.setPreference("ColumnVisible", visibleColumnList);
            }
         }

         if (availableColumnList == null) {
            availableColumnList = new LinkedList();
         }

         if (visibleColumnList != null && visibleColumnList.size() > 0) {
            Set keySet = columnMap.keySet();
            boolean bAvailableModified = false;
            Iterator iter = keySet.iterator();

            while(iter.hasNext()) {
               String columnName = (String)iter.next();
               ObTableColumn tableColumn = (ObTableColumn)columnMap.get(columnName);
               // Every column is removed first so the loop below can add the visible ones back in
               // their saved order.
               this.m_tableCustomizer.removeColumn(tableColumn);
               if (!visibleColumnList.contains(columnName) && !availableColumnList.contains(columnName)) {
                  availableColumnList.add(columnName);
                  bAvailableModified = true;
               }
            }

            for(int x = 0; x < visibleColumnList.size(); ++x) {
               String sColumnName = (String)visibleColumnList.get(x);
               ObTableColumn tableColumn = (ObTableColumn)columnMap.get(sColumnName);
               this.m_tableCustomizer.addColumn(tableColumn);
            }

            // Saved widths are applied by column name through the customizer.
            Hashtable colWidthTable = (Hashtable)componentPref.getPreference("ColumnWidth");
            if (colWidthTable != null) {
               Iterator itr = colWidthTable.keySet().iterator();

               while(itr.hasNext()) {
                  String colName = (String)itr.next();
                  Integer width = (Integer)colWidthTable.get(colName);
                  ObTableColumn tableColumn = (ObTableColumn)columnMap.get(colName);
                  this.m_tableCustomizer.setColumnWidth(colName, width);
               }
            }

            // Refills the same map object from the model's columns, now that the customizer has
            // changed them.
            iModelCount = this.m_mainModel.getColumnCount();

            for(int i = 0; i < iModelCount; ++i) {
               String columnName = this.m_mainModel.getColumnName(i);
               ObTableColumn obTableColumn = this.m_mainModel.getObTableColumn(i);
               columnMap.put(columnName, obTableColumn);
            }
         }

         this.m_customizeAction.setAvailableColumns(availableColumnList);
      }

   }

   /**
    * Sorts by m_sortColumn with m_resortOrder, which fillTable sets to 1 just before it calls
    * this.
    */
   private void defaultSorting() {
      String columnName = this.m_sortColumn;
      this.m_sorter.resort(columnName, this.m_resortOrder);
   }

   /**
    * Only logs; subclasses can override it to react to resizing.
    */
   protected void onColumnResized(ObTableColumn col) {
      if (Environment.debug) {
         Debug.write(col.getColumnName() + " Column being resized");
      }

   }

   /**
    * After a drag, looks the sort column up by identifier in the new column order and stores its
    * view index in the sorter. If it landed back on the sorter's oldColumn, oldColumn is reset to
    * -1. getColumnIndex throws IllegalArgumentException for an absent identifier; that is ignored,
    * so the sorter keeps its old index.
    */
   protected void onColumnMoved(TableColumnModelEvent e) {
      String colName = this.m_sorter.currentColumnIdentifier;
      int oldColumn = this.m_sorter.oldColumn;
      if (colName != null) {
         if (Environment.debug) {
            Debug.write("Sorting col Id: " + colName);
         }

         DefaultTableColumnModel cm = (DefaultTableColumnModel)this.m_mainTable.getColumnModel();

         try {
            int index = cm.getColumnIndex(colName);
            if (oldColumn == index) {
               this.m_sorter.oldColumn = -1;
            }

            this.m_sorter.currentColumn = index;
         } catch (Exception idNotFound) {
         }
      }

   }

   /**
    * Picks the frame id used to find the client extension: the frame holding this view, else the
    * active frame, else the main frame, returning if there is none. A holding or active frame
    * whose StartupContentStore is TearOffContentStore uses its configured ParentFrameId. The
    * main-frame fallback uses that frame's own id.
    */
   protected void applyClientExtensionCustomization(IData dataObject) {
      if (Environment.debug) {
         Debug.write("In CE Customization for " + ISISUtility.getName(dataObject));
      }

      try {
         String parentFrameID = "";
         IFrame parentFrame = FrameManager.getInstance().getFrameForComponent(this.getViewComponent());
         if (parentFrame == null) {
            parentFrame = FrameManager.getInstance().getActiveFrame();
            if (parentFrame == null) {
               parentFrame = FrameManager.getInstance().getMainFrame();
               if (parentFrame == null) {
                  return;
               }

               parentFrameID = parentFrame.getID().toString();
            } else if (parentFrame.getConfig().getProperty("StartupContentStore").equals("TearOffContentStore")) {
               parentFrameID = parentFrame.getConfig().getProperty("ParentFrameId");
            } else {
               parentFrameID = parentFrame.getID().toString();
            }
         } else if (parentFrame.getConfig().getProperty("StartupContentStore").equals("TearOffContentStore")) {
            parentFrameID = parentFrame.getConfig().getProperty("ParentFrameId");
         } else {
            parentFrameID = parentFrame.getID().toString();
         }

         IClientExtension ce = this.m_integrator.getClientExtension(dataObject, parentFrameID);
         if (ce != null) {
            ObTableViewCustomizer tableCustomizer = this.m_tableCustomizer;
            // Multi-select is reset before the customizer runs. If the customizer turns it on, the
            // table switches to mode 2 (multiple interval selection) and a second handler is
            // requested for a MultiSelectView wrapper. That handler is kept only if it implements
            // IMultiSelectCustomizer.
            tableCustomizer.setMultiSelect(false);
            ICustomize customizer = ce.getViewCustomizerHandler(this);
            if (customizer != null) {
               customizer.update(dataObject, tableCustomizer);
               if (tableCustomizer.getMultiSelect()) {
                  this.m_mainTable.setSelectionMode(2);
                  MultiSelectView msv = new MultiSelectView(this);
                  ICustomize msc = ce.getViewCustomizerHandler(msv);
                  if (msc != null && msc instanceof IMultiSelectCustomizer) {
                     this.m_multiSelectCust = (IMultiSelectCustomizer)msc;
                     this.m_mainTable.setMultiSelectCustomizer(this.m_multiSelectCust);
                  }
               }

               // Tells the table its structure changed after the customizer has updated it.
               this.m_mainModel.fireTableStructureChanged();
            } else if (Environment.debug) {
               Debug.write("No customizer from CE");
            }
         }
      } catch (Exception customiseException) {
         if (Environment.debug) {
            Debug.write("Exception caught, Unable to customise Table View");
         }

         Debug.write(customiseException);
      }

   }

   /**
    * Null is ignored and duplicates are kept. The list is cleared on every fill and every clear.
    */
   void addUpdateHandler(IUpdateHandler handler) {
      if (handler != null) {
         this.m_updateHandlers.add(handler);
      }

   }

   /**
    * Copies the live width of every current column into m_colSettings by identifier, adding an
    * entry for a new identifier. When a view customizer id is set, it merges all those widths into
    * that id's ColumnWidth table and stores the preference back in the wallet. Name resized to
    * 200, for example, becomes Name→200 in both places. Identifiers are cast to String.
    */
   protected void saveTableSetting() {
      TableColumnModel oldCM = this.m_mainTable.getColumnModel();
      int oldColCount = oldCM.getColumnCount();

      for(int i = 0; i < oldColCount; ++i) {
         TableColumn tc = oldCM.getColumn(i);
         String name = (String)tc.getIdentifier();
         int width = tc.getWidth();
         int index = i;
         ObTableView.ColumnSetting colSet = (ObTableView.ColumnSetting)this.m_colSettings.get(name);
         if (colSet != null) {
            colSet.size = width;
         } else {
            colSet = new ObTableView.ColumnSetting(i, width);
            this.m_colSettings.put(name, colSet);
         }
      }

      String sViewCustomizerId = this.m_tableCustomizer.getViewCustomizerId();
      if (sViewCustomizerId != null) {
         Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
         TablePreference compPreference = TablePreferenceUtility.getComponentPreference(currentWallet, sViewCustomizerId);
         Hashtable columnWidthSettings = (Hashtable)compPreference.getPreference("ColumnWidth");
         if (columnWidthSettings == null) {
            columnWidthSettings = new Hashtable(this.m_colSettings.size());
         }

         Enumeration enumIdCollection = this.m_colSettings.keys();

         while(enumIdCollection.hasMoreElements()) {
            String strKey = (String)enumIdCollection.nextElement();
            ObTableView.ColumnSetting colSet = (ObTableView.ColumnSetting)this.m_colSettings.get(strKey);
            columnWidthSettings.put(strKey, new Integer(colSet.size));
         }

         compPreference.setPreference("ColumnWidth", columnWidthSettings);
         TablePreferenceUtility.setComponentPreference(currentWallet, sViewCustomizerId, compPreference);
      }

   }

   public void setObjectFactory(ObTableObjectFactory factory) {
      this.m_factory = factory;
   }

   public ObTableObjectFactory getObjectFactory() {
      return this.m_factory;
   }

   /**
    * Ignores indexes outside the rows. Otherwise it selects that single row and passes the row's
    * object to EventHelper.updateComponents.
    */
   protected void fireRowSelection(int rowIndex) {
      Vector rowHeader = this.m_mainModel.getRowHeader();
      if (rowIndex >= 0 && rowIndex < rowHeader.size()) {
         this.m_mainTable.setRowSelectionInterval(rowIndex, rowIndex);
         IData data = (IData)rowHeader.elementAt(rowIndex);
         EventHelper.updateComponents(this, data, 2);
      }

   }

   /**
    * Uses only indexes below the row count. The row's object and its container are fired from the
    * table as an object selection.
    */
   protected void fireObjectDoubleClickedEvent(int eventRow) {
      if (Environment.debug) {
         Debug.write("Double Clicked Table row: " + eventRow);
      }

      Vector rowHeader = this.m_mainModel.getRowHeader();
      if (rowHeader.size() > eventRow) {
         IData currentData = (IData)rowHeader.elementAt(eventRow);
         IContainer db = currentData.getParentContainer();
         EventHelper.fireObjectSelection(this.m_mainTable, currentData, db);
      }

   }

   /**
    * Expects a valid row index. Shows the mouse listener's popup for that row's object at the
    * mouse event.
    */
   protected void fireRightClicked(MouseEvent me, int rowIndex) {
      Vector rowHeader = this.m_mainModel.getRowHeader();
      IData data = (IData)rowHeader.elementAt(rowIndex);
      this.m_mouseListener.showPopupMenu(this.m_mainTable, data, me);
   }

   protected IMultiSelectCustomizer getMultiSelectCustomizer() {
      return this.m_multiSelectCust;
   }

   /**
    * Sets a width on each current column that has an m_colSettings entry: the saved ColumnWidth
    * preference for that name if present, else the remembered width. With Name remembered as 125
    * and a saved 180, Name becomes 180; without a saved value it becomes 125. Columns with no
    * entry keep their width.
    */
   public void restorePreviousState() {
      TableColumnModel cm = this.m_mainTable.getColumnModel();
      String sViewCustomizerId = this.m_tableCustomizer.getViewCustomizerId();
      Hashtable columnWidthSettings = null;
      int colCount = cm.getColumnCount();
      if (sViewCustomizerId != null) {
         Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
         TablePreference compPreference = TablePreferenceUtility.getComponentPreference(currentWallet, sViewCustomizerId);
         columnWidthSettings = (Hashtable)compPreference.getPreference("ColumnWidth");
      }

      try {
         for(int i = 0; i < colCount; ++i) {
            TableColumn tc = cm.getColumn(i);
            String name = (String)tc.getIdentifier();
            ObTableView.ColumnSetting colSet = (ObTableView.ColumnSetting)this.m_colSettings.get(name);
            if (colSet != null) {
               Integer iSize = null;
               int size = 0;
               if (columnWidthSettings != null) {
                  iSize = (Integer)columnWidthSettings.get(name);
                  if (iSize != null) {
                     size = iSize;
                  } else {
                     size = colSet.size;
                  }
               } else {
                  size = colSet.size;
               }

               // Both preferred and current width are set so the width holds with auto-resize off.
               tc.setPreferredWidth(size);
               tc.setWidth(size);
            }
         }
      } catch (Exception e) {
         if (Environment.debug) {
            Debug.write("Error restoring column settings");
         }

         Debug.write(e);
      }

      // Invalidates so the next layout picks up the new widths.
      this.m_mainTable.invalidate();
   }

   public Object clone() throws CloneNotSupportedException {
      throw new CloneNotSupportedException("Cloning not implemented yet");
   }

   /**
    * Answers two keys by their string form. HAS_OBJECT_CONTEXT is always true, IS_PERSISTENT
    * returns isPersistent boxed, and any other key gives null.
    */
   public Object getProperty(Object key) {
      if (key.toString().equals("HAS_OBJECT_CONTEXT")) {
         return Boolean.TRUE;
      } else {
         return key.toString().equals("IS_PERSISTENT") ? this.isPersistent() : null;
      }
   }

   public ObTableViewCustomizer getTableCustomizer() {
      return this.m_tableCustomizer;
   }

   public String getSortedColumn() {
      return this.m_sortColumn;
   }

   public ObTableSorter getSorter() {
      return this.m_sorter;
   }

   /**
    * Created on first use and reused afterwards, so register and deregister always act on one
    * listener whose flag stops it being added twice.
    */
   protected ObTableView.TableViewAgentDomListener getAgentDomListener() {
      if (this.m_agentDomListener == null) {
         this.m_agentDomListener = new ObTableView.TableViewAgentDomListener();
      }

      return this.m_agentDomListener;
   }

   /**
    * Mutable width holder stored in m_colSettings under a column identifier.
    */
   class ColumnSetting {
      int size;

      public ColumnSetting(int index, int s) {
         this.size = s;
      }
   }

   /**
    * Subscribes to child-relation notifications matching the pattern below. Every change it
    * receives fires the refresh task without consulting update handlers. Its other callbacks do
    * nothing.
    */
   class TableViewAgentDomListener implements DomListener {
      private boolean m_isRegistered = false;

      public void onEvent(EventNotification notification) {
      }

      public void onConnectionBreakOnQueue(IContainer container) {
      }

      public void onEventOnQueue(EventNotification notification) {
      }

      public void onChangeOnQueue(ChangeNotification notification) {
      }

      public void onConnectionBreak(IContainer container) {
      }

      public void onChange(ChangeNotification notification) {
         ObTableView.this.m_refreshTask.fire();
      }

      public long getId() {
         return 982357890L;
      }

      /**
       * Guarded by m_isRegistered, so repeated viewShown events add the listener only once.
       */
      void register() {
         if (!this.m_isRegistered) {
            this.m_isRegistered = true;
            EventInfrastructure.getEventInfrastructure().addNotificationListener(this, "event.vrts.dom.object.VRTS_HostAgent.relation.child.*");
         }

      }

      void deregister() {
         if (this.m_isRegistered) {
            this.m_isRegistered = false;
            EventInfrastructure.getEventInfrastructure().removeNotificationListener(this, "event.vrts.dom.object.VRTS_HostAgent.relation.child.*");
         }

      }
   }

   /**
    * Ties listening to component visibility. On show it resumes listening and refills. On hide it
    * stops listening and clears the table but keeps the selected object, so the next show can
    * refill it.
    */
   static class ObTableComponentListner extends ComponentAdapter {
      private final ObTableView tableView;

      public void componentShown(ComponentEvent e) {
         this.tableView.m_listening = true;
         this.tableView.refresh();
      }

      public void componentHidden(ComponentEvent e) {
         IData tempSelectedObject = this.tableView.m_currentSelectedObject;
         this.tableView.m_listening = false;
         this.tableView.clearTable();
         // Put back after clearTable nulls it, so refresh on show still knows what to display.
         this.tableView.m_currentSelectedObject = tempSelectedObject;
      }

      ObTableComponentListner(ObTableView tableView) {
         this.tableView = tableView;
      }
   }

   /**
    * Ignores events for other views. Shown and added both resume listening and refill, but only
    * shown registers the agent listener. Hidden and removed both stop listening and deregister it.
    */
   class ObTableViewListener extends VIPViewAdapter {
      public void viewShown(VIPViewEvent e) {
         IView view = e.getView();
         if (view == ObTableView.this) {
            ObTableView.this.m_listening = true;
            ObTableView.this.refresh();
            ObTableView.this.getAgentDomListener().register();
         }

      }

      public void viewHidden(VIPViewEvent e) {
         IView view = e.getView();
         if (view == ObTableView.this) {
            ObTableView.this.m_listening = false;
            ObTableView.this.getAgentDomListener().deregister();
         }

      }

      public void viewAdded(VIPViewEvent ve) {
         IView view = ve.getView();
         if (view == ObTableView.this) {
            ObTableView.this.m_listening = true;
            ObTableView.this.refresh();
         }

      }

      public void viewRemoved(VIPViewEvent ve) {
         IView view = ve.getView();
         if (view == ObTableView.this) {
            ObTableView.this.m_listening = false;
            ObTableView.this.getAgentDomListener().deregister();
         }

      }
   }

   /**
    * Only column moves are handled; they are forwarded to onColumnMoved so the sorter's column
    * index follows the drag.
    */
   class ColumnMoveListener implements TableColumnModelListener {
      public void columnAdded(TableColumnModelEvent e) {
      }

      public void columnRemoved(TableColumnModelEvent e) {
      }

      public void columnMoved(TableColumnModelEvent e) {
         ObTableView.this.onColumnMoved(e);
      }

      public void columnMarginChanged(ChangeEvent e) {
      }

      public void columnSelectionChanged(ListSelectionEvent e) {
      }
   }
}
