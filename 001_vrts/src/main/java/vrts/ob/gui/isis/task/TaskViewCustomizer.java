package vrts.ob.gui.isis.task;

import java.util.HashMap;

import javax.swing.table.TableCellRenderer;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
 * This class provides the bridge between OB Client Extensions and
 * the Task Model and View. It can be used by Client Extensions to
 * set renderers for various components on the View.
 */
public class TaskViewCustomizer
{
	/**
	 * Each map below is keyed by parent container, and each value is an inner map from object id
	 * to renderer, so one id can carry different renderers in different containers.
	 */
	protected TaskView m_view;
	private HashMap m_idRenderers;
	private HashMap m_hostRenderers;
	private HashMap m_timeRenderers;
	private HashMap m_progressRenderers;
	private HashMap m_statusRenderers;
	
	/**
	 * Constructor - Accepts a TaskView reference
	 */
	public TaskViewCustomizer (TaskView view)
	{
		m_view = view;
		
		m_idRenderers = new HashMap ();
		m_hostRenderers = new HashMap ();
		m_timeRenderers = new HashMap ();
		m_progressRenderers = new HashMap ();
		m_statusRenderers = new HashMap ();
	}
	
	/**
	 * Remove all renderers when an object is being deleted
	 * @param data the <code>IData</code> being removed
	 */
	public void removeAllRenderers (IData data)
	{
		if (data == null)
			return;
		if (Environment.debug) Debug.write ("Cleaning up Task Object references");
		removeAllRenderers (data.getId(), data.getParentContainer());
	}
	
	/**
	 * Clear out references to renderers thereby cleaning up hash tables
	 * @param id the <code>VxObjID</code> deleted
	 * @param db the DB where object being deleted from
	 */
	void removeAllRenderers (VxObjID id, IContainer db)
	{
		// Without both the id and its container, no inner map can be located, so this does
		// nothing.
		if (id == null || db == null)
			return;
		
		HashMap idMap = (HashMap) m_idRenderers.get (db);
		if (idMap != null) idMap.remove (id);
		
		HashMap hostMap = (HashMap) m_hostRenderers.get (db);
		if (hostMap != null) hostMap.remove (id);
		
		HashMap timeMap = (HashMap) m_timeRenderers.get (db);
		if (timeMap != null) timeMap.remove (id);

		HashMap progressMap = (HashMap) m_progressRenderers.get (db);
		if (progressMap != null) progressMap.remove (id);
		
		HashMap statusMap = (HashMap) m_statusRenderers.get (db);
		if (statusMap != null) statusMap.remove (id);
	}
	
	/**
	 * This method is used to set the <code>TableCellRenderer</code>
	 * for columns specified in the task view.
	 * @param taskObj The <code>IData</code> of type VRTS_Task in
	 * some database whose renderer we are setting
	 * @param columnId One of the following values.. "Object_Id_col", "Host_col", "Time_col",
	 *  "Status_col" or "Progress_col"
	 * @param renderer The table cell renderer responsible for rendering
	 * the cell
	 */
	public void setColumnRenderer (IData taskObj, String columnId, TableCellRenderer renderer)
	{
		// A null renderer is ignored instead of stored, so a renderer already set cannot be
		// cleared through this method.
		if (taskObj == null || renderer == null || columnId == null)
			return;
		IContainer db = taskObj.getParentContainer();
		VxObjID id = taskObj.getId();
		HashMap dbMap = null;
		HashMap mainMap = null;
		
		if (columnId.equals("Status_col")) {
			mainMap = m_statusRenderers;
			dbMap = (HashMap) m_statusRenderers.get (db);
		}
		if (columnId.equals("Progress_col")) {
			mainMap = m_progressRenderers;
			dbMap = (HashMap) m_progressRenderers.get (db);
		}
		
		if (columnId.equals("Time_col")) {
			mainMap = m_timeRenderers;
			dbMap = (HashMap) m_timeRenderers.get (db);
		}
		
		if (columnId.equals("Host_col")) {
			mainMap = m_hostRenderers;
			dbMap = (HashMap) m_hostRenderers.get (db);
		}
		
		if (columnId.equals("Object_Id_col")) {
			mainMap = m_idRenderers;
			dbMap = (HashMap) m_idRenderers.get (db);
		}
		
		// An unrecognised columnId leaves mainMap null as well, so this put throws a
		// NullPointerException for any id outside the five listed ones.
		if (dbMap == null) {
			dbMap = new HashMap ();
			mainMap.put (db, dbMap);
		}
		
		// A second call for the same object and column replaces the earlier renderer.
		dbMap.put (id, renderer);
	}
	
	/**
	 * Returns the current <code>TableCellRenderer</code> for
	 * the specified table cell
	 * @param colId The column id for which the renderer is being requested.
	 * @param taskObj The IData whose renderer is being requested
	 * @return the TableCellRenderer for the specified table cell
	 */
	protected TableCellRenderer getColumnRenderer (String colId, IData taskObj)
	{
		// Returns null when nothing is registered, including for an unrecognised column id;
		// callers must treat null as "use the default renderer".
		if (taskObj == null || colId == null)
			return null;
		IContainer db = taskObj.getParentContainer();
		VxObjID id = taskObj.getId();
		HashMap dbMap = null;
		
		if (colId.equals("Status_col")) {
			dbMap = (HashMap) m_statusRenderers.get (db);
		}
		if (colId.equals("Progress_col")) {
			dbMap = (HashMap) m_progressRenderers.get (db);
		}
		
		if (colId.equals("Time_col")) {
			dbMap = (HashMap) m_timeRenderers.get (db);
		}
		
		if (colId.equals("Host_col")) {
			dbMap = (HashMap) m_hostRenderers.get (db);
		}
		
		if (colId.equals("Object_Id_col")) {
			dbMap = (HashMap) m_idRenderers.get (db);
		}
		
		if (dbMap != null)
			return (TableCellRenderer) dbMap.get (id);
		
		return null;
	}
}
