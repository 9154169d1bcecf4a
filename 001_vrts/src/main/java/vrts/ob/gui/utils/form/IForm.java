package vrts.ob.gui.utils.form;

import java.awt.Window;

/**
 * Contract for forms shown in a dialog, whose outcome is read through getResult.
 */
public interface IForm {
    
    /**
    * Signifies that the ok button was pressed
    */
    
    final int OK_PRESSED = 1;   
    /**
    * Signifies that the cancel button was pressed
    */   
    final int CANCEL_PRESSED = 2;   
    /**
    * Signifies that the yes button was pressed
    */    
    final int YES_PRESSED = 3;    
    /**
    * Signifies that the no button was pressed
    */    
    final int NO_PRESSED = 4;
    
    /**
    * Signifies that nothing was pressed
    */   
    final int NOTHING_PRESSED = 5; 
    
    /**
    * Signifies that some additional buttons were pressed. This may be used
    * by components that have additional buttons such as apply, more, save, etc...
    */
    
    final int OTHER_BUTTON_PRESSED = 6;
    
    /**
    * Signifies that the user closed the form GUI by a window's close event
    * and no buttons were pressed.
    */
    
    final int FORM_CLOSED = 7;
    
    
    
    /**
    * Gets the name of this form. May be null 
    */
    
    String getName();
    
    
    /**
    * Gets the title of this form.
    */
    
    String getTitle();
    
    /**
    * Gets a user property associated with this form.
    * @param String the name of the property.
    * @return Object the value of the property.
    */
    
    Object getProperty( String key );
    
    
    /**
    * Sets a user property associated with this form.
    * @param String the name of the property.
    * @param Object the value to be assigned to that property.
    */
    void setProperty( String key, Object value);
    
    
    /**
    * Returns the button pressed by the user while this form was shown (blocking).
    * @return int the value of the button pressed. Should be one of
    * IForm.OK_PRESSED, IForm.CANCEL_PRESSED, IForm.YES_PRESSED, IForm.NO_PRESSED or IForm.NOTHING_PRESSED
    */
    int getResult();           
    
    
    /**
    * Shows this form in a dialog and sets the parent and modality of the
    * created dialog as requested.
    *
    * @param parent the parent who will own the created dialog. May be null.
    * @param isModal when true, the dialog will be modal.
    */
    void showForm( Window parent, boolean isModal);
    
    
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
    FormDialog getFormDialog( Window parent, boolean isModal);
    
    
    
    /**
     * Clears user properties; the default in DefaultForm does nothing.
     */
    public void resetUserProperties();
    
    
}
