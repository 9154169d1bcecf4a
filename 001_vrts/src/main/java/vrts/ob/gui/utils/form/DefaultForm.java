package vrts.ob.gui.utils.form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Base for a form that is itself the dialog's content panel. The result starts as NOTHING_PRESSED
 * and is changed by subclasses or by the window-closing listener.
 */
public abstract class DefaultForm extends JPanel implements IForm {
    
    /**
    * Control after showing will be determined according to this value
    */
    protected int m_result = NOTHING_PRESSED;
    
    /**
    * The title of this form.
    */
    public abstract String getTitle();
    
    
    /**
    * Gets a user property associated with this form.
    * @param String the name of the property.
    * @return Object the value of the property.
    */
    
    public Object getProperty( String key ){
        // Properties are stored as Swing client properties, so they share one map with any other
        // client properties on this panel.
        return getClientProperty( key );
        
    }
    
    /**
    * Sets a user property associated with this form.
    * @param String the name of the property.
    * @param Object the value to be assigned to that property.
    */
    public void setProperty( String key, Object value){
        putClientProperty( key, value );
        
        
    }
    
    
    /**
    * Returns the button pressed by the user while this form was shown (blocking).
    * @return int the value of the button pressed. Should be one of
    * IForm.OK_PRESSED, IForm.CANCEL_PRESSED, IForm.YES_PRESSED, IForm.NO_PRESSED or IForm.NOTHING_PRESSED
    */
    public int getResult() {
        return m_result;        
    }
    
    /**
    * Shows this form in a dialog and sets the parent and modality of the
    * created dialog as requested.
    *
    * @param parent the parent who will own the created dialog. May be null.
    * @param isModal when true, the dialog will be modal.
    */
    public void showForm( Window parent, boolean isModal) {
        FormDialog dialog = getFormDialog( parent, isModal );
        // With a modal dialog this call blocks until the dialog is hidden, so getResult read
        // afterwards reflects what the user did.
        dialog.show();
    }
    
    
    /**
    * Creates (does not show) this form in a dialog and sets the parent and modality of the
    * created dialog as requested.
    * After this method returns, the user may either Show the form explicitly or close it.
    * <P>
    * Synchronization style:
    * The created dialog will be returned immediately after this method returns
    * even if the returned dialog is modal and has not been closed yet, so the caller
    * must take care of synchronization stuff.
    * <P>
    * The only way to control the dialog should be using the IForm interface.
    *
    * @param parent the parent who will own the created dialog. May be null.
    * @param isModal when true, the dialog will be modal.
    */
    public FormDialog getFormDialog( Window parent, boolean isModal) {
        // Only JFrame and JDialog parents are kept as owners. Any other Window, or null, gives an
        // ownerless dialog, though it is still positioned relative to a non-null parent.
        FormDialog dialog = null;
        if ( parent instanceof JFrame ) {
            dialog = new FormDialog( this, (JFrame)parent, isModal );
        }
        else {
            if ( parent instanceof JDialog ) {
                dialog = new FormDialog( this, (JDialog)parent, isModal );
            }
            else {
                dialog = new FormDialog( this, (JFrame)null, isModal );
            }
        }
        
        
        // Closing through the window decoration sets FORM_CLOSED. This overwrites any earlier
        // result, and a new listener is added on each call.
        dialog.addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent evt ) {
                m_result = FORM_CLOSED;
            }
        });
        
        
        dialog.setTitle( getTitle() );
        // The panel is moved into this dialog. A Swing component has only one parent, so calling
        // this again detaches it from any earlier dialog.
        dialog.getContentPane().removeAll();
        dialog.getContentPane().add( this );
        // Packing must follow adding the content so the size fits the form. Positioning comes
        // after packing so centring uses the final size.
        dialog.pack();
        if(parent != null)
          dialog.setLocationRelativeTo(parent);
        dialog.setResizable( false );
        return dialog;
    }
    
    
    /**
    * Recursively enables or disables all leaf components of the given component,
    * also updating the editable state of text fields and combo boxes.
    */
    
    public static void setDeepEnabled( Component comp, boolean enabled) {
        // Only leaf containers and combo boxes are changed; any other container with children is
        // just recursed into, so its own enabled state stays as it was. Components that are not
        // Containers are skipped.
        if ( comp instanceof Container ) {
            Container container = (Container)comp;
            if ( container.getComponentCount() == 0 || container instanceof JComboBox ) {
                if ( container instanceof JComponent ) {
                    ((JComponent)container).setEnabled( enabled );
                    if ( container instanceof JTextField ) {
                        ((JTextField)container).setEditable( enabled );
                    }
                    if ( container instanceof JPasswordField ) {
                        ((JPasswordField)container).setEditable( enabled );
                    }
                    if ( container instanceof JComboBox ) {
                        container.setEnabled( enabled );
                        // An editable combo shows a separate editor component, which is switched
                        // as well. Otherwise the text area would stay typeable while the combo is
                        // disabled.
                        Component jcomp = ((JComboBox)container).getEditor().getEditorComponent();
                        jcomp.setEnabled( enabled );
                        ((JComboBox)container).setEditable( enabled );
                        if ( jcomp instanceof JTextField ) {
                            ( (JTextField)jcomp ).setEditable( enabled );
                        }
                    }
                }
            }
            else {
                for ( int i = 0; i < container.getComponentCount(); i++ ) {
                    setDeepEnabled( container.getComponent( i ), enabled );
                }
            }
        }
    }
    
    
    /**
     * Does nothing by default; subclasses may override it.
     */
    public void resetUserProperties() {
        
    }
}
