/*
 * Builds a host-selector bar: a prompt label next to a non-editable combo box that holds
 * content-supplier entries plus one StringBuffer entry for the current URL text. updateBuffer
 * rebuilds that text from the selected host, the active connection pane title and, where the frame
 * knows the container, the server display name, then swaps the new buffer into the combo and
 * selects it. Context, change, disconnect, perspective-shown, refresh and update callbacks all end
 * in updateBuffer. Picking a host records it and snaps the selection back to the buffer, while
 * m_isDeaf mutes the item listener during the bar's own combo changes.
 */
package vrts.ob.gui.core.frame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.ContainerEventListener;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.event.PerspectiveEvent;
import vrts.ob.gui.core.event.PerspectiveListener;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.themes.multitheme.IContentSupplier;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

/**
 * The URL bar with a host selector.
 */
public class ISISURLBar extends JPanel
implements ContextChangeListener, OBGUIEventListener, ContainerEventListener, IUpdatable, PerspectiveListener {


    /**
     * Client-property key under which the item listener stores the last item picked in the combo.
     */
    public static final String SELECTED_HOST = "SelectedHost";
    
	// 
	// Attribs
	//------------------------------------------------------------
	/**
	 * Host selector.
	 */
	private JComboBox	m_hostComboBox = null;
	
	/**
	 * Text of the current URL entry.
	 */
	private StringBuffer m_buffer = null;

	/**
	 * True while this class itself edits the combo, so HostNameChangedListener ignores the item
	 * events those edits fire.
	 */
	private boolean m_isDeaf = false;
	
	private boolean m_isFirstTime = true;
	
	/**
	 * Icon the renderer shows for the buffer entry; set by updateBuffer.
	 */
	Icon m_currentIcon = null;
	
	private String m_currentPerspectiveName = null;
	
	/**
	 * Supplier whose content store, URL string and icon feed updateBuffer; null until the first
	 * addContentSupplier.
	 */
	private IContentSupplier m_selectedHost;

	//  
	// Constructor
	//--------------------------------------------------------------------
	/**
	 * constructor
	 */
	public ISISURLBar() {

		setLayout(new BorderLayout(5, 0));

		m_hostComboBox = new JComboBox();
		m_hostComboBox.setEditable(false);
		
		// list selection listener
		m_hostComboBox.addItemListener(new HostNameChangedListener());
		
		// The renderer keeps this bar so it can compare values with m_buffer by identity and read
		// m_currentIcon.
		HostListCellRenderer renderer = new HostListCellRenderer(this);
		
		m_hostComboBox.setRenderer(renderer);
		add(m_hostComboBox, BorderLayout.CENTER);

		add(new JLabel(I18NUtility.getLocalString("LABEL.SELECT_HOST.PROMPT")), BorderLayout.WEST);
		setBorder(BorderFactory.createEmptyBorder( 0, 5, 0, 5));
		
		// The buffer object itself is the combo item; StringBuffer does not override equals, so
		// removeItem and the identity checks match only this exact object.
		m_buffer = new StringBuffer(200);
		m_hostComboBox.addItem(m_buffer);
		
		// Registers with the shared event infrastructure for connection, change and view events.
		EventInfrastructure.getEventInfrastructure().addOBGUIEventListener(this);

	}
	
	public void initialContextChanged(ContextChangeEvent evt) {
		
	}
	
	public void selectionContextChanged(ContextChangeEvent evt) {


		updateBuffer();		
	}

	public void currentContextChanged(ContextChangeEvent evt) {
	
	}
	public void onConnect(OBGUIConnectionEvent e) {

		//
		// force the text update on tab connects..
		//
		m_isDeaf = true;
		// Removing and re-adding moves the buffer to the end of the list; muted so the listener
		// does not treat it as a host pick.
		m_hostComboBox.removeItem(m_buffer);
		m_hostComboBox.addItem(m_buffer);
		m_hostComboBox.setSelectedItem(m_buffer);
		m_isDeaf = false;
	}
		
	public void onDisconnect(OBGUIConnectionEvent e) {
		
		// Removes the entry equal to the disconnected server's display name, if the combo holds
		// one.
		String disconnectedHost = DatabaseUtility.getServerDisplayName(e.getContainer());

		m_hostComboBox.removeItem(disconnectedHost);
		
		updateBuffer();
		
		return;		
	}
	
	/**
	 * Responds to object changed event by updating the URL text.
	 */
	public void objectChanged(OBGUIChangeEvent e){
		updateBuffer();
	}


	public void objectSelected(OBGUIViewEvent e) {
	}
	public void objectDoubleClicked(OBGUIViewEvent e){
	}

	public void refresh() {
		
		updateBuffer();
	}
	
	/**
	 * Returns without change when the bar has no frame yet or no host is selected (the caught
	 * NullPointerException covers a null m_selectedHost).
	 */
	public void updateBuffer() {
				
		IFrame frame = null;
		IContentStore store = null;
		
		try {
			
			frame = FrameManager.getInstance().getFrameForComponent(this);
			store = m_selectedHost.getContentStore();

		} catch (NullPointerException e) {
			
			if (Environment.debug)
				Debug.write("URLBar not yet added.  NPE in selectionContextChanged");
			return;
		}
				
		if (frame==null){
			if (Environment.debug)
				Debug.write("URLBar not yet added.  NPE in selectionContextChanged");
			return;
		}
		
		

		String URLString = m_selectedHost.getURLString();
		Icon URLIcon = m_selectedHost.getURLIcon();
		
		
		if (URLIcon==null) {
			// Falls back to a folder icon when the host supplies none.
			URLIcon = ImageLoader.getImageIcon(this.getClass(), "VIP_folder-opened.gif");
		}
		
		// A new buffer is built rather than clearing the old one, because the old object is still
		// a combo item and is removed below by identity.
		StringBuffer oldBuffer = m_buffer;
		m_isDeaf = true;
		m_buffer = new StringBuffer(200);

		IContainer db = frame.getFrameContentManager().getContainerForStore(store);

		if (db!=null) {
			
			m_buffer.append(DatabaseUtility.getServerDisplayName(db));
			m_buffer.append(":");	
			m_buffer.append(store.getCurrentlyActiveConnectionPane().getTitle());
			m_buffer.append("/");
			m_buffer.append(URLString);
		}
		else {
			
			m_buffer.append(URLString);
			m_buffer.append(":");	
			m_buffer.append(store.getCurrentlyActiveConnectionPane().getTitle());
			m_buffer.append("/");
		}
		
		m_currentIcon = URLIcon;
		// Adding the new entry before removing the old keeps at least one entry in the list during
		// the swap.
		m_hostComboBox.addItem(m_buffer);		
		m_hostComboBox.removeItem(oldBuffer);
		m_hostComboBox.setSelectedItem(m_buffer);
		m_isDeaf = false;
	}

	
	class HostNameChangedListener implements ItemListener {


		public void itemStateChanged(ItemEvent e) {
			
			if (m_isDeaf)
				return;
			
			// do not care about deselection events
			if (e.getStateChange()!=ItemEvent.SELECTED)
				return;
			
			
			// Selecting the buffer itself, including the snap-back below, is not a host pick.
			if (e.getItem()==m_buffer) {
				
				return;
			}
			
		Object obj = e.getItem();
			// The client property is set for any picked item, but m_selectedHost changes only when
			// the item is a content supplier.
			putClientProperty(SELECTED_HOST, obj);
			if ( obj instanceof IContentSupplier)
				m_selectedHost = (IContentSupplier)obj;
				
			// The combo always returns to showing the URL buffer after a pick.
			m_hostComboBox.setSelectedItem(m_buffer);
		
			return;
		
		}
	}
	
	static class HostListCellRenderer extends DefaultListCellRenderer {

		private final ISISURLBar	urlBar;
		
		HostListCellRenderer(ISISURLBar urlBar) {
			
			this.urlBar=urlBar;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (comp instanceof JLabel) {
				JLabel label = (JLabel) comp;
				String text = null;

				if (value != null && value instanceof IContentSupplier) {

					text = ((IContentSupplier)value).getEntryName();
					text = "vea://"+text+"/";
				}
				else {
					
					text = label.getText();
					text = "vea://"+text;
				}
					
				label.setText(text);

				if ( value == null)
					return comp;
				// the URL buffer entry shows the current icon
				if (value == urlBar.m_buffer) {

					((JLabel)comp).setIcon(urlBar.m_currentIcon);
					return comp;
				} 
				if ( value instanceof IContentSupplier ) {
					
					label.setIcon(((IContentSupplier)value).getEntryIcon());	
				} 
			}

			return comp;
		}
	}
	
	/**
	 * updates UrlBar on the basis of containerevent  like configure.
	 * @param data
	 * @param event
	 */
	public void update(IData data, Object event) {
		// selectionContextChanged ignores its event and calls updateBuffer, so the constructed
		// event's contents do not affect the result.
		selectionContextChanged(
			new ContextChangeEvent(event, 	17, data, 0)
		);
	}

	public void perspectiveAdded(PerspectiveEvent evt) {
	}

	public void perspectiveRemoved(PerspectiveEvent evt) {
	}

	public void perspectiveShown(PerspectiveEvent evt) {
		
		updateBuffer();
	}

	public void perspectiveHidden(PerspectiveEvent evt) {
	}

	/**
	 * Only the first supplier added becomes the selected host; the combo's own selection is left
	 * unchanged.
	 */
	public void addContentSupplier(IContentSupplier newHost) {
		
		m_hostComboBox.addItem(newHost);
		
		// first one..
		if (m_selectedHost==null)
			m_selectedHost = newHost;
	}

	public void removeContentSupplier(IContentSupplier deadHost, IContentSupplier newHost) {
	
		// set the new one first
		m_selectedHost = newHost;
		
		// remove the dead one..
		m_hostComboBox.removeItem(deadHost);
		
		// Not muted, so the item listener handles this selection: it records newHost and snaps
		// back to the buffer.
		activateContentSupplier(newHost);

	}
	public void activateContentSupplier(IContentSupplier newHost) {
		
		m_hostComboBox.setSelectedItem(newHost);
	}

	public IContentSupplier getSelectedHost() {
	
		// Null until a supplier has been added.
		return m_selectedHost;
	}

}
