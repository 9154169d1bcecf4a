package vrts.ob.common.utils;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * ISISUtility provides many utility methods.
 */

public class ISISUtility
{

	static VEALogManager logManager = null;
	static Logger logger = null;

	static
	{
		logManager = VEALogManager.getInstance();
		logger =
			logManager.getLogger("vrts.ob.ci.utils");
	}

	/**
     * Convenience method to get the names of the Data objects
     * 
     * @param    data Data object/VRTS_System object/VRTS_Agent object
     * @return    String   name of the object
     */

	static public String getName(IData data)
	{

		if (data == null)
		{
			return null;
		}
		try
		{

			PropertySet propset = data.getProperties();

			if (propset == null)
			{
				return null;
			}
			Property key = propset.getProperty("Name");
			if (key == null)
			{
				return "Noname";
			}
			Object ob = key.getValue();
			if (ob == null)
			{
				return "Noname";
			}
			return ob.toString();
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, e.toString());
			return "Noname";
		}
	}

	/**
     * Get the object with the given id from the container
     * 
     * @return    Data object for the given id
     */

	static public IData getObject(IContainer database, VxObjID objectID)
		throws XError
	{
		return database.getObject(objectID);
	}

	/**
	 * Returns the objects for the given ids, minus any whose flags share a bit with IDataFlag; a
	 * flag of 0 drops nothing. Never returns null.
	 */
	static public Vector getObjects(
		IContainer database,
		Vector objectIDVector,
		long IDataFlag)
		throws XError
	{
		Vector dataObjectVector = null;
		// Only queries a container that is connected or in state 1073741824; any other state, or a
		// null container, gives an empty vector.
		if ((database != null && database.isConnectedToServer())
			|| (database != null
				&& database.getState() == 1073741824L))
		{
			dataObjectVector = database.getObjects(objectIDVector);

			if (dataObjectVector != null)
			{
				int vectorLength = dataObjectVector.size();
				long flags = 0L;

				// Walks backwards so removing an element does not shift the ones still to be
				// checked.
				for (int count = vectorLength - 1; count >= 0; count--)
				{
					IData data = (IData) dataObjectVector.elementAt(count);

					flags = data.getFlags();
					if ((flags & IDataFlag) != 0L)
					{
						// removeElement drops the first equal element, so with duplicate entries
						// an earlier copy may be the one removed.
						dataObjectVector.removeElement(data);
					}
				}
			}
		}

		// This is done so that the caller doesnt have to do null ptr checking.
		// These vectors are transient so thta shouldnt be exposed to the user.
		if (dataObjectVector == null)
		{
			return new Vector(1);
		}
		else
			return dataObjectVector;
	}

	/**
	 * Returns null for a null object, otherwise a vector of parent ids with flagged parents
	 * removed. A parent that no longer resolves to an object is dropped.
	 */
	static public Vector getParents(IData dataObj, long IDataFlag) throws XError
	{

		if (dataObj == null)
		{
			return null;
		}
		Vector parentVector = null;

		IContainer db = dataObj.getParentContainer();
		if (db.isConnectedToServer()
			|| db.getState() == 1073741824L)
		{
			parentVector =
				dataObj.getParents("VRTS_Object");
			if (parentVector != null)
			{
				int parentCount = parentVector.size();
				for (int pc = (parentCount - 1); pc >= 0; pc--)
				{
					VxObjID parentID = (VxObjID) parentVector.elementAt(pc);
					IData data = getObject(db, parentID);
					if (data == null)
					{
						// one of the parents stopped existing, may be deleted
						parentVector.removeElementAt(pc);
						continue;
					}
					long flags = data.getFlags();
					if ((flags & IDataFlag) != 0)
					{
						parentVector.removeElementAt(pc);
					}
				}
			}
		}
		// This is done so that the caller doesnt have to do null ptr checking.
		// These vectors are transient so thta shouldnt be exposed to the user.
		if (parentVector == null)
		{
			return new Vector();
		}
		else
			return parentVector;
	}

	/**
	 * Like getParents, but children that no longer resolve to an object are dropped instead of
	 * being read.
	 */
	static public Vector getChildren(IData dataObj, long IDataFlag)
		throws XError
	{

		if (dataObj == null)
		{
			return null;
		}
		Vector childVector = null;
		IContainer db = dataObj.getParentContainer();
		if (db.isConnectedToServer()
			|| db.getState() == 1073741824L)
		{
			childVector =
				dataObj.getChildren("VRTS_Object");
			if (childVector != null)
			{
				int childCount = childVector.size();
				for (int cc = (childCount - 1); cc >= 0; cc--)
				{
					VxObjID childID = (VxObjID) childVector.elementAt(cc);
					IData data = getObject(db, childID);
					if (data == null)
					{
						// one of the children stopped existing, may be deleted
						childVector.removeElementAt(cc);
					}
					else
					{
						long flags = data.getFlags();
						if ((flags & IDataFlag) != 0)
						{
							childVector.removeElementAt(cc);
						}
					}
				}
			}
		}
		// This is done so that the caller doesnt have to do null ptr checking.
		// These vectors are transient so thta shouldnt be exposed to the user.
		if (childVector == null)
		{
			childVector = new Vector();
		}
		return childVector;
	}

	/**
      * 
      * @return Vector of IContainer objects
      */
	public static Vector getAgentContainers(IContainer container)
		throws XError
	{
		if (container == null)
		{
			return new Vector();
		}
		return getAgentContainers(container, null);
	}

	/**
      * 
      *  
      * @return Vector of IContainer objects
      */
	public static Vector getAgentContainers(IContainer container, String host)
		throws XError
	{
		return getAgentContainers(container, host, null);
	}

	/**
	  * 
	  * @param container
	  * @param host
	  * @param agent If null returns all the agents for the host
	  *  
	  * @return Vector of IContainer objects
	  */
	public static Vector getAgentContainers(
		IContainer container,
		String host,
		String agent)
		throws XError
	{
		return getAgentContainers(container, host, agent, true);
	}

	/**
     * This method return the agent containers for the
     * given the host and agent name. handleShortLong = true means,
     * it handles both the short alias name and long hostname by internally 
     * handling conversion of the host names.
     * This method is used to get the agent container for a specified host. 
     * If the host name is passed as null then this method will return all 
     * the agent containers on which the current GUI client is connected.
     * 
     * @param   container - container to get the agent containers count
     * @param   host - host name
     * @param   agent - agent name
     * @param   handleShortLong true or false
     * @return  Vector of IContainer objects.
     */
	public static Vector getAgentContainers(
		IContainer container,
		String host,
		String agent,
		boolean handleShortLong)
		throws XError
	{

		if (container == null)
		{
			return new Vector();
		}

		Vector agentContainers = null;
		boolean isHostID = false;
		// If host parses as a GUID it is matched against HostGuid instead of the host name; a
		// parse failure just means a host name.
		try
		{
			new GUID(host);
			isHostID = true;
		}
		catch (Exception ex)
		{
			// do nothing
		}

		String queryString = "SELECT FROM VRTS_Agent WHERE State EQ 131072";

		if (host != null && host.length() > 0)
		{
			if (isHostID)
			{
				queryString =
					queryString
						+ " AND HostGuid EQ "
						+ host;
			}
			else if (handleShortLong)
			{
				// find the short name, then create a query to check for the host
				// if it matches the hostname or the shortname.
				int index =
					(host.indexOf('.') != -1) ? host.indexOf('.') : host.length();
				String shortName = host.substring(0, index);

				queryString =
					queryString
						+ " AND ( Host EQ "
						+ host
						+ " OR Host matches "
						+ shortName
						+ "..* ) ";
			}
			else
			{
				queryString =
					queryString
						+ " AND Host EQ "
						+ host;
			}

		}

		// "ALL" or an empty agent name adds no Name filter, so every agent on the host is
		// returned.
		if (agent != null
			&& !"ALL".equals(agent)
			&& agent.length() > 0)
		{
			queryString =
				queryString
					+ " AND Name EQ "
					+ agent;
		}

		UnicodeString query = new UnicodeString(queryString);
		Vector agentObjects = null;

		try
		{
			agentObjects =
				container
					.getDomainContainer()
					.getObjectsByQuery(
					query);
		}
		catch (XError error)
		{
			throw error;
		}

		// Stays null when the query returns null, so callers of this overload must check for null.
		if (agentObjects != null)
		{
			agentContainers = new Vector();
			for (int i = 0; i < agentObjects.size(); i++)
			{
				try
				{
					IData agentObj = (IData) agentObjects.elementAt(i);
					GUID agentID =
						((GUID) agentObj
							.getProperty("TRANSIENT_ID")
							.getValue());
					IContainer agentContainer =
						container.getAgentContainerFromDomain(
							agentID);
					// Agents whose container is not connected are skipped, and an XError on one
					// agent only skips that agent.
					if (agentContainer.isConnectedToServer())
					{
						agentContainers.add(agentContainer);
					}
				}
				catch (XError err)
				{
				}
			}
		}

		return agentContainers;
	}

}
