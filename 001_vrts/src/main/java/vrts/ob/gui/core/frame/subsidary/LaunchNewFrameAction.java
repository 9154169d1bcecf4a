/*
 * Opens a secondary frame modelled on a parent frame. actionPerformed builds a configuration,
 * registers the new frame, and copies the parent's content suppliers into it. It then adds the
 * theme menus and a persistent launch button and File-menu item bound to a fresh action whose
 * parent is the new frame. For each active connection it loads bootstrap extensions into a new
 * WizardRegistry and activates the parent's selected host. Finally it defers re-sequencing each
 * connection's content store from the parent's and shows the frame. actionPerformed needs the
 * parent frame given to the second constructor.
 */
package vrts.ob.gui.core.frame.subsidary;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.VIPToolBar;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.core.frame.ISISToolBar;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IBootstrapExtension;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.themes.multitheme.ConnectionContentStore;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentSupplier;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.views.subsidary.SubsidaryTableView;
import vrts.ob.gui.views.subsidary.SubsidaryTreeView;
import vrts.ob.gui.widgets.wizard33.WizardRegistry;
import vrts.ob.gui.widgets.wizard33.WizardRegistryStore;

/**
 * Opens a new secondary frame based on the parent frame.
 */

public class LaunchNewFrameAction extends AbstractAction {
	
	SubsidaryTreeView		   	 	m_subsidaryTreeView = null;
	SubsidaryTableView		 	m_subsidaryTableView = null;
	
	static ISISTreeModel m_model = null;
	private IFrame		m_parentFrame;
	
	/**
	 * Name, icon and both descriptions come from localized resources; NAME is set again under the
	 * same key the super constructor uses.
	 */
	public LaunchNewFrameAction() {

		super( I18NUtility.getLocalString( "ACTION.EXPLORE_IN_NEW_WINDOW" ));
		putValue( Action.NAME, I18NUtility.getLocalString( "ACTION.EXPLORE_IN_NEW_WINDOW" ));

		ImageIcon ii = ImageLoader.getImageIcon(this.getClass(), "VIP_launch_new_frame_action.gif");
		putValue( Action.SMALL_ICON, ii);
		putValue( Action.LONG_DESCRIPTION ,I18NUtility.getLocalString("ACTION.EXPLORE_IN_NEW_WINDOW.DESCRIPTION"));
		putValue( Action.SHORT_DESCRIPTION, I18NUtility.getLocalString("ACTION.EXPLORE_IN_NEW_WINDOW"));
	}
	
	/**
	 * The parent supplies the frame ID, the content manager to copy and the URL bar's selected
	 * host.
	 */
	public LaunchNewFrameAction(IFrame parentFrame){
		this();
		m_parentFrame = parentFrame;
	}
	
	public void actionPerformed(ActionEvent a) {
		
		// 
		// Configure frame configurations
		//
		FrameConfiguration configuration = new FrameConfiguration();
		configuration.putFlag("URLBarVisible", true);
		configuration.putFlag("QAPVisible", true);
		configuration.put("StartupContentStore",
						  "HomeContentStore");		
		// The parent's ID is recorded as a string in the new frame's configuration.
		configuration.put("ParentFrameId", m_parentFrame.getID().toString());
		
		// 
		// Kick off a secondary frame...
		//
		final SecondaryFrame frame = new SecondaryFrame(configuration,
													   Environment.getParentFrame().getTitle());
		// The frame is registered with the frame store before any content is copied into it.
		FrameManager.getInstance().getFrameStore().addFrame(frame);
	
		//
		// copy content supplier from parent
		//
		FrameContentManager oldContentManager = m_parentFrame.getFrameContentManager();
		oldContentManager.copyTo(frame.getFrameContentManager());				
	
	
		frame.getTheme().listen();
		
		JMenu[] arry = frame.getTheme().getThemeMenus();
		ISISMenuBar menubar = (ISISMenuBar)frame.getJMenuBar();
		// Each theme menu is appended and marked persistent along with its contents.
		for ( int j = 0 ; j < arry.length ; j++ ){
			
			menubar.add(arry[j]);			
			ISISMenuBar.setDeepPersistent(arry[j], true);
		}

		// This action's parent is the new frame, so launching from that frame copies from it
		// rather than from this action's parent.
		Action action = new LaunchNewFrameAction(frame);
		JButton bt = frame.getToolBar().add(action);
		bt.setText(I18NUtility.getLocalString("BUTTON.EXPLORE_IN_NEW_WINDOW"));
		ISISToolBar.setPersistent(bt, true);		
		
		// Add a separator
		JComponent toolSep = new VIPToolBar.Separator();			
		ISISToolBar.setPersistent(toolSep, true);			
		frame.getToolBar().add(toolSep);
		
		// Inserted at index 2 of the File menu; the tooltip is cleared and the localized mnemonic
		// is applied.
		JMenuItem mi = ((ISISMenuBar)frame.getJMenuBar()).getFileMenu().insert(action, 2);		
		mi.setToolTipText(null);
		mi.setMnemonic(I18NUtility.getMnemonic("ACTION.EXPLORE_IN_NEW_WINDOW.MNEMONIC"));
		ISISMenuBar.setPersistent(mi, true);
	
		
	
		// Active connections come from the current skin; null is handled by the check below.
		Vector connections = ((ISISSkin)Environment.getCurrentSkinObject()).getActiveConnections();
		
		
		final String frameId = frame.getID().toString();
		
		// 
		// Register the bootstrap extensions of every connection for the new frame
		//
		try {
			// For each connection, the extensions loaded for its container and this frame ID
			// register first operations and then handlers into a new registry stored under that
			// container and frame. Any exception ends the loop for the remaining connections and
			// only writes a debug message.
			if (connections!=null) {
				
				Enumeration cons = connections.elements();
				while (cons.hasMoreElements()) {

					IConnectionHandler pane = (IConnectionHandler)cons.nextElement();
					IContainer db = pane.getContainer();
					
					Vector v = Integrator.getInstance().loadBootstrapExtensions(db,frameId);
					Enumeration enumeration = v.elements();
					
					// Register and store
					WizardRegistry ops=new WizardRegistry(db, frame);
					WizardRegistryStore.putWizardRegistry(db, frame, ops);
					
					// Apply all the registrations
					while(enumeration.hasMoreElements()){
					
						IBootstrapExtension b =( IBootstrapExtension)(enumeration.nextElement());
						b.registerOperations(ops);
						b.registerHandlers(ops);
					}				
				}		
			}
		} catch (Exception e) {
	
			if (Environment.debug)
				Debug.write("ERROR in loading Bootstrap");
		}

		IData selectedContext = null;
		
		IContentSupplier chost = (m_parentFrame.getURLBar()).getSelectedHost();
		// The new frame activates the connection named by the parent URL bar's selected host.
		frame.getFrameContentManager().activateConnection(chost.getEntryName());
		
		// Runs after the current event is handled; each connection's content store in the new
		// frame is re-sequenced using the parent's store for the same container.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
		
				Enumeration cons1 = connections.elements();
				while (cons1.hasMoreElements()) {
					
					IConnectionHandler pane = (IConnectionHandler)cons1.nextElement();
					IContainer db = pane.getContainer();
					
					// initialize the new frame
					ConnectionContentStore newContentStore = frame.getFrameContentManager().getContentStoreForConnection(db);
					ConnectionContentStore oldContentStore = m_parentFrame.getFrameContentManager().getContentStoreForConnection(db);				
					newContentStore.reSequenceUsing(oldContentStore);
				}
		
			}
		});

		// Fixed position (10, 10) and size 700 by 600, then shown and brought to the front.
		frame.setBounds(10, 10, 700, 600);
		frame.setVisible(true);
		
		frame.toFront();
		
}
}
