package vrts.ob.common.utils.logger;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * Description: This class defines the data model for the Alert and Task Log
 * Tables.
 */

public class LogModel extends DefaultTableModel
{
	/**
	 * Index of the first row to show; only stored and returned here, getValueAt does not offset
	 * rows by it.
	 */
	int m_startPosition = 0;
	/**
	 * Maximum number of rows getRowCount reports; rows past this stay in m_tableData but are not
	 * shown.
	 */
	int m_totalLogs = 25;

	ArrayList m_tableData = null;
	private int m_colCount = 6;
	/**
	 * Must be "AlertLog" or "TaskLog" for getValueAt to return data; the no-argument constructor
	 * leaves it null.
	 */
	private String m_logType;

	/**
	 * This operation returns the Task object on certain row index in a Task
	 * log.
	 * @param index Index of the row whose corresponding task object
	 * is to be returned
	 * @return Task object Corresponding to the row specified
	 */
	public Task getTaskAtRow(int index)
	{
		Task task = null;
		// A null or empty list, or a negative index, gives null; an index at or past the list size
		// still throws.
		if (this.m_tableData == null ||
			this.m_tableData.size() == 0 ||
			index < 0)
		{
			return task;
		}
		// The cast fails unless the model holds Task objects, so call this only in task log mode.
		task = (Task)this.m_tableData.get(index);
		return task;
	}

	/**
	 * This operation returns the Alert object on certain row index in a Alert
	 * log. Precondition: Object is in Alert Log mode.
	 * @param index Index of the row whose corresponding alert object
	 * is to be returned
	 * @return Alert object Corresponding to the row specified
	 */
	public Alert getAlertAtRow(int index)
	{
		Alert alert = null;
		if (this.m_tableData == null ||
			this.m_tableData.size() == 0 ||
			index < 0)
		{
			return alert;
		}
		// The cast fails unless the model holds Alert objects.
		alert = (Alert)this.m_tableData.get(index);
		return alert;
	}

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

	public Object getValueAt(int row, int column)
	{
		Alert alert = null;
		Task task = null;

		// With no data every cell reads as null, whatever the log type.
		if (this.m_tableData == null ||
			this.m_tableData.size() == 0)
		{
			return alert;
		}

		// A null log type makes this call throw once data is present.
		if(this.m_logType.equals("AlertLog"))
		{
			alert = (Alert)this.m_tableData.get(row);
			switch(column)
			{
				// Column order here must match the alert table's header order; a column outside 0
				// to 5 falls through to null.
				case 0:return alert.getSeverity();
				case 1:return alert.getTimeStampString();
				case 2:return alert.getBriefDescription();
				case 3:return alert.getClassification();
				case 4:return alert.getHostName();
				case 5:return alert.getSource();
			}
		}
		else if (this.m_logType.equals("TaskLog"))
		{
			task = (Task)this.m_tableData.get(row);
			switch(column)
			{
				// Column order here must match the task table's header order.
				case 0:return task.getTaskName();
				case 1:return task.getTarget();
				case 2:return task.getHost();
				case 3:return task.getStartTime();
				case 4:return task.getEndTime();
				case 5:return task.getUser();
			}
		}
		return null;
	}

	/**
     * Returns the column count for the displayed log(s).
     */
    public int getColumnCount()
    {
		return this.m_colCount;
    }

	/**
     * Controls the Total No. of logs rendered in a table at one time. Also used
	 * by table model to control the paging of logs.
     */
    public int getRowCount()
    {
		int iTableSize = 0;
		if (this.m_tableData == null)
		{
			return iTableSize;
		}
		iTableSize = this.m_tableData.size();
		// Caps the row count at m_totalLogs; with 40 entries and a cap of 25, the table shows rows
		// 0 to 24.
		if (iTableSize <= this.m_totalLogs)
		{
			return iTableSize;
		}
		else
		{
			return this.m_totalLogs;
		}
    }

	/**
	 * Appends the given list of log data to the data already held.
	 */
	public void addTableData(ArrayList alertData)
	{
		if (this.m_tableData == null)
		{
			this.m_tableData = new ArrayList();
		}
		// A null argument throws here, after the list may already have been created.
		this.m_tableData.addAll(alertData);
		super.fireTableDataChanged();
	}

	/**
	 * Replaces the held log data with the given list.
	 */
	public void setTableData(ArrayList alertData)
	{
		// Keeps the caller's list itself, so later changes the caller makes to it show up in the
		// table.
		this.m_tableData = alertData;
		super.fireTableDataChanged();
	}

	/**
	 * Returns the index of the first row to be displayed in a table, either
	 * alert or task.
	 */
	public int getStartPosition()
	{
		return this.m_startPosition;
	}

	/**
	 * Sets the index of the first row to be displayed in a table, either
	 * alert or task.
	 */
	public void setStartPosition(int startPosition)
	{
		this.m_startPosition = startPosition;
	}

	/**
	 * Returns the number of logs to be displayed in a table, either
	 * alert or task.
	 */
	public int getTotalLogs()
	{
		return this.m_totalLogs;
	}

	/**
	 * Sets the number of logs to be displayed in a table, either
	 * alert or task.
	 */
	public void setTotalLogs(int totalLogs)
	{
		this.m_totalLogs = totalLogs;
	}

	public LogModel()
	{
		super();
	}

	/**
	 * colCount must not exceed 6, since getValueAt only maps columns 0 to 5.
	 */
	public LogModel(int totalLogs, int colCount, String logType)
	{
		super();
		this.m_totalLogs = totalLogs;
		this.m_logType = logType;
		this.m_colCount = colCount;
	}
}
