package vrts.ob.gui.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;

/**
 * Lets an extension edit the toolbars shown for one data object.
 */
public interface IToolBarCustomizer {
public void update(IData data, IToolBarArea area);

/**
 * This overload takes interfaces as a raw Vector. An implementer supplies both forms.
 */
public void update(IData data, IToolBarArea area, Vector interfaces);
}
