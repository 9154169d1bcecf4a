package vrts.ob.gui.widgets.property;

import javax.swing.JComponent;

/**
 * One page of a property dialog: a titled component shown as a tab, told to apply its values on
 * OK or Apply.
 */
public interface IPropertyPage {
    public String getTitle();
    /**
     * The component shown in this page's tab; getTitle gives the tab's text.
     */
    public JComponent getComponent();
    public void onConfirm();
}
