package vrts.ob.gui.core.frame;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.StatusBar;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IStatusBarCustomizer;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;

/**
 * This implementation of a status-bar listens for selection context change events (selection of
 * objects in various tree or tabular panels) and retrieves a status-bar customizer from the
 * extension integrator (this might not exist in which case we simply don't query it).
 * 
 * <p>
 * If a customizer exists, it conforms to the {@link IStatusBarCustomizer} interface and is given
 * the selected object and this status-bar to update. Afterwards the status-bar shows the server of
 * the selected object's domain container.
 */
public class ISISStatusBar extends StatusBar implements ContextChangeListener, IUpdatable {

	private String m_parentFrameId = null;

	/**
	 * {@inheritDoc}
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * vrts.ob.gui.core.event.ContextChangeListener#currentContextChanged(vrts.ob.gui.core.event.
	 * ContextChangeEvent)
	 */
	public void currentContextChanged(ContextChangeEvent evt) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * vrts.ob.gui.core.event.ContextChangeListener#initialContextChanged(vrts.ob.gui.core.event.
	 * ContextChangeEvent)
	 */
	public void initialContextChanged(ContextChangeEvent evt) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * vrts.ob.gui.core.event.ContextChangeListener#selectionContextChanged(vrts.ob.gui.core.event.
	 * ContextChangeEvent)
	 */
	public void selectionContextChanged(ContextChangeEvent evt) {
		/*
		 * we have msg from selection manager, which manages context info for selection from both
		 * the tabular views and the tree-panels
		 */

		if (!FrameManager.getInstance().isPertinentEvent(evt, this)) {
			return;
		}

		// The frame is looked up on every event rather than cached, since the bar can be moved to
		// another frame; only the frame ID below is cached.
		IFrame frame = FrameManager.getInstance().getFrameForComponent(this);
		FrameContentManager frameContentMgr = frame.getFrameContentManager();
		/*
		 * if current frame has started from a tear-off, no configuration check is done
		 */
		if ((frame.getConfig().getProperty("StartupContentStore").equalsIgnoreCase(
				"TearOffContentStore"))
				|| (frame.getConfig().getProperty("StartupContentStore").equalsIgnoreCase(
						"TearOffContentStore"))) {
			// & no seletion should affect
		} else {
			// The active connection pane's own configuration decides whether this bar reacts to
			// selections at all; a cleared flag ends the handler before the bar is reset, leaving
			// the previous contents shown.
			IContentStore contentStore = frameContentMgr.getActiveConnectionContentStore();
			FrameConfiguration config = contentStore.getCurrentlyActiveConnectionPane()
					._getQAPSupplier().getProperties();
			if (!config.getFlag("StatusBarListenForSelection")) {
				return;
			}
		}

		// Reset happens before the null-context check, so a de-selection still clears the previous
		// object's labels.
		resetUIComponents(); /* doing it here because we got 'a' select */
		Object context = evt.getContext();
		if (context == null) { /* don't have a selection */
			return;
		}

		IData selectedObject = null;

		/*
		 * see if multi - if Yes, we can only pick 1st one for status-bar purposes
		 */
		if (evt.getCardinality() == 1 && context instanceof Vector) {
			// A single-cardinality event can still carry a Vector; an empty one ends the handler
			// with the bar already cleared.
			if (((Vector)context).size() <= 0) {
				return;
			} else {
				context = ((Vector)context).elementAt(0);
			}
		}
		// Contexts that are not IData, such as a Vector from a multi-selection, leave
		// selectedObject null and the bar cleared.
		if (context instanceof IData) {
			selectedObject = (IData)context;
		}

		if (selectedObject == null) {
			/* will have to clear the stale multi select label then ... */
			resetUIComponents();
			return;
		}

		/*
		 * now we know we have candidate to show on the status-bar.
		 */

		/* attempt to call the proper handler for it ... */
		if (m_parentFrameId == null) {
			// Cached on first use; the frame ID is passed to the integrator so extensions can be
			// resolved per frame.
			m_parentFrameId = FrameManager.getInstance().getFrameForComponent(this).getID()
					.toString();
		}

		/* get the client extension for object */
		IClientExtension ice = Integrator.getInstance().getClientExtension(selectedObject,
				m_parentFrameId);

		if (ice != null) {
			IStatusBarCustomizer isbh = ice.getStatusBarHandler();

			if (isbh != null) {
				// The customizer runs before the server label is set below, so the server icon and
				// text always override whatever it wrote to the third label.
				isbh.update(selectedObject, this);
			}
		}

		IContainer parentContainer = null;
		String server = null;
		try {
			IData data = selectedObject;

			// Any failure from here on, including a null container or server name, is only logged;
			// the customizer's changes above stay in place.
			parentContainer = data.getDomainContainer();

			/* get server as string but excluding domain */
			server = DatabaseUtility.getServerDisplayName(parentContainer);

			/* set icon for it ... */
			if (parentContainer.getVersion() > 32) { 
				// Containers whose version exceeds 32 get the domain icon, all others the host
				// icon.
				m_systemIcon = ImageLoader.getImageIcon(this.getClass(), "VIP_domain_16.gif");
			} else {
				m_systemIcon = ImageLoader.getImageIcon(this.getClass(), "VIP_host_16.gif");
			}

			// An empty server name leaves the label as reset, with no icon.
			if (server.length() > 0) {
				m_thirdLabel_2.setIcon(m_systemIcon);
				m_thirdLabel_2.setText(server);
			}
		} catch (Exception exp) {
			Debug.write(exp);
		}
	}

	/**
	 * This is implementation of {@link IUpdatable} interface. Treats the given object as a single
	 * selection.
	 * 
	 * (non-Javadoc)
	 * 
	 * @see vrts.ob.gui.core.frame.IUpdatable#update(vrts.ob.ci.dom.IData, java.lang.Object)
	 */
	public void update(final IData obj, final Object source) {
		// The event is built with cardinality 0, so a Vector passed as obj is not unwrapped and
		// ends up ignored.
		selectionContextChanged(new ContextChangeEvent(source, 17, obj, 0));
	}

	/** 
     * Registers an action listener for the event which is generated when the error icon on the status bar is clicked.
     * @param l Action listener to register
     */
    public void addErrorIconActionListener(ActionListener l) {
        super.addErrorIconActionListener(l);
    }

    /** 
     * Shows the given error icon on the status bar.
     * @param errorIcon image to set as error image
     */
    public void notifyError( ImageIcon errorIcon) {
        super.notifyError(errorIcon);
    }

    /** 
     * Removes registered error action listeners
     * @param l Action listener to remove
     */
    public void removeErrorIconActionListener(ActionListener l) {
        super.removeErrorIconActionListener(l);
    }

    
	/* 
     * Sets the asynch task image on the status bars of all frames not started from a tear-off.
     * @param imgIcon image to set
     */
	public static void setAsynchTaskImageAcrossFrames(final ImageIcon imgIcon, boolean includeTearoffs) { 
			/* Iterate over all Perspectives */
			Enumeration frames = FrameManager.getInstance()._getFrameStore();
			while(frames.hasMoreElements()) { 
				IFrame element = (IFrame) frames.nextElement();
				/* set an asynch task for frames who are not started  from a tearoff */
				if(element.getConfig().getProperty("StartupContentStore").equals("TearOffContentStore")){
					continue;
				}
				element.getStatusBar().setAsynchTaskImage(imgIcon);
			}			
			
		}
	

	/*
     * Sets the asynch task text on the status bars of all frames not started from a tear-off.
     * @param text text to set
     */
	public static void setAsynchTaskTextAcrossFrames(final String text, boolean includeTearoffs) { 
			/* Iterate over all Perspectives */
			Enumeration frames = FrameManager.getInstance()._getFrameStore();
			while(frames.hasMoreElements()) { 
				IFrame element = (IFrame) frames.nextElement();
				/* set an asynch task for frames who are not started  from a tearoff */
				if(element.getConfig().getProperty("StartupContentStore").equals("TearOffContentStore")){
					continue;
				}
				element.getStatusBar().setAsynchTaskText(text);
			}			
	}

}
