/*
 * Unchecked exception raised when a wizard page, ID or index lookup fails.
 */
package vrts.ob.gui.widgets.wizard;

public class WizardPageNotFoundException extends RuntimeException
{

    public WizardPageNotFoundException()
    {
    }

    public WizardPageNotFoundException(String pageID)
    {
        super(pageID);
    }
}
