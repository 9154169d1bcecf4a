/*
 * Translates a host name, agent name and provider pid string into a live object. getObject finds
 * connected agent containers through ISISUtility.getAgentContainers, getObjectId asks an agent's
 * first VRTS_SystemGroup object to map the pid to a VxObjID through a dispatched ISISOperation,
 * and getObject then fetches that id from the same container. If the lookup for the named agent
 * throws, each connected agent on the host is tried in turn. Missing input and a failed
 * translation both surface as XError.
 */
package vrts.ob.common.utils;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.core.XErrorCommon;

public class ObjectIDTranslation
{

	/**
	 * Error code thrown by getObject when host, agent or pid is null.
	 */
	public static final int OBJ_TRANSLATION_INSUFFICIENT_DATA = -805437380;
	/**
	 * Parsed into a GUID in getObjectId and sent as the operation's InterfaceId, alongside
	 * MAJOR_CODE and MINOR_CODE given to the ISISOperation constructor.
	 */
	public static final String INTERFACE_ID =
		"{7f2ea206-1dd2-11b2-bf7f-0003ba98fabb}";
	public static final int MAJOR_CODE = 0;
	public static final int MINOR_CODE = 2;

	private static Logger m_logger = null;
	static
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger =
			VEALogManager
				.getInstance()
				.getLogger("vrts.ob.ci.utils", logPref);
	};

	public ObjectIDTranslation()
	{
	}

	/**
	 * Returns the object for pid on the given host and agent, or throws XError; all three strings
	 * must be non-null.
	 */
	public static IData getObject(
		IContainer container,
		String host,
		String pid,
		String agent)
		throws XError
	{
		IData object = null;
		if (!(host != null && agent != null && pid != null))
		{
			// host, agent and pid are all required
			throw new XErrorCommon(OBJ_TRANSLATION_INSUFFICIENT_DATA);
		}
		else
		{
			boolean isHostID = false;
			try
			{
				isHostID = true;
			}
			catch (Exception ex)
			{
				// do nothing
			}

			Vector agentContainers = null;

			// first try the named agent on the host
			try
			{
				agentContainers =
					ISISUtility.getAgentContainers(container, host, agent);
				// Only a single match is used; an empty or multi-container result throws nothing,
				// so the fallback below is skipped and the method ends in the XError at the
				// bottom.
				if (agentContainers != null && agentContainers.size() == 1)
				{
					IContainer agentContainer =
						(IContainer) agentContainers.get(0);
					VxObjID veaObjId = getObjectId(agentContainer, pid);

					object = agentContainer.getObject(veaObjId);
				}
			}
			catch (XError xEr)
			{ // something has gone wrong
				// if this fails, then search all the agents on the host
				try
				{
					// Passing a null agent widens the query to every connected agent on the host,
					// matching either the full or the short host name.
					agentContainers =
						ISISUtility.getAgentContainers(
							container,
							host,
							null,
							true);
				}
				catch (XError xEr2)
				{ // no agents
					agentContainers = null;
				}

				if (agentContainers != null)
				{
					for (int i = 0; i < agentContainers.size(); i++)
					{
						try
						{
							IContainer agentContainer =
								(IContainer) agentContainers.get(i);
							VxObjID veaObjId =
								getObjectId(agentContainer, pid);
							object = agentContainer.getObject(veaObjId);
							// Stops at the first container whose translation and fetch do not
							// throw, keeping its result even if null.
							break;
						}
						catch (XError xEr3)
						{
							// ignore
						}
					}
				}

			}

			// Reached with null when no container produced an object.
			if (object == null)
			{
				if (m_logger.isLoggable(Level.INFO))
				{
					m_logger.log(
						Level.INFO,
						"Exception while getting object Id from the server.");
				}
				throw new XError(-805371871, false);

			}

			return object;
		}
	}

	/**
	 * Sends the pid in an input property set and reads the VxObjID back from the output set under
	 * the same pid key; returns null when the response holds neither that key nor an Exceptions
	 * entry.
	 */
	private static VxObjID getObjectId(IContainer agentContainer, String pid)
		throws XError
	{
		VxObjID veaObjId = null;
		// call the provider function to get the id
		Vector objects =
			agentContainer.getObjects("VRTS_SystemGroup");
		// Without a VRTS_SystemGroup object there is nothing to dispatch to, so this throws.
		if (objects != null && objects.size() > 0)
		{
			IData systemGroupNode = (IData) objects.firstElement();
			if (systemGroupNode != null)
			{
				//construct input paramater propertyset
				ISISOperation veaIdOperation =
					new ISISOperation(MAJOR_CODE, MINOR_CODE);
				veaIdOperation.setOperationValue(
					"ObjectId",
					systemGroupNode.getId());
				Uint32 clientId = new Uint32();
				veaIdOperation.setOperationValue(
					"ClientId",
					clientId);
				// If the GUID cannot be parsed, InterfaceId is sent as null after an INFO log.
				GUID interfaceGuid = null;
				try
				{
					interfaceGuid = new GUID(INTERFACE_ID);
				}
				catch (Exception ex)
				{
					if (m_logger.isLoggable(Level.INFO))
					{
						m_logger.log(Level.INFO, "Error during GUID creation. ", ex);
					}
				}
				veaIdOperation.setOperationValue(
					"InterfaceId",
					interfaceGuid);

				PropertySet inputPropertySet = new PropertySet();
				Property pidProp = new Property();
				// On agents whose OS_NAME lacks "windows" in any case, every vrts_vxvm_disk is
				// rewritten, so vrts_vxvm_disk|++|d1 becomes vrts_ddl_disk|++|d1; a null OS_NAME
				// leaves the pid unchanged. The rewritten pid is also the key read back from the
				// response.
				int pos = pid.indexOf("vrts_vxvm_disk|++|");
				if(pos != -1)
				{
					// On non-Windows agents the disk PID type is translated to vrts_ddl_disk
					String osName = (String)agentContainer.getProperty("OS_NAME", null);
					if ((osName != null) &&
						(osName.toLowerCase().indexOf("windows") == -1))
					{
						pid = pid.replaceAll("vrts_vxvm_disk", "vrts_ddl_disk");
						if (Debug.debug)
							Debug.write(
								"ObjectIDTranslation",
								"Modified PID for disk : " + pid);

					}
				}
	
				pidProp.setKey(pid);
				pidProp.setPropertyType(3);
				pidProp.setValue(
					new Uint32(1));
				inputPropertySet.insert(pidProp);
				// A second entry, CSM_SYNC, goes into the same input set with the same type and
				// value.
				pidProp = new Property();
				pidProp.setKey("CSM_SYNC");
				pidProp.setPropertyType(3);
				pidProp.setValue(
					new Uint32(1));
				inputPropertySet.insert(pidProp);
				veaIdOperation.setOperationValue(
					"InputPropertySet",
					inputPropertySet);

				// call the function.
				OperationResponse response =
					systemGroupNode.callDispatch(veaIdOperation);

				// read out the return value, see if there are any exceptions, if no exceptions, get id out of the response.
				PropertySet outputPropertySet = response.getPropertySet();
				Property veaIdProp = outputPropertySet.getProperty(pid);
				if (veaIdProp != null)
				{
					veaObjId = (VxObjID) veaIdProp.getValue();
					if (Debug.debug)
						Debug.write(
							"ObjectIDTranslation",
							"Got VEA Object ID " + veaObjId);
				}
				else
				{
					Property exceptions =
						outputPropertySet.getProperty("Exceptions");
					// An Exceptions entry means the server returned no id; its per-pid value, if
					// present, is logged before throwing.
					if (exceptions != null)
					{
						// this exception is thrown if the server returns null for the VxObjID.
						PropertySet errPropSet =
							(PropertySet) exceptions.getValue();
						Property errProp = errPropSet.getProperty(pid);
						if (errProp != null)
						{
							Debug.write(
								"ObjectIDTranslation",
								"Failed to get object id. Error Value: "
									+ errProp.getValue());
						}
						else
						{
							Debug.write(
								"ObjectIDTranslation",
								"Failed to get object id ");
						}
						throw new XError(-805371871, false);
					}
				}
			}
		}
		else
		{
			if (Debug.debug)
				Debug.write(
					"ObjectIDTranslation",
					"Failed to get VRTS_SystemGroup objects");
			throw new XError(-805371871, false);

		}
		return veaObjId;
	}

	private static String expandStringForURL(String oid)
	{
		/*
		 * Replace all the occurences of ' ', '_', '/' with the hex value of the character. Make the percentage sign intact.
		 */
		if (oid == null)
		{
			return oid;
		}

		oid = oid.replaceAll(" ", "%20");
		oid = oid.replaceAll("_", "%5F");
		oid = oid.replaceAll("/", "%2F");

		return oid;
	}
}
