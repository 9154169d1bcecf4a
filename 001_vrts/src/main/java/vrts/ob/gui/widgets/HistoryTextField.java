package vrts.ob.gui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/*
Text field that keeps a history of entered commands, browsable with
the up and down keys.
*/
public class HistoryTextField extends JTextField implements ActionListener
{
    public static final String STATE = "state";

    Vector cmds;
    String currentCmd;

    int maxCmds;
    boolean dontCommit = false;
    /**
     * -1 means the field shows what is being typed, not a history entry; index 0 is the newest
     * command.
     */
    int cmdIndex  = -1;

    public HistoryTextField( int cols, int maxCmds) {
	super(cols);
	this.maxCmds = maxCmds;

	cmds = new Vector(maxCmds);

        // A keymap of this field's own, on top of the shared one, so Up and Down act on this
        // field alone.
        Keymap km = addKeymap(null, getKeymap());
        setKeymap(km);
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_UP,0);
        km.addActionForKeyStroke(ks, new HisUpAction(this));

        ks = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0);
        km.addActionForKeyStroke(ks, new HisDownAction(this));


	addActionListener(this);
    }

    static class HisUpAction extends AbstractAction
    {
      	private final HistoryTextField owner;

	HisUpAction(HistoryTextField owner)
	{
	    this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {

	    if (owner.cmdIndex == -1) {
		// The typed text is saved on the first step into history so Down past index 0 can bring it
		// back.
		owner.currentCmd = owner.getText();
	    }

	    if ( owner.cmdIndex < owner.cmds.size() - 1) {
		owner.cmdIndex ++;
		owner.setText((String)owner.cmds.elementAt(owner.cmdIndex));
	    }
	}
    }

    static class HisDownAction extends AbstractAction {
      	private final HistoryTextField owner;

	HisDownAction( HistoryTextField owner)
	{
	    this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
	    if (owner.cmdIndex > 0) {
		owner.cmdIndex --;
		owner.setText((String)owner.cmds.elementAt(owner.cmdIndex));

	    } else if (owner.cmdIndex == 0) {
		owner.cmdIndex --;
		owner.setText(owner.currentCmd);
	    }
	}
    }

    public Vector getHistory() {
	// Returns a copy, so callers cannot change the stored history.
	return (Vector)cmds.clone();
    }

    public void actionPerformed(ActionEvent e) {
	// Set by rollbackLastCmd when the text already equals the command; it skips one commit so that
	// command is not stored again.
	if (dontCommit) {
	    dontCommit = false;
	    return;
	}

	String newCmd = getText();
	// The field is cleared even when the command ends up not stored.
	setText("");
	cmdIndex = -1;

        if (newCmd.equals("")) {
            return;
        }

	// Only store the command if its not the same as the latest one
        if (cmds.size()>0 && newCmd.equals((String)cmds.elementAt(0))) {
            return;
        }

	// Removes the last element of command history if it reaches the limit
        if (cmds.size() == maxCmds) {
            // The oldest entry is at the end; removing it keeps the history at maxCmds. If maxCmds
            // is 0 this never matches and the history grows without bound.
            cmds.removeElementAt(cmds.size()-1);
        }

	// Inserts the command at the head of command history
        cmds.insertElementAt(newCmd,0);

	// Old value null means listeners are always notified.
	firePropertyChange(STATE,null,newCmd);
    }

    public boolean canMoveForward() {
	return cmdIndex < cmds.size() - 1 ;
    }

    public boolean canMoveBack() {
	return cmdIndex > -1 ;
    }

    public int historySize() {
        return cmds.size();
    }

    /**
     * Either keeps the text and blocks its next commit, or puts the newest entry back in the field
     * and drops it. The second path needs at least one stored command.
     */
    public void rollbackLastCmd( String cmd) {
	if ( getText().equals( cmd )) {
	    dontCommit = true;
	    return;
	}
	setText((String)cmds.elementAt(0));
	cmds.removeElementAt(0);
	cmdIndex = -1;
    }

}
