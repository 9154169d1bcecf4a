/*
 * When given a table view customizer of either accepted type, sets its view customizer id to
 * VEA_BULBVIEW_ALL; any other argument is left untouched.
 */
package vrts.ob.gui.bulb.extension;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.isis.ISISTableViewCustomizer;
import vrts.ob.gui.views.table.ObTableViewCustomizer;

class BulbTableCustomizer implements ICustomize {

  public void update(IData object, Object isisTableCustomizer) {

    if (isisTableCustomizer instanceof ISISTableViewCustomizer ||
      isisTableCustomizer instanceof ObTableViewCustomizer) {

        ( (ObTableViewCustomizer) isisTableCustomizer).setViewCustomizerId("VEA_BULBVIEW_ALL");
    }
  }
}
