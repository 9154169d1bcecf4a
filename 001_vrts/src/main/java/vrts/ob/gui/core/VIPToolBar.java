package vrts.ob.gui.core;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import vrts.common.ui.border.VThinBevelBorder;
import vrts.ob.gui.core.preferences.GeneralSettings;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;

/** VIPToolBar can be used as any other conventional toolbar and one
 *  can add Action(s) using the add(Action a) method which return
 *  the corresponding Button of this action and the default values
 *  of Icon, Description and ActionCommand are handled by it.
 *
 *  Also a ToggleButton can be added to it, but the default values are
 *  not handled for ToggleButton automatically.
 *
 *  Other external Components can also be added. However care should be
 *  takent to use the Client Property for the Component, so that it's 
 *  Text can be reflected properly.
 *
 *  This component also takes care of the change of the preference
 *  values for setting the Icon and the text of the buttons. 
 *
 *  The sizes of the buttons are kept uniform: visible buttons get the
 *  width of the widest button that is at most 75 points wide (at least
 *  26 points). Buttons wider than 75 points keep their own width, and
 *  no button is wider than 110 points.
 *
 *  A pressed button shows a lowered border until the mouse is released.
 *
 */
public class VIPToolBar extends JToolBar {

    /** Private field to distinguish if the button has been added using
     *  Action or not.
     */
    private static final String ADDED_USING_ACTION    = "AddedUsingAction";

    /** Private integer constants for the minimum , maximum and least
     *  of the button sizes.
     */
    private static final int    LEAST_BUTTON_WIDTH        = 26;
    /**
     * Buttons no wider than this share one uniform width; a wider button keeps its own preferred
     * width.
     */
    private static final int    MAX_UNIFORM_BUTTON_WIDTH  = 75 ;
    /**
     * Upper bound on any button width, applied after the uniform width is chosen, so even a button
     * that keeps its own width is cut to 110.
     */
    private static final int    MAX_BUTTON_WIDTH          = 110;
    /** Object for creating the roll over effect for the button.
     */
    ButtonRolloverEffect    broe = new ButtonRolloverEffect(this);

    /** Resets the border of a button to its original state once
     *  the button has been clicked.
     */
    ClickAction             ca = new ClickAction();

    /** Client property key holding the original text of the button.
     */
    public static final String BUTTON_TEXT        =  "Text";


    PreferencesEventListener    m_preferenceListener = null;

    /** Constructs a new instance of VIPToolBar. Also set appropriate
     *  defaults for the layout,border and margin.
     */
    public VIPToolBar() {
        // Horizontal toolbars flow left to right with no gaps, so the spacing between buttons
        // comes only from the button borders.
        setBorder(new EmptyBorder(2, 4, 2, 4));
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    }


    /** Constructs a new instance of VIPToolBar. Also set appropriate
     *  defaults for the layout,border and margin.
     */
    public VIPToolBar(int orientation) {
        super(orientation);
        setBorder(new EmptyBorder(2, 4, 2, 4));
        // Vertical toolbars stack their components top to bottom instead of flowing them.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }


    /** This Method adds the action to the toolbar and returns the
     *  corresponding button.The button does not participate in focus.
     */
    public JButton add(Action action) {
        // Returning false keeps toolbar buttons out of keyboard focus traversal.
        JButton m_button = new JButton(action) {
            public boolean isFocusTraversable() {
                return false;
            }
        };
        final Border empty = BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(2, 2, 2, 2),
            BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // The first call to add(Action) registers one listener with the preference manager, and
        // that listener resets the borders of all buttons.
        if (m_preferenceListener == null) {
        m_preferenceListener = new PreferencesEventListener() {
            public void preferencesChanged() {
                // Border changes are deferred to the event dispatch thread, since preference
                // events may arrive on another thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        for(int i = 0; i < VIPToolBar.super.getComponentCount();i++) {
                            Component comp = VIPToolBar.super.getComponentAtIndex(i);
                            if(comp instanceof AbstractButton){
                                ((AbstractButton)comp).setBorder(empty);
                            }
                        }
                    }
                });
            }
        };
        
        PreferenceManager.getPreferenceManager().addPreferencesListener(m_preferenceListener);
        }
        // Marks the button so that the remove methods detach its action. Only the presence of the
        // property is checked, never its value.
        m_button.putClientProperty(ADDED_USING_ACTION, "");
        add(m_button);
        return m_button;
    }


    /** This Method determines if we need to set the roll over effect
     *  to the button or not by looking the underlying operting system.
     *  For Windows XP we do not add the roll over effect and the rest
     *  of the operating systems are given the roll over effect.
     */
    protected void addImpl(Component c, Object constraints,
                      int index) {

        // The component is added before it is adjusted, so rectifyButtonSize below counts it among
        // the toolbar's components.
        super.addImpl(c, constraints, index);

        if(c instanceof AbstractButton){

            AbstractButton button = (AbstractButton)c;
            // The text is read before rectifyButtonUI runs, because that method may clear it. The
            // original text is kept in BUTTON_TEXT so it can be restored later.
            String text = button.getText();

            // Rollover and click listeners and the flat border are installed only when the OS name
            // does not contain "xp". On such systems the look and feel's own button border stays
            // in place.
            if(System.getProperty("os.name").toLowerCase().indexOf("xp") == -1){

                button.addMouseListener(broe);
                button.addActionListener(ca);
                final Border empty = BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(2, 2, 2, 2),
                    BorderFactory.createEmptyBorder(2, 2, 2, 2));

                button.setBorder(empty);
                
                // A look-and-feel change installs a new border on the button. The flat border is
                // put back later on the event thread so that it wins over the UI's own setup.
                button.addPropertyChangeListener("UI", new PropertyChangeListener() {
                    // This field holds the last button that fired an event. Since each button gets
                    // its own listener, it is always that button.
                    AbstractButton button;

                    public void propertyChange(final PropertyChangeEvent e) {
                        button = (AbstractButton)e.getSource();
                        SwingUtilities.invokeLater( new Runnable() {
                                public void run() {
                                    button.setBorder(empty);
                                }
                            });
                    }
                });

                button.setMargin(new Insets(0,0,0,0));
            }
            
            // Any later add of the same button overwrites the stored text with its current text,
            // which may already be shortened or empty.
            button.putClientProperty(BUTTON_TEXT,text);
            // The button text is used as the tooltip only when no tooltip was set, so an icon-only
            // button still has a hint.
            if(button.getToolTipText() == null)
                button.setToolTipText(text);
            button.setFocusPainted(false);
            rectifyButtonUI(button);

        }
        // Runs after every add, including non-buttons, so that all buttons are sized again
        // together.
        rectifyButtonSize();
    }

    /** This method is over-written to remove the reference of the 
     *  corresponding action to the button.
     *
     */
    public void remove(Component c) {

        if (c instanceof AbstractButton) {
    	    AbstractButton ab = ((AbstractButton)c);
	    // Only buttons made by add(Action) lose their action. Other buttons keep whatever action
	    // the caller gave them.
	    if (ab.getClientProperty(ADDED_USING_ACTION) != null)
	        ab.setAction(null);
	}
        super.remove(c);
    }
    /** This method is over-written to remove the reference of the 
     *  corresponding action to the button.
     *
     */
    public void remove(int index) {
        
        // The component is looked up before removal, because after super.remove the index no
        // longer refers to it.
        Component c = getComponent(index);
        if (c instanceof AbstractButton) {
    	    AbstractButton ab = ((AbstractButton)c);
	    if (ab.getClientProperty(ADDED_USING_ACTION) != null)
	        ab.setAction(null);
	}
     
        super.remove(index);
    }
    /** This method is over-written to remove the reference of the 
     *  corresponding action to the button.
     *
     */
    public void removeAll() {
        
        // A copy of the components is taken first, so the loop is unaffected by what
        // super.removeAll does next.
        Component[] componentArray = getComponents();
        for(int i=0; i < componentArray.length; i++){
            if (componentArray[i] instanceof AbstractButton) {
                AbstractButton ab = ((AbstractButton)componentArray[i]);
                if (ab.getClientProperty(ADDED_USING_ACTION) != null)
                    ab.setAction(null);
            }
        }
        super.removeAll();
    }


    /** This method adds a separator for this toolbar using the UI defined
     *  for this separator.
     *  @see #Separator()
     */
    public void addSeparator() {
        Separator s = new Separator();
        add(s);
    }


    /** This method adds a separator with the specified size for this toolbar
     *  using the UI defined for this separator.
     *  @param size : The size of the separator to be added
     *  @see #Separator(Dimension size)
     */
    public void addSeparator(Dimension size) {
        Separator s = new Separator(size);
        add(s);
    }


    /** This method rectifies the UI of all the buttons also maintaining
     *  their sizes
     */
    public void rectifyUI(){
        // Applies the current preferences to every button, then sizes them again, because a change
        // of text changes the preferred widths.
        java.awt.Component[] tComponents = getComponents();
        for (int count=0; count<tComponents.length; count++){

            if (tComponents[count] instanceof AbstractButton){
                AbstractButton button = (AbstractButton) tComponents[count];
                rectifyButtonUI(button);
            }
        }
        rectifyButtonSize();
    }

    /** This method checks the preferences and sets the button UI i.e
     *  the text to be visible or just the Icon. It also checks for
     *  the Text Location ( i.e Bottom,Right etc) and sets it. The button
     *  grows in size if the text is displayed.
     *  @param button : The button whose UI is to be set to the prefs
     */
    protected void rectifyButtonUI(AbstractButton button){
        int iconPreference      = 0;
        int textLocation        = 0;
        Object property = null;
        String buttonText       = "";

        // A value of 0 shows the icon only and 2 shows the text. Any other value leaves the
        // current text unchanged.
        iconPreference = GeneralSettings.getToolMapping();
        textLocation = GeneralSettings.getToolTextLocationMapping();
        
        if(iconPreference == 0){

            button.setText("");

        } else if(iconPreference == 2){

            // Text is restored only for buttons with a stored BUTTON_TEXT, which addImpl sets for
            // every button it sees.
            property = button.getClientProperty(BUTTON_TEXT);

            if(property !=null){

                buttonText = property.toString();

                // Text from the first "..." onwards is dropped, so "Open..." is shown as "Open".
                int indexOfDots = buttonText.indexOf("...");

                buttonText = (indexOfDots != -1) ?
                               buttonText.substring(0,indexOfDots)
                             : buttonText;  

                buttonText = buttonText.trim();
                button.setText(buttonText);
                // The mnemonic is cleared whenever the shortened text is shown.
                button.setMnemonic(0);
            }

        }

        // Side placement of the text centres it vertically. The value 0 is SwingConstants.CENTER.
        if( textLocation == SwingConstants.LEADING ||
            textLocation == SwingConstants.TRAILING     ){

                button.setHorizontalTextPosition(textLocation);
                button.setVerticalTextPosition(0);

        }

        // Top or bottom placement of the text centres it horizontally.
        if( textLocation == SwingConstants.TOP   ||
            textLocation == SwingConstants.BOTTOM  ){

                button.setVerticalTextPosition(textLocation);
                button.setHorizontalTextPosition(0);
        }
        
    }


    /** This method sets the uniform size for the buttons. The uniform
     *  width is the largest preferred width of the visible buttons that
     *  does not exceed 75 points, and is at least 26 points. A button
     *  wider than 75 points keeps its own width. The max width of a
     *  button is 110 points.
     */
    protected void rectifyButtonSize() {
        // The height is the tallest visible button, and every button gets this same height.
        int height      = 0;
        int width       = LEAST_BUTTON_WIDTH;
        int tHeight;
        int tWidth ;
        Component componentArray[] = getComponents();

        for(int count = 0 ; count < componentArray.length; count++){

            AbstractButton b = null;

            if(componentArray [count] instanceof AbstractButton &&
                componentArray [count].isVisible()){
                
                    b = (AbstractButton) componentArray [count];
                    // Margins are zeroed before measuring. Clearing any earlier fixed preferred
                    // size makes getPreferredSize report the natural size again.
                    b.setMargin(new Insets(0,0,0,0));
                    b.setPreferredSize(null);

                    tHeight = b.getPreferredSize().height;
                    tWidth = b.getPreferredSize().width;

                    if(height < tHeight)
                        height = tHeight;

                    // A button wider than 75 never raises the shared width. For example, widths of
                    // 40, 60 and 90 give a shared width of 60.
                    if( tWidth<= MAX_UNIFORM_BUTTON_WIDTH &&
                        width < tWidth    )
                            width = tWidth ;
            
            }
        }

        // Text placed beside the icon makes buttons wider. When the shared width is over 59, 16 is
        // added, so 60 becomes 76.
        int textLocation = GeneralSettings.getToolTextLocationMapping();
        
        if( ( textLocation == SwingConstants.LEADING ||
              textLocation == SwingConstants.TRAILING    ) &&
            width > 59) {

                width += 16;
        }

        // This pass covers hidden buttons as well. They receive the size worked out from the
        // visible ones.
        for(int count = 0 ; count < componentArray.length; count++){

            AbstractButton b = null;
            if(componentArray [count] instanceof AbstractButton){
                b = (AbstractButton) componentArray [count];

                // This is the natural width measured in the first pass, for visible buttons, or
                // the width fixed by an earlier call.
                tWidth = b.getPreferredSize().width;

                // Example: with a shared width of 60, a button 90 wide keeps 90, a button 130 wide
                // is cut to 110, and a button 30 wide gets 60.
                int buttonWidth = ( tWidth > MAX_UNIFORM_BUTTON_WIDTH ) ? tWidth : width;

                buttonWidth = (buttonWidth > MAX_BUTTON_WIDTH) ? MAX_BUTTON_WIDTH : buttonWidth;

                // Maximum and preferred size are both set, so that BoxLayout in vertical bars does
                // not stretch the buttons.
                b.setMaximumSize(new Dimension(buttonWidth,height));
                b.setPreferredSize(new Dimension(buttonWidth,height));
                b.setSize(buttonWidth,height);
            }
        }

        //Set the separator Size
        UIManager.put("ToolBar.separatorSize", new Dimension(10,height));
    }

    /** Inner class to give the Effect of roll over on all the buttons
     *  defined in the toolbar. The roll over effect of showing a thin
     *  bevel border raised on entering the area and lowereving the same
     *  once the mouse leaves the area when the corresponding button is
     *  enabled.
     *
     */
    private static class ButtonRolloverEffect extends MouseAdapter {
        private Border empty,raised,lowered;
        /**
         * The button under a press, kept until release. While it is set, other buttons show no
         * raised border on hover.
         */
        AbstractButton pressedButton;
        private final VIPToolBar toolBar;

        /** This Class constructs a new instance of
         *  ButtonRolloverEffect.
         */
        private ButtonRolloverEffect(VIPToolBar toolBar) {
            this.toolBar = toolBar;
            empty = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(2, 2, 2, 2),
                BorderFactory.createEmptyBorder(2, 2, 2, 2));

            raised = BorderFactory.createCompoundBorder(
                new VThinBevelBorder(0),
                BorderFactory.createEmptyBorder(2, 2, 2, 2));

            lowered = BorderFactory.createCompoundBorder(
                new VThinBevelBorder(1),
                BorderFactory.createEmptyBorder(2, 2, 2, 2));

            pressedButton = null;
            }

        /** Effect when the mouse enters the button.
         */
        public void mouseEntered(MouseEvent e) {
            // The cast assumes the listener is attached only to AbstractButtons, as addImpl does.
            AbstractButton b = (AbstractButton)e.getSource();
            if (b.isEnabled()) {
                // Returning to the button still being pressed shows it pressed again.
                if (b == pressedButton) {     // Pressed
                    b.setBorder(lowered);
                }
                else if (pressedButton == null) { // Over
                    b.setBorder(raised);
                }
            }
        }

        /** Effect when the mouse exits the button.
         */
        public void mouseExited(MouseEvent e) {
            AbstractButton b = (AbstractButton)e.getSource();
            // On exit the border is flattened whatever the state, even during a press.
            b.setBorder(empty);
        }

        /** Effect when the mouse presses the button.
         */
        public void mousePressed(MouseEvent e) {
            AbstractButton b = (AbstractButton)e.getSource();
            if (b.isEnabled()) {
                b.setBorder(lowered);
                pressedButton = b;
            }
        }

        /** Effect when the mouse is released the button.
         */
        public void mouseReleased(MouseEvent e) {
            // The release clears the press state, so hover borders work again.
            pressedButton = null;
        }
    }

    /** This inner class implements the ActionListener and sets the
     *  border of the clicked button back to the original state.
     *
     */
    private class ClickAction implements ActionListener{

        private Border empty;

        /** The one and only constructor. Just creates the empty border
         *  for later use.
         */
        private ClickAction(){
            empty = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(2, 2, 2, 2),
                BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }

        /** Listens to the action performed. Just sets the border to
         *  the original UI state.
         */
        public void actionPerformed(ActionEvent e){
            AbstractButton b=(AbstractButton)e.getSource();
                // After a click the border is flattened, so a button that stays under the cursor
                // no longer looks pressed.
                b.setBorder(empty);
        }
    }

    
    /** This class allows the user to define a separator UI. The
     *  user is provided with the UIManager.getDimension("ToolBar.separatorSize)
     *  to get the dimension of the separator. To change the dimension of
     *  the   separator one should call the setSeparatorSize(Dimension d)
     *  method of this class. The UI for the separator call be specified by the
     *  method getUIClassID() for the default UI or by the method
     *  setUI(SeparatorUI).
     */
    public static class Separator extends JToolBar.Separator{

        /** Private Dimension field for the size of the separator */
        private Dimension       separatorSize;

        /** Constructs a new instance of Separator.
         */
        public Separator() {
            this(null);
        }

        /** Constructs a new instance of Separator. The size is taken
         *  from the UIManager.
         *
         *  @param s : Size of the separator to be created
         *  @see setSeparatorSize(Dimension)
         */
        public Separator(Dimension s) {

            // The separator is always vertical, whatever the toolbar's orientation.
            setOrientation(VERTICAL);

            // The size argument is ignored. The size always comes from the UIManager key set by
            // rectifyButtonSize.
            Dimension size = (Dimension) UIManager.getDimension("ToolBar.separatorSize");
            setSeparatorSize(size);

        }

        /** This method specifies the UI Class ID for this separator.
         *  This corresponds to the VIPToolBarSeparatorUI associated with
         *  it.
         */
        public String getUIClassID() {
            return "VIPToolBarSeparatorUI";
        }

        /** This method specifies the size of the separator. 
         *  If the parameter "size" is null then the default specified by the
         *  UIManager in the look and feel implementation is chosen.
         *
         *  @param size : The Dimension of the separator to be specified
         */
        public void setSeparatorSize(Dimension size) {
            if (size != null) {
                separatorSize = size;
            }
            else {
                // A null size keeps the previous value and reloads the UI instead.
                super.updateUI();
            }
            invalidate();
        }

        /** This method returns the size of the separator as defined by
         *  the UIManager.
         *
         *  @return  separatorSize : Dimension of the separator as 
         *                           specified by the UIManager
         */
        public Dimension getSeparatorSize() {
            // Every call reads the global size again, so a value stored by setSeparatorSize is
            // overwritten here.
            separatorSize = (Dimension) UIManager.getDimension("ToolBar.separatorSize");
            return separatorSize;
        }

        /** This method returns the minimum size of the separator. This is
         *  the same as the Preferred size specified by the UI.
         *
         *  @return size : Minimum size of the separator 
         */
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        /** This method returns the maximum size of the separator. This is
         *  the same as the Preferred size specified by the UI.
         *
         *  @return size : Maximum size of the separator 
         */
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        /** This method returns the preferred size of the separator. This is
         *  the same as the Separator size specified by the UIManager.
         *
         *  @return size : Preferred size of the separator 
         */
        public Dimension getPreferredSize() {
            // A copy is returned, so callers cannot change the Dimension held in UIManager. If the
            // key is unset, the lookup returns null and this call fails.
            return getSeparatorSize().getSize();
        }

    }

    /** Overriding the isManaging focus to set it as false.
     */
    public boolean isManagingFocus() {

    	return false;
    }

    /** Overriding the isFocusTraversable to set it as false.
     */
    public boolean isFocusTraversable(){
        return false;
    }


    /** This method overrides the updateUI for this component so that 
    *  the proper UI can be set for the buttons also. They are not
    *  hidden
    */
    public void updateUI() {
        final Border empty = BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(2, 2, 2, 2),
            BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // After the toolbar's UI is replaced, the flat border is put back on JButtons. Other
        // AbstractButtons keep the border that their UI sets.
        super.updateUI();
        final Component[] comps = getComponents();
        for (int i = 0;i<comps.length;i++){
            if (comps[i] instanceof JButton){
                ((JButton) comps[i]).setBorder(empty);
            }
        }
    }

}
