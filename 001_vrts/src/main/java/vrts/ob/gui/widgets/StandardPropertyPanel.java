/*
 * Builds a form of rows under PropertyLayout: label-value pairs, bold titles, full-width rows and
 * separators, each added in call order. The label-value methods add a JLabel, then its value
 * component, and link the two with setLabelFor, so a displayed mnemonic moves focus to the linked
 * component. Separator panels are recorded so that setBackground can recolor them along with the
 * panel. The gap and indent accessors cast the current layout to PropertyLayout, so they need
 * setLayout never to be called with another manager.
 */
package vrts.ob.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import vrts.ob.common.graphics.layoutManagers.PropertyLayout;

public class StandardPropertyPanel extends JPanel {

	boolean mIndentProperties;

	Vector separatorPanels;
	
	public StandardPropertyPanel( ) {
		this( false);
		
	}

	public StandardPropertyPanel(boolean indentProperties) {
		mIndentProperties = indentProperties;
		separatorPanels = new java.util.Vector();
		PropertyLayout layout = new vrts.ob.common.graphics.layoutManagers.PropertyLayout();
		// With indentation on, the layout indent is 10 pixels; otherwise the layout's own indent
		// is left as it is.
		if ( mIndentProperties) {
			layout.setIndent( 10);
		}
		setLayout( layout);
		setBorder( javax.swing.BorderFactory.createEmptyBorder( 8, 8, 8, 8));
	}

	public void addLabelValue(String labelString, String valueString) {
		addLabelValuePair( labelString, valueString);
	}

	public void addLabelValue( String labelString, int mnemonic, String valueString) {
		JLabel label = addLabelValuePair( labelString, valueString);
		label.setDisplayedMnemonic( mnemonic);
		
	}


	public JLabel addLabelValuePair(String labelString, String valueString) {
		JLabel label = new JLabel(labelString);
		JLabel value = new JLabel(valueString);
		label.setLabelFor( value);
		add( label);
		add( value);
		return( label);
	}

	public void addProperty( String aLabel, JComponent valueComponent) {

		JLabel label = new JLabel( aLabel);
		label.setLabelFor( valueComponent);
		add( label);
		add( valueComponent);
	}

	public void addProperty( String aLabel, int mnemonic, JComponent valueComponent) {
		addProperty( aLabel, mnemonic, valueComponent, valueComponent);

	}

	/**
	 * The focus target can differ from the component shown, for example when the shown value is a
	 * container and focus should go to a component inside it.
	 */
	public JLabel addProperty( String aLabelText, int mnemonic, JComponent valueComponent, JComponent setLabelForComponent) {

		JLabel label = new JLabel( aLabelText);
		label.setDisplayedMnemonic( mnemonic);
		label.setLabelFor( setLabelForComponent);
		add( label);
		add( valueComponent);

		return( label);
		
	}		
	

	public void addSeparator( java.awt.Color color) {
		addSeparator( 5, color);
	}

	public void addSeparator() {
		addSeparator( 5, null);
	}
	
	public void addTitle( String titleString) {
		JLabel title = new JLabel( titleString);
		Font labelFont = title.getFont();
		Font boldFont = labelFont.deriveFont( Font.BOLD);
		title.setFont( boldFont);
		add( title, PropertyLayout.FILL_ROW);
		
	}

	public void addSeparator( int vGap, Color color) {
		JSeparator sep = new JSeparator();
		// A null color, as passed by the no-argument addSeparator, leaves the foreground unset, so
		// the separator takes it from its parent.
		sep.setForeground( color);
		JPanel panel = new JPanel();
		panel.setBackground( this.getBackground());
		panel.setLayout( new BorderLayout());
		panel.add( sep);
		// The separator gets vGap pixels of space above and below; the default of 5 adds 10 pixels
		// of vertical space around it.
		panel.setBorder( BorderFactory.createEmptyBorder( vGap, 0, vGap, 0));		
		add( panel, PropertyLayout.SEPARATOR);
		separatorPanels.add( panel);
	}

	public void setBackground( java.awt.Color color) {
		// The null check is needed because the JPanel constructor can call setBackground while it
		// installs look and feel colors, before this class's fields are initialized.
		if( this.separatorPanels != null) {
			Iterator it = separatorPanels.iterator();
			while( it.hasNext()) {
				JPanel panel = (JPanel) it.next();
				panel.setBackground( color);
			}
		} 
		super.setBackground( color);
	}

	public void setVerticalGap( int verticalGap) {
		((PropertyLayout)getLayout()).setVerticalGap( verticalGap);
	}
	
	public int getVerticalGap() {
		return( ((PropertyLayout)getLayout()).getVerticalGap());
	}

	public void setLabelValueGap( int gap) {
		((PropertyLayout)getLayout()).setHorizontalGap( gap);
	}
	
	public int getLabelValueGap() {
		return( ((PropertyLayout)getLayout()).getHorizontalGap());
	}

	
	public void setIndent( int indent) {
		((PropertyLayout)getLayout()).setIndent( indent);
	}
	
	public int getIndent() {
		return( ((PropertyLayout)getLayout()).getIndent());
	}

	/**
	 * special call to account for the fact that we might want to add a row that 
	 * isn't just a label value pair
	 * @param c the component.
	 */
	public void addRowComponent( JComponent c) {
		add( c, PropertyLayout.FILL_ROW);
	}

	/**
	 * special call to account for the fact that we might want to add a row that 
	 * isn't just a label value pair, but also is indented.
	 * @param c the component.
	 */
	public void addIndentedRowComponent( JComponent c) {
		add( c, PropertyLayout.FILL_ROW_INDENT);
	}
	

	public JComponent createMultiLineLabel( String text, int rows, int cols) {
		JTextArea textArea = new JTextArea( text, rows, cols);
		textArea.setLineWrap( true);
		textArea.setWrapStyleWord( true);
		// Made to look like a label: word wrapping, no editing, the panel's current background and
		// the default JLabel font. The text area is returned but not added, so the caller places
		// it, for example with addProperty.
		textArea.setBackground( this.getBackground());
		textArea.setEditable( false);
		textArea.setFont( new JLabel().getFont());
		
		return( (JComponent) textArea);
	}
}
