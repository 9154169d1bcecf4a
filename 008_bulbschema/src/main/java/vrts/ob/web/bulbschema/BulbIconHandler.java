/*
 * Supplies the web icon for one data object: bulb and tube types get their icon from the shared
 * bulb icon helper, and every other type gets null, so no icon is set.
 */
package vrts.ob.web.bulbschema;

import javax.swing.ImageIcon;

import vrts.ob.bulb.common.BulbCommonIcon;
import vrts.ob.ci.dom.IData;
import vrts.ob.web.extension.WebIconAdapter;

public class BulbIconHandler extends WebIconAdapter {
    IData m_object;
    public BulbIconHandler(IData obj) {
        m_object = obj;
    }

    public ImageIcon getIcon() {
        /* Can get the icon just with object's type */
        if (m_object.getType().equals("VRTS_Sample_Bulb")
		    || m_object.getType().equals("VRTS_Sample_Tube")) {
		    return BulbCommonIcon.getIcon(m_object);
        } else {
            return null;
        }
    }
}
