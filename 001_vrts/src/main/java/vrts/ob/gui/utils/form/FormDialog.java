/*
 * A JDialog that wraps an IForm and forwards every IForm call to it, except getFormDialog, which
 * returns the dialog itself. DefaultForm.getFormDialog creates one of these around its own panel,
 * so callers holding only the dialog still reach the form's title, properties and result.
 */
package vrts.ob.gui.utils.form;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

public class FormDialog extends JDialog implements IForm {
 
    /**
     * Set once by either constructor; every forwarding method below dereferences it.
     */
    private IForm m_contentForm = null;

    public FormDialog( IForm contentForm, Frame parent, boolean modal) {
        super( parent, modal);
        m_contentForm = contentForm;
    }
    
    
    public FormDialog( IForm contentForm, Dialog parent, boolean modal ) {
        super( parent, modal );
        m_contentForm = contentForm;
    }
    
    

    /**
     * Overrides Component.getName, so the dialog reports the form's name instead of its own.
     */
    public String getName() {
        return m_contentForm.getName();
    }    
        
    
    public String getTitle() {
        return m_contentForm.getTitle();
    }
    

    public Object getProperty( String key ) {
        return m_contentForm.getProperty( key );
    }
    
    
    
    public int getResult() {
        return m_contentForm.getResult();
    }

    public void setProperty( String key, Object value) {
        m_contentForm.setProperty( key, value );
    }
    
    
    public void resetUserProperties() {
        m_contentForm.resetUserProperties();
    }
    
    
    /**
     * With a DefaultForm, this builds and shows a new dialog rather than this one.
     */
    public void showForm( Window parent, boolean isModal) {
        m_contentForm.showForm( parent, isModal );
    }    
    
    
    /**
     * The parent and modality arguments are ignored.
     */
    public FormDialog getFormDialog( Window parent, boolean isModal) {
        return this;
    }
    

}
