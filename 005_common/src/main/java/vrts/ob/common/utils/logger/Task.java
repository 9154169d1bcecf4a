/*
 * Holds one task-log entry as plain strings, filled by LogResult.getTaskLogData and read by
 * LogModel for the TaskLog table columns. It keeps the container it was built with so that
 * getRelatedTasksCommand can query the task log again for entries sharing this task's thread and
 * join their commands. setThread must therefore be called before that lookup.
 */
package vrts.ob.common.utils.logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import vrts.ob.ci.dom.IContainer;

public class Task
{
	private String m_taskName;
	private String m_target;
	private String m_host;
	private String m_user;
	private String m_startTime;
	private String m_endTime;
	private String m_description;
	private String m_thread;
	private String m_successful;
	private String m_command;
	private String m_output;
	private String m_level;
	/**
	 * Container passed on to CentralizedLoggerUtility.getLogs when related tasks are looked up.
	 */
	private IContainer m_container;

	public Task(IContainer container)
	{
		super();
		m_container = container ;
	}

	public String getEndTime()
	{
		return m_endTime;
	}

	public void setEndTime(String endTime)
	{
		m_endTime = endTime;
	}

	public String getHost()
	{
		return m_host;
	}

	public void setHost(String host)
	{
		m_host = host;		
	}

	public String getStartTime()
	{
		return m_startTime;	
	}

	public void setStartTime(String startTime)
	{
		m_startTime = startTime;		
	}

	public String getTarget()
	{
		return m_target;		
	}

	public void setTarget(String target)
	{
		m_target = target;
	}

	public String getTaskName()
	{
		return m_taskName;		
	}

	public void setTaskName(String taskName)
	{
		m_taskName = taskName;
	}

	public String getUser()
	{
		return m_user;
	}

	public void setUser(String user)
	{
		m_user = user;
	}

	public String getCommand()
	{
		return m_command;
	}

	public void setCommand(String m_command)
	{
		this.m_command = m_command;
	}

	public String getOutput()
	{
		return m_output;
	}

	public void setOutput(String m_output)
	{
		this.m_output = m_output;
	}

	public String getSuccessful()
	{
		return m_successful;
	}

	public void setSuccessful(String m_successful)
	{
		this.m_successful = m_successful;		
	}
	
	/**
	 * Uses <br> as the cmdSeparator.
	 */
	public String getRelatedTasksCommand(Locale currentLocale)
	{
		return getRelatedTasksCommand(currentLocale, "<br>");
	}

	/**
	 * Returns the commands of the tasks logged in the same thread as this
	 * one, joined by the given separator.
	 */
	public String getRelatedTasksCommand(Locale currentLocale, String cmdSeparator)
	{
		ArrayList taskLogData = null;
		StringBuffer relatedTasksCommand = new StringBuffer("");
		try
		{
			// Builds a filter matching entries whose thread equals this task's thread.
			String filterStr = new StringBuffer("thread == ").append(
				this.m_thread).toString();
			// One query only; only the entries this call returns are scanned for commands.
			LogResult logresult =
				CentralizedLoggerUtility.getLogs(
					m_container,
					"TaskLog",
					0,
					25,
					filterStr);

			// Each returned entry is turned into a Task with the same locale handling as the table
			// data.
			taskLogData = logresult.getTaskLogData(currentLocale);
			Iterator iter = taskLogData.iterator();
			while (iter.hasNext())
			{

				Task task = (Task) iter.next();
				String command = task.getCommand();
				// Tasks without a command are skipped.
				if (command == null)
				{
					continue;
				}
				command = command.trim();
				// Commands that are empty after trimming are skipped, so they add no separator.
				if (command.length() > 0 && !command.equals(""))
				{
					relatedTasksCommand.append(command);
					// A separator goes between kept commands, e.g. commands "a" and "b" with
					// "<br>" give "a<br>b".
					if (iter.hasNext())
					{
						relatedTasksCommand.append(cmdSeparator);
					}
				}
			}

			
		}
		catch(Exception e)
		{
			// Any failure during the query or parsing is printed, and whatever was joined so far
			// is returned, possibly an empty string.
			e.printStackTrace();
		}
		return relatedTasksCommand.toString();
	}

	public void setThread(String m_thread)
	{
		this.m_thread = m_thread;		
	}	

	public String getThread()
	{
		return m_thread;		
	}	

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String m_description)
	{
		this.m_description = m_description;
	}

	public String getLevel()
	{
		return m_level;
	}

	public void setLevel(String level)
	{
		m_level = level;
	}

}
