/*
 * Puts a HistoryTextField beside a drop-down button that lists the field's command history. The
 * button is enabled only while the history has entries, and it is updated whenever the field fires
 * its STATE property change after storing a command, and after a rollback. Choosing a menu entry
 * copies that command into the field without committing it. Listener, text and rollback calls are
 * forwarded to the field.
 */
package vrts.ob.gui.widgets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import vrts.common.ui.VPopupMenu;
import vrts.ob.gui.widgets.imagetools.IconTable;

/**
 * HistoryTextPanel pulls together a HistoryTextField and a special
 * button.
 */
public class HistoryTextPanel extends JPanel implements ActionListener
{
    HistoryTextField htf;
    JButton menuB;
    
    		    
    public HistoryTextPanel( int cols, int historySize) {
        
	this.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();

	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = new Insets(0,0,0,0);
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	// Weight 500 against the button's 1 gives almost all extra width to the text field.
	gbc.weightx = 500;
	gbc.weighty = 1;
	htf = new HistoryTextField( cols, historySize);
	htf.addPropertyChangeListener(new PropertyChangeListener() {
	    public void propertyChange(PropertyChangeEvent e) {
		// The field fires STATE only after it stores a new command.
		if (e.getPropertyName().equals(HistoryTextField.STATE)) {
		    updateButtonState();
		}
	    }
	});
	this.add(htf, gbc);

	IconTable it = IconTable.getIconTable();
	menuB = new JButton( it.getImageIcon("spindown"));
	menuB.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		popHisMenu();
	    }
	});
	// REMAINDER ends the row at the button.
	gbc.gridwidth = gbc.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx = 1;
	this.add(menuB, gbc);
	// The history starts empty, so the button starts disabled.
	updateButtonState();
	
    }
        
    protected void  popHisMenu() 
    {
	JPopupMenu pop = new VPopupMenu();
	// A copy, so the menu lists a snapshot with the newest command first, as the field stores
	// commands at index 0.
	Vector history = htf.getHistory();
	for ( int i = 0;i < history.size(); i++)
        {
	    String title =(String)history.elementAt(i);
	    AbstractAction aa = new AbstractAction(title) 
		{
		    public void actionPerformed( ActionEvent e)
		    {
			// The action's name is the command text; setting it only fills the field, and Enter is
			// still needed to commit.
			htf.setText((String)getValue(NAME));
                    }
		};
	    pop.add( aa);
	}
	pop.pack();
	// Opens the menu just below the button's bottom edge.
	pop.show(menuB, 0, menuB.getHeight());
    }
    
    protected   void updateButtonState()
    {
	menuB.setEnabled(htf.historySize()>0);
    }

    /**
     * Listeners go on the field and run when Enter is pressed in it.
     */
    public void addActionListener(ActionListener al) {
	htf.addActionListener( al);
    }
    
    
    public void removeActionListener(ActionListener al) {
	htf.removeActionListener( al);
    }
    
    public void setActionCommand( String cmd) {
	htf.setActionCommand( cmd);
    }
        
    public void actionPerformed(ActionEvent e) {
	// Runs the field's own commit step; a stored command fires STATE, which updates the button.
	htf.actionPerformed( e);
    }


    public void rollbackLastCmd( String  cmd) {
	htf.rollbackLastCmd( cmd);
	// A rollback may remove the only stored entry, so the button state is checked again.
	updateButtonState();
    }

    public String getText() {
	return htf.getText();
    }

    public void setText(String text) {
	htf.setText( text);
    }

}
