/*
 * Appends three bulb tasks to the caller's task list, whatever the component: two single-click
 * operations backed by the all-bulbs on and off operation classes, and one wizard run through the
 * bulb operation handler with the current context. Labels and descriptions come from the
 * BulbSchema bundle for the session locale.
 */
package vrts.ob.web.bulbschema;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.TaskData;
import vrts.ob.web.schema.datahandler.TaskWebDataHandlerAdapter;
import vrts.ob.web.utils.TypeUtility;

/**
 * The data handler for the Bulbs tasks. Adds the operations on a bulb to
 * the tasks.
 *
 */

public class BulbTaskWebDataHandler extends TaskWebDataHandlerAdapter	{
	public void updateTaskDataForComponent(String componentID,List activeConnections,Map contextInfo,List taskData,Environment env)	{
		// A missing bundle or key throws MissingResourceException, and any tasks added before that
		// point stay in the list.
		ResourceBundle rb = ResourceBundle.getBundle("BulbSchema",env.getCurrentLocaleID());

		TaskData data2 = new TaskData(TypeUtility.getSingleClickOperationType("vrts.ob.web.bulbschema.AllBulbOnOperation",rb.getString("BULB_ON_OPERATION"),false),rb.getString("BULB_ON_DESC"),"BulbTask1");
		taskData.add(data2);

		TaskData data3 = new TaskData(TypeUtility.getSingleClickOperationType("vrts.ob.web.bulbschema.AllBulbOffOperation",rb.getString("BULB_OFF_OPERATION"),true),rb.getString("BULB_OFF_DESC"),"BulbTask2");
		taskData.add(data3);

		TaskData data4 = new TaskData(TypeUtility.getWizardOperationType(rb.getString("BULB_TUBE_OPERATION"),"vrts.ob.web.bulbschema.wizard.BulbOperationHandler",contextInfo,rb.getString("BULB_TUBE_OPERATION")),rb.getString("BULB_TUBE_OPERATION_DESC"),"BulbTask3");
		taskData.add(data4);
	}

}
