/*
 * Returns the PropertyAction from PropertyAction.getPropertyAction() after pointing it at the
 * given object.
 */
package vrts.ob.gui.utils;

import javax.swing.Action;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.widgets.property.PropertyAction;

public class Actions
{
    public static Action getPropertyAction(IData object)
    {
	PropertyAction pa = PropertyAction.getPropertyAction();
	pa.setObject(object);
	return pa;
    }
}
