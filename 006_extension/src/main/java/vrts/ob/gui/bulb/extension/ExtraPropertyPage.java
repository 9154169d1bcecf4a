package vrts.ob.gui.bulb.extension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.ob.gui.widgets.property.IPropertyPage;

/** Creates a panel to put in the Properties dialog box.
 */
class ExtraPropertyPage extends JPanel implements IPropertyPage
{

	/**
	 * A read-only page holding just a label, so confirming it changes nothing.
	 */
	public ExtraPropertyPage()
	{
		add(new JLabel(BulbUtility.getLocalString("BULB.EXTRAPROPERTYPAGE.LABEL")));
	}

	public void onConfirm()
	{
		// Not really a page for editing
	}

	public String getTitle()
	{
		return BulbUtility.getLocalString("BULB.EXTRAPROPERTYPAGE.TITLE");
	}

	public JComponent getComponent()
	{
		// The panel is its own component, so each page instance shows in one place only.
		return this;
	}
}
