package vrts.ob.gui.perspectives.assistant;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.views.icon.AdjustableViewport;
import vrts.ob.gui.views.icon.IconViewLayout;
import vrts.ob.gui.widgets.verboseLink.FocusButtonManager;
import vrts.ob.gui.widgets.verboseLink.VerboseLinkButton;

/**
 * Panel with a header above a card area that switches between the task buttons and a 'No Task'
 * message; both cards share the user's view background colour.
 */
public class AssistantButtonPanel extends JPanel
   {
      public static final String BUTTON_PANEL  = "ButtonPanel";
      public static final String NO_TASK_PANEL = "NoTaskPanel";

      JPanel                    mButtonPanel = null;
      HeaderPanel               mHeader = null;
      NoTaskPanel               mNoTaskPanel = null;

      CardLayout               mCardLayout = null;
      JPanel                    mCardPanel = null;
      JPanel                    mVisiblePanel = null;

      JScrollPane               mScrollPane = null;
      JScrollPane               mNoTaskScrollPane = null;
      AdjustableViewport mViewport = null;
      FocusButtonManager mFocusMgr = null;
      
      /**
       * Registered with the global PreferenceManager in the constructor and never removed, so the
       * manager keeps this panel alive for as long as it lives.
       */
      PanelPreferenceListener mPrefListener = null; 

      public AssistantButtonPanel()
         {
            //Add the IconViewLayout as the main layout mgr that paints buttons and labels on the button panel
            // Buttons are center aligned and spaced vertically 10 pixels apart.
            IconViewLayout layout = new IconViewLayout(null, 10, 10, 2);
            // With every button sized to the largest one, a single long title widens every button
            // in the column.
            layout.setUseMaxComponentSize(true); //Make all components the same size as the largest compoent

            //Create a panel that shows a 'No Task' message for the current host
            mNoTaskPanel = new NoTaskPanel();
            mNoTaskScrollPane = new JScrollPane(mNoTaskPanel);

            //Create a panel that will display the buttons
            mButtonPanel = new JPanel();
            mButtonPanel.setLayout(layout);
            mButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            // createScrollPaneFor also stores the viewport it builds in mViewport, which
            // applyUserPreferences colours, so this call must come before applyUserPreferences.
            mScrollPane = createScrollPaneFor(mButtonPanel);

            //Add a header panel at the top - It has the host, object, activity info for the current category
            mHeader = new HeaderPanel(this);


            //Add all panels (buttons, no task) to a card layout panel
            mCardPanel = new JPanel();
            mCardLayout = new CardLayout();
            mCardPanel.setLayout(mCardLayout);
            mCardPanel.add(mScrollPane, BUTTON_PANEL);
            mCardPanel.add(mNoTaskScrollPane, NO_TASK_PANEL);


            //Add the header panel and card panel to this panel
            setLayout(new BorderLayout(0, 3));
            add(mHeader, BorderLayout.NORTH);
            add(mCardPanel);
            
            mFocusMgr = new FocusButtonManager();
            // The focus manager scrolls the button scroll pane, not the no-task one, so focused
            // buttons can be brought into view.
            mFocusMgr.setScrollpane(mScrollPane);
            
            mPrefListener = new PanelPreferenceListener();
            PreferenceManager.getPreferenceManager().addPreferencesListener(mPrefListener);
            // Runs last because it uses mButtonPanel, mViewport, mScrollPane, mNoTaskScrollPane
            // and mNoTaskPanel, all of which must exist by then.
            applyUserPreferences();
         }

      /**
       * Add a button to the task panel
       * @param button  Button to add
       */
      public void addButton(VerboseLinkButton button)
         {
            mButtonPanel.add(button);
            // Buttons must be registered with the focus manager as well as added to the panel;
            // adding one without the other leaves focus handling out of step with what is shown.
            mFocusMgr.registerButton(button);
         }
      /**
       * Only clears the panel; buttons stay registered with mFocusMgr, and the caller has to
       * revalidate and repaint for the change to show.
       */
      public void removeAllButtons()
         {
            mButtonPanel.removeAll();
         }
      /**
       * Set the header context label text
       */
      public void setContext(String host, String object, String activity)
         {
            mHeader.setContext(host, object, activity);
         }

      /**
       * panelID must be BUTTON_PANEL or NO_TASK_PANEL; a null ID throws. msgType is only used for
       * the no-task card. Any ID other than NO_TASK_PANEL marks the button panel as visible, even
       * if CardLayout then finds no card with that name.
       */
      public void showPanel(String panelID, int msgType)
         {
            if (panelID.equals(NO_TASK_PANEL))
               {
                  mNoTaskPanel.setMessage(msgType);
                  mVisiblePanel = mNoTaskPanel;
               }
            else
               {
                  mVisiblePanel = mButtonPanel;
               }

            mCardLayout.show(mCardPanel, panelID);
         }

      /**
       * Returns null until showPanel has been called once.
       */
      public JPanel getPrintablePanel()
         {
            return mVisiblePanel;
         }
      
      public String getHeaderText()
         {
            return mHeader.getText();
         }
      
      /**
       * Overwrites mViewport on each call, so only the most recently created scroll pane's
       * viewport gets recoloured when preferences change.
       */
      protected JScrollPane createScrollPaneFor(JPanel panel)
         {
            JScrollPane scrollPane = new JScrollPane();
            mViewport = new AdjustableViewport(panel,scrollPane);
            scrollPane.setViewport(mViewport);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);            // TODO make as param
            // A unit increment of 32 pixels scrolls about one icon row per wheel notch or arrow
            // click, instead of the default few pixels.
            scrollPane.getVerticalScrollBar().setUnitIncrement(32);
            scrollPane.getHorizontalScrollBar().setUnitIncrement(32);  // TODO make as param
            return scrollPane;
         }


      /**
       * Shows the 'No Task' header
       * @param host  Name of the host to display
       */
      public void showNoTaskHeader(String host)
         {
            mHeader.showNoTaskHeader(host);
         }

      /**
       * Header panel that displays context information
       */
      private static class HeaderPanel extends JPanel
         {
            /**
             * Pattern loaded once from resources; {0}, {1} and {2} take host, object and activity.
             */
            String mMessageFormat = null;
            JLabel mLabel = null;
            
            public HeaderPanel(AssistantButtonPanel owner)
               {
                  //Load the context message formatter
                  mMessageFormat = ResourceUtility.getString("header.msgFormat");

                  //Create some components
                  Icon icon = ImageLoader.getImageIcon(getClass(), "VIP_assistant_16.gif");
                  mLabel = new JLabel(icon);
                  mLabel.setHorizontalAlignment(SwingConstants.LEFT);

                  //Layout header
                  setLayout(new SingleColumnLayout());
                  add(mLabel);
                  setBorder(BorderFactory.createEmptyBorder(4,10,2,3));
               }
            
            public void setHeaderFont(Font font)
               {
                  mLabel.setFont(font);
               }
            public void setHeaderColor(Color c)
               {
                  mLabel.setForeground(c);
               }

            /**
             * Set the context label for the panel
             * @param host  Name of host
             * @param object Category object
             * @param activity Category activity
             */
            public void setContext(String host, String object, String activity)
               {
                  String[] args = new String[]{host, object, activity};
                  // MessageFormat treats a single quote in the resource pattern as a quote
                  // character, so the resource must double any literal apostrophe.
                  String text = MessageFormat.format(mMessageFormat, args);
                  mLabel.setText(text);
                  mLabel.setToolTipText(text);
               }

            /**
             * Sets the context label for the no task scenario
             * @param host Host name
             */
            public void showNoTaskHeader(String host)
               {
                  // Unlike setContext, this format is fetched from resources on every call, and it
                  // uses only {0}, the host.
                  String msgFormat = ResourceUtility.getString("noTask.msgFormat");
                  String[] args = new String[] {host};
                  String text = MessageFormat.format(msgFormat, args);
                  mLabel.setText(text);
                  mLabel.setToolTipText(text);
               }
            
            public String getText()
               {
                  return mLabel.getText();
               }
         }

      // applies user preferences for the button panel
      private void applyUserPreferences()
         {
            PreferenceManager manager = PreferenceManager.getPreferenceManager();
            Color viewColor = manager.getViewColor();
            // Copies only the RGB channels, so any alpha in the preference colour is dropped and
            // the background is always opaque.
            Color panelColor = new Color(viewColor.getRed(), viewColor.getGreen(), viewColor.getBlue());
            mButtonPanel.setBackground(panelColor);
            mViewport.setBackground(panelColor);
            mScrollPane.setBackground(panelColor);
            mNoTaskScrollPane.setBackground(panelColor);
            mNoTaskPanel.applyUserPreferences();
         }
      
      private class PanelPreferenceListener implements PreferencesEventListener
         {
            public void preferencesChanged()
               {
                  // Called on whatever thread PreferenceManager fires the event on; the Swing
                  // setters inside expect the event dispatch thread.
                  applyUserPreferences();
               }
         }      
   }
