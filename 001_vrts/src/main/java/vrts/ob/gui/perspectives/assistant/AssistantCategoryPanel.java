/*
 * Builds a panel where the user picks a host from a combo box and then an object and an activity
 * from two stacked lists. Callers fill the lists with Keyword lists through setObjectKeywords and
 * setActivityKeywords. The raw lists are kept beside the list models so that a selected row index
 * can be mapped back to a Keyword ID. Callers listen for changes through the add*Listener methods
 * and read the choice back with the getters. init must supply a TaskContainer before the host box
 * holds anything to select.
 */
package vrts.ob.gui.perspectives.assistant;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionListener;

import vrts.ob.ci.dom.IData;
import vrts.ob.common.assistant.Keyword;
import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.gui.perspectives.ResourceUtility;

/**
 * Panel that lets user select an object-activity combination
 * to perform tasks on.
 */
public class AssistantCategoryPanel extends JPanel
   {
      //Host selection
      JPanel         mHostPanel = null;
      AgentComboBox  mHostBox = null;

      //Category selection
      JPanel         mCategoryPanel = null;      //Main category panel
      JList          mObjectList = null;         //Object Category
      JList          mActivityList = null;       //Activity Category
      
      JLabel         mObjectLabel = null;
      JLabel         mActivityLabel = null;      
      
      private static final int RIGHT_PADDING_FOR_LABELS = 6;
      private static final int EMPTY_LIST_FIXED_WIDTH = 100;
      
      //Members
      TaskContainer  mRootContainer = null;
      IData    mAssistantObject = null;
      /**
       * Kept in the same order as mObjectModel, so a row index in mObjectList is also an index
       * into this list; mActivityKeywords pairs with mActivityModel the same way.
       */
      List           mObjectKeywords = null;
      List           mActivityKeywords = null;
      DefaultListModel                mObjectModel = null;
      DefaultListModel                mActivityModel = null;
      

      public AssistantCategoryPanel()
         {
            // Both builders assign fields as side effects (mHostBox, the two lists and their
            // labels), so they must run before any init, listener or getter call touches those
            // fields.
            mHostPanel = createHostPanel();
            mCategoryPanel = createCateogryPanel();
            setLayout(new BorderLayout());
            add(mHostPanel, BorderLayout.NORTH);
            add(mCategoryPanel, BorderLayout.CENTER);

            //Add some padding around
            CompoundBorder cb = BorderFactory.createCompoundBorder
               (new EtchedBorder(EtchedBorder.LOWERED), BorderFactory.createEmptyBorder(8, 10, 10, 10));
            setBorder(cb);
         }

      /**
       * Initializes the panel with the container for the selected node in the navigation view
       */
      public void init(TaskContainer aContainer)
         {
            mRootContainer = aContainer;
            // The host box is filled from the container held by the TaskContainer, so aContainer
            // must not be null.
            mHostBox.init(aContainer.getContainer());
         }


      /**
       * Replaces the whole model on each call. Because setModel clears the JList selection, the
       * old selection never carries over to the new keywords.
       */
      public void setObjectKeywords(List kw)
         {
            mObjectKeywords = kw;
            mObjectModel = createModel(kw);
            mObjectList.setModel(mObjectModel);
            // A null or empty list gets a fixed cell width of 100 pixels so the empty list keeps a
            // usable width; otherwise the first row is selected, which notifies any registered
            // selection listeners.
            if ((kw == null) || (kw.isEmpty()))
               {
                  // TODO Setting a fixed width is a hack. Figure out a way without setting it.
                  mObjectList.setFixedCellWidth(EMPTY_LIST_FIXED_WIDTH);
               }
            else
               {
                  // A cell width of -1 lets JList size its cells from the contents again, undoing
                  // the fixed width set for an earlier empty list.
                  mObjectList.setFixedCellWidth(-1);
                  mObjectList.setSelectedIndex(0);
               }
         }

      public void addObjectSelectionListener(ListSelectionListener l)
         {
            mObjectList.addListSelectionListener(l);
         }

      public void addActivitySelectionListener(ListSelectionListener l)
         {
            mActivityList.addListSelectionListener(l);
         }

      public void addHostSelectionListener(ItemListener l)
         {
            mHostBox.addItemListener(l);
         }

      /**
       * Mirrors setObjectKeywords for the activity list, including the clearing of the old
       * selection, the 100-pixel width for an empty list and the selection of the first row.
       */
      public void setActivityKeywords(List kw)
         {
            mActivityKeywords = kw;
            mActivityModel = createModel(kw);
            mActivityList.setModel(mActivityModel);
            if ((kw == null) || (kw.isEmpty()))
               {
                  // TODO Setting a fixed width is a hack. Figure out a way without setting it.
                  mActivityList.setFixedCellWidth(EMPTY_LIST_FIXED_WIDTH);
               }
            else
               {
                  mActivityList.setFixedCellWidth(-1);
                  mActivityList.setSelectedIndex(0);
               }
         }

      /**
       * Maps the selected row back to its Keyword. For example, if the third row is selected,
       * index 2 is used and mObjectKeywords.get(2).getID() is returned. With no selection the
       * index is -1 and null is returned.
       */
      public String getSelectedObjectKeywordID()
         {
            int index = mObjectList.getSelectedIndex();
            if (index == -1) return null;

            // This relies on createModel adding exactly one row per keyword in list order.
            Keyword kw = (Keyword)mObjectKeywords.get(index);
            String id = (kw == null) ? null : kw.getID();
            return id;
         }

      public String getSelectedActivityKeywordID()
         {
            int index = mActivityList.getSelectedIndex();
            if (index == -1) return null;

            Keyword kw = (Keyword)mActivityKeywords.get(index);
            String id = (kw == null) ? null : kw.getID();
            return id;
         }
      
      ////////////////// PRIVATE METHODS /////////////////////////
      private JPanel createHostPanel()
         {
            JPanel hostPanel = new JPanel();
            SingleColumnLayout layout = new SingleColumnLayout(0);
            hostPanel.setLayout(layout);

            JLabel hostLabel = new JLabel(ResourceUtility.getString("categoryPanel.host.label"),  SwingConstants.LEFT);
            hostPanel.add(hostLabel);

            mHostBox = new AgentComboBox();
            hostPanel.add(mHostBox);

            return hostPanel;
         }

      private JPanel createCateogryPanel()
         {
            JPanel objectPanel = new JPanel();
            objectPanel.setLayout(new BorderLayout());
            mObjectLabel = new JLabel(ResourceUtility.getString("categoryPanel.selectObject.label"));
            mObjectLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, RIGHT_PADDING_FOR_LABELS));
            objectPanel.add(mObjectLabel, BorderLayout.NORTH);
            mObjectList = new JList();
            JScrollPane objectSP = new JScrollPane(mObjectList);
            objectPanel.add(objectSP, BorderLayout.CENTER);

            JPanel activityPanel = new JPanel();
            activityPanel.setLayout(new BorderLayout());
            mActivityLabel = new JLabel(ResourceUtility.getString("categoryPanel.selectActivity.label"));
            mActivityLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, RIGHT_PADDING_FOR_LABELS));
            activityPanel.add(mActivityLabel, BorderLayout.NORTH);
            mActivityList = new JList();
            JScrollPane activitySP = new JScrollPane(mActivityList);
            activityPanel.add(activitySP, BorderLayout.CENTER);

            JPanel categoryPanel = new JPanel();
            // Two rows and one column with a 6-pixel vertical gap, so the object and activity
            // panels always get equal heights.
            categoryPanel.setLayout(new GridLayout(2,1,0,6));
            categoryPanel.add(objectPanel);
            categoryPanel.add(activityPanel);
            categoryPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

            return categoryPanel;
         }

      /**
       * Builds the display model for a keyword list, one row per keyword. A null list yields an
       * empty model, which the set*Keywords callers then treat as the empty case.
       */
      private DefaultListModel createModel(List keywords)
         {
            DefaultListModel model = new DefaultListModel();

            if (keywords == null) return model;

            boolean firstElement = true;
            for (Iterator it = keywords.iterator(); it.hasNext();)
               {
                  Keyword keyword = (Keyword)it.next();
                  // Only the first entry is left flush and every later entry is indented by three
                  // spaces. For example, keywords A, B and C show as "A", "   B" and "   C".
                  if (firstElement)
                     {
                        model.addElement(keyword.getDisplayString());
                        firstElement = false;
                     }
                  else
                     {
                        model.addElement("   " + keyword.getDisplayString());
                     }
               }

            return model;
         }

      /**
       * Returns the current selection context
       * @return IData object that represents the current context
       */
      public IData getSelectionContext()
         {
            // The cast expects every combo box item to be an IData. With no selection the result
            // is null.
            return (IData)mHostBox.getSelectedItem();
         }

      /**
       * Returns the name of the selection value. It could be container name or domain context
       */
      public String getSelectionContextName()
         {
            IData selectedContext = (IData)mHostBox.getSelectedItem();
            // The name comes from AgentComboBox's static helper, applied to the same selected item
            // that getSelectionContext returns.
            return AgentComboBox.getDisplayName(selectedContext, 1);
         }

      /**
       * Returns whether root (the first item in the list) is selected
       */
      public boolean isRootDomainSelected()
         {
            boolean isDomain = false;
            // Only index 0 counts as the root domain. No selection, which is index -1, gives
            // false.
            if (mHostBox.getSelectedIndex() == 0) isDomain = true;

            return isDomain;
         }
   }
