/*
 * Draws a data object or a given name as an icon over up to two wrapped label lines, acting as a
 * focusable button. The constructors fill icon, text and tooltip, then init supplies defaults,
 * applies view preferences and attaches mouse, focus, key and preference listeners. A double left
 * click or Enter runs the first item of the popup menu, and a right click shows that menu; the
 * menu is either the one passed in or built each time from the client extension for the enclosing
 * frame.
 */
package vrts.ob.gui.views.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import vrts.common.ui.VPopupMenu;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.widgets.imagetools.ImageTools;

public class LargeIconButton extends JComponent implements Accessible {

	private static final Dimension DEFAULT_ICON_SIZE = new Dimension(32, 32);
	protected static final int DEFAULT_CHARS_PER_LINE			= 9;
	protected static final int DEFAULT_GAP						= 3;
	protected static final int TEXT_SIDE_GAP					= 6;
	
	IData m_dataObject;
	/**
	 * Width kept free beside the label text when wrapping; subtracted from the usable width in
	 * paintComponent.
	 */
	int m_textSideGap;
	
	ImageIcon m_icon			= null;
	ImageIcon m_focusedIcon		= null;
	String m_text 				= null;
	String m_tooltip			= null;
	JPopupMenu m_popup			= null;
	/**
	 * Records the selection color last used to tint the focused icon.
	 */
	Color mFilteredImageColor	= null;
	
	PreferenceManager mPrefManager = null;
	PreferencesEventListener m_listener = null;
	
	AccessibleContext mAccessibleContext = null;
	
	/**
	 * Set only while the first menu item's doClick runs, so a click or Enter arriving during that
	 * call is ignored.
	 */
	boolean mDisableButton		= false;
	
	protected LargeIconButton(IData obj){
		super();
		m_dataObject = obj;
		m_textSideGap = TEXT_SIDE_GAP;
		// Name, icon and tooltip come from the Integrator for the data object; nulls are replaced
		// with defaults in init.
		m_text = Integrator.getInstance().getDisplayName(m_dataObject);
		m_icon = Integrator.getInstance().getDisplayIcon(m_dataObject);
		m_tooltip = Integrator.getInstance().getTooltip(m_dataObject);
		init();
	}
	
	protected LargeIconButton(String displayName, ImageIcon icon, String tooltip, JPopupMenu popupMenu){
		super();
		m_icon = icon;
		m_text = displayName;
		m_tooltip = tooltip;
		m_popup = popupMenu;
		init();
	}
	
	public boolean isOpaque() {
		return false;
	}
	
	public void paintComponent(Graphics g){
		super.paintComponent(g); 
		ImageIcon icon;
		if (hasFocus()) {
			if (m_focusedIcon == null) {
				// The tinted icon is normally built in applyUserPreferences; this lazy path covers
				// the case where it is still null.
				m_focusedIcon = createFocusedIcon();
			}
			icon = m_focusedIcon;
		}
		else {
			icon = m_icon;
		}

		// gray out the icon when the parent container is in the disabled state
		if (m_dataObject != null && m_dataObject.getParentContainer().getState() == 1073741824L) {
			icon = new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
		}
		
		// Draw the icon
		Insets insets = getInsets();
		Point iconLocation = getIconLocation();
		icon.paintIcon(this, g, iconLocation.x, iconLocation.y);

		// While focused only the tinted icon is drawn and the label text is left out.
		if (!hasFocus()) {
			Font font = getFont();
			FontMetrics fm = getFontMetrics(font);
			int maxWidth = (getSize().width - insets.left - insets.right - m_textSideGap);
			
			// Wrapping is limited to two lines, so a longer name ends with an ellipsized second
			// line.
			Vector lines = LabelMetrics.splitString(getText(), maxWidth, fm, 2);
			Enumeration enumLines = lines.elements();
						
			// The value is one line height above the first baseline, because
			// getCenteredTextLocation adds fm.getHeight(); with icon y 2, icon height 32, ascent
			// 12 and line height 15 this is 34, and the first baseline lands at 49, the ascent
			// below the icon plus gap.
			int y = (iconLocation.y + icon.getIconHeight() + DEFAULT_GAP) - fm.getHeight() + fm.getAscent();
			
			// Draw the label text
			
			Color color = getForeground();
			g.setColor(color);
			g.setFont(font);

			while (enumLines.hasMoreElements()) {
				String line = (String) enumLines.nextElement();
				Point textLocation = LabelMetrics.getCenteredTextLocation(line, fm, y, insets, getSize());
				g.drawString(line, textLocation.x, textLocation.y);

				y += fm.getHeight();
			}
		}
	}
	
	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		//get the preferred width for the text area
		int width = getFontMetrics(getFont()).charWidth('m') * DEFAULT_CHARS_PER_LINE;
		// Room for two label lines, matching the two-line limit in paintComponent.
		int height = getFontMetrics(getFont()).getHeight() * 2;
		
		// Example: an 'm' 8 wide gives a text width of 72, and a line height of 15 gives 32 + 30 +
		// 6, so the preferred size is 72 by 68.
		Dimension d = new Dimension(
			Math.max(DEFAULT_ICON_SIZE.width, width), 
			DEFAULT_ICON_SIZE.height + height + TEXT_SIDE_GAP);
		
		return d;
	}
	
	public int getTextSideGap() {
		return m_textSideGap;
	}
	
	public Point getIconLocation() {
		Point p = new Point();
		
		Icon icon = getIcon();
		
		// set the x and y coorindates of the icon
		p.x = LabelMetrics.centerAndGetX(getInsets(), getSize().width, icon.getIconWidth());
		// The icon sits at the top inset, horizontally centered within the insets.
		p.y = getInsets().top;
		return p;
	}
	
	/*
	 * Returns a rectangle of the textArea of the current component - screen coordinatess
	 */
	/* Returns an empty rectangle when the component is not showing,
	 * since getLocationOnScreen throws IllegalComponentStateException
	 * for a component that is not showing on the screen.
	 */
	public Rectangle getTextRectangle() {
		if (!isShowing()) {
			return new Rectangle(0,0,0,0);
		}

		Point cLocation = getLocationOnScreen();
		Insets cInsets = getInsets();
		Icon icon = getIcon();
		int x = cLocation.x + cInsets.left;
		// The text area starts below the icon plus the same gap paintComponent uses and takes the
		// rest of the height inside the insets.
		int y = cLocation.y + cInsets.top + icon.getIconHeight() + DEFAULT_GAP;
		int width = getSize().width - cInsets.left - cInsets.right;
		int height = getSize().height - cInsets.bottom - cInsets.top - icon.getIconHeight() - DEFAULT_GAP;
		Rectangle r = new Rectangle(x, y, width, height);
		return r;
	}
	
	/**
	 * Returns true as Buttons are typically focus traversable
	 */
	public boolean isFocusTraversable() {
		return true;
	}

	public Icon getIcon(){
		return m_icon;
	}
	
	public String getText(){
		return m_text;
	}
	
	public IData getDataObject(){
		return m_dataObject;
	}
	
	public AccessibleContext getAccessibleContext() {
		return mAccessibleContext;
	}
	
	protected ImageIcon createFocusedIcon(){
		Color color = PreferenceManager.getPreferenceManager().getSelectionColor();
		// The icon is tinted with the current selection color from the preference manager, so a
		// preference change gives a new tinted icon.
		Image img = ImageTools.applyColorFilter(m_icon.getImage(), color);
		ImageIcon focusedIcon = new ImageIcon(img);
		mFilteredImageColor = color;
		return focusedIcon;
	}
	
	protected void init() {
		
		if (m_icon == null) {
			// A closed-folder image is the fallback icon; it is grayed once here under the same
			// parent-state check that paintComponent applies.
			m_icon = ImageLoader.getImageIcon(getClass(), "VIP_folder-closed.gif");
			
			if (m_dataObject != null && m_dataObject.getParentContainer().getState() == 1073741824L) {
				Image tmp = m_icon.getImage();
				m_icon = new ImageIcon(GrayFilter.createDisabledImage(tmp));
			}
		}
		
		if (m_text == null) {
			// A single space keeps the text non-null for splitString and for the accessible name.
			m_text = " ";
		}
		
		if (m_tooltip == null) {
			m_tooltip = "";
		}
		// mPrefManager must be set before applyUserPreferences runs, since that method reads fonts
		// and colors from it.
		mPrefManager = PreferenceManager.getPreferenceManager();
		applyUserPreferences();
		m_listener = new ButtonPreferencesEventListener();
		// The listener re-applies fonts, colors and the tinted icon whenever preferences change.
		PreferenceManager.getPreferenceManager().addPreferencesListener(m_listener);
		
		// A two-pixel top margin, which the icon and text positions pick up through getInsets.
		setBorder(new EmptyBorder(2, 0, 0, 0));
		
		if (m_tooltip != null) {
			setToolTipText(m_tooltip);
		}
		
		addMouseListener(new ButtonMouseListener(this));
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				repaint();
			}

			public void focusLost(FocusEvent e) {
				// Losing focus resets the background to the view color from preferences.
				setBackground(mPrefManager.getViewColor());
				repaint();
			}
		});
		addKeyListener(new KeyboardListener(this));
		
		// The accessible name and description mirror the label text and tooltip after defaults
		// were applied.
		mAccessibleContext = new AccessibleButtonContext(this);
		mAccessibleContext.setAccessibleName(m_text);
		mAccessibleContext.setAccessibleDescription(m_tooltip);
	}

	private class ButtonPreferencesEventListener implements PreferencesEventListener {

		public void preferencesChanged() {
			applyUserPreferences();
		}
	}
	
	protected JPopupMenu getPopupMenu() {
		if (m_popup != null) {
			return m_popup;
		}
		
		// Without a supplied popup the menu is rebuilt on every call; it is null when the
		// component has no frame, the Integrator gives no client extension for the data object and
		// frame ID, or that extension has no menu handler.
		IFrame parentFrame = FrameManager.getInstance().getFrameForComponent(this);
		if (parentFrame == null) {
			return null;
		}

		IClientExtension extension = 
			Integrator
				.getInstance()
				.getClientExtension(m_dataObject, parentFrame.getID().toString());
			
		if (extension == null) {
			return null;
		}
			
		IMenuCustomizer menuHandler = extension.getMenuHandler(m_dataObject);
		if (menuHandler == null) {
			return null;
		}
		
		JPopupMenu popup = new VPopupMenu();
		menuHandler.updatePopupMenu(m_dataObject, popup);
		return popup;
	}
	
	private void applyUserPreferences() {
		Font font = mPrefManager.getViewFont();
		Color background = mPrefManager.getViewColor();
		Color foreground = mPrefManager.getViewTextColor();

		setFont(font);
		setBackground(background);
		setForeground(foreground); 
		m_focusedIcon = createFocusedIcon();
		repaint();
	}
		
	private void executeFirstMenuItem() {
		JPopupMenu popup = getPopupMenu();
		//if the disable button bit is on, exit.
		//this skips a click that arrives while a previous one is still being handled.
		if (mDisableButton) {
			return;
		}
		
		if (popup == null) {
			return;
		}
		
		// Only a JMenuItem in the first position is run; an empty menu or another component there
		// does nothing.
		if (popup.getComponentCount() > 0) {
			Component c = popup.getComponent(0);
			if (c instanceof JMenuItem) {
				
				//disable the button
				mDisableButton = true;
				((JMenuItem)c).doClick();
				// The flag is cleared once doClick returns, so later clicks work again.
				mDisableButton = false;
			}
		}
	}
	
	protected static class ButtonMouseListener extends MouseAdapter {

		private final LargeIconButton button;
		
		protected ButtonMouseListener(LargeIconButton button) {
			super();
			this.button = button;
		}
		
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2 &&  SwingUtilities.isLeftMouseButton(e)) {
				//only execute the first action.
				button.executeFirstMenuItem();
			}
		}

		/**
		 * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {
			// Focus is requested on any press so the button shows as selected before a menu opens.
			button.requestFocus();

			// handle right-click menu popups on non-Windows systems
			// so that right-click selects item before showing menu
			String system = System.getProperty("os.name");
			if (system.indexOf("Windows") == -1
				&& (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
				if (e.isPopupTrigger()) {
					processRightClick(e);
				}
			}
		}

		/**
		 * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {
			// on Windows the popup is shown on release
			String system = System.getProperty("os.name");
			if (system.indexOf("Windows") != -1
				&& (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
				if (e.isPopupTrigger()) {
					processRightClick(e);
				}
			}
		}

		public void processRightClick(MouseEvent e) {

			// The trigger is checked again here, and an empty menu is not shown.
			if(e.isPopupTrigger()) {
				JPopupMenu popup = button.getPopupMenu();
				if (popup != null){
					if (popup.getComponentCount() > 0) {
						popup.show(e.getComponent(), e.getX(), e.getY() );
					}
				}
			}
		}
	}
	
	protected static class KeyboardListener extends KeyAdapter {

		private final LargeIconButton button;
		
		protected KeyboardListener(LargeIconButton button) {
			super();
			this.button = button;
		}
		
		public void keyTyped(KeyEvent e) {
			// Typing Enter on a focused button has the same effect as a double left click.
			if (e.getKeyChar() == '\n') {
				button.executeFirstMenuItem();
			}
		}
	}

	protected static class AccessibleButtonContext extends JComponent.AccessibleJComponent {

		private final LargeIconButton button;
		
		protected AccessibleButtonContext(LargeIconButton button) {
			// The qualified super call is needed because AccessibleJComponent is an inner class of
			// JComponent and must be bound to this button.
			button.super();
			this.button = button;
		}
		
		public Accessible getAccessibleChild() {
			return null;
		}

		 /**
		  * The button reports no accessible children and the generic Swing component role.
		  */
		 public int getAccessibleChildrenCount() {
			 return 0;
		 }
	 
		 public AccessibleRole getAccessibleRole() {
			 return AccessibleRole.SWING_COMPONENT;
		 }

		 public Locale getComponentLocale() {
			 return getLocale();
		 }
	}
}
