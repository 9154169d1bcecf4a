/*
 * Collects objects of one type from the agent containers that a domain container lists, merging
 * them into one Vector in agent-id order. Each method asks the container for agent ids, skips
 * entries that are not GUIDs, resolves each id to an agent container and appends that container's
 * getObjects(type) result. Classification variants keep only AgentDatabase agents whose agent
 * object has the named property with a matching string value. Host variants also require the
 * database host name to match, and the name and host methods delegate with fixed property keys.
 */
package vrts.ob.ci.utils;

import java.util.List;
import java.util.Vector;

import vrts.ob.ci.dom.AgentDatabase;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.GUID;

public class DistributedFetchUtility
{
	public static List getObjectsFromAllAgents(IContainer container, String type) throws XError
	{
		Vector returnedObjects = new Vector();
		Object agentGUIDs[] = container.getAgentIdsInDomain();
		
		for (int i=0; i < agentGUIDs.length; i++)
		{
			// Ids arrive as plain Objects, so any entry that is not a GUID contributes nothing.
			if (agentGUIDs[i] instanceof GUID)
			{
				// As in the classification variants, a missing agent container is skipped.
				IContainer agentContainer = container.getAgentContainerFromDomain((GUID)agentGUIDs[i]);
				
				if (agentContainer != null)
				{
					Vector objects = agentContainer.getObjects(type);
					returnedObjects.addAll(objects);
				}
			}
		}
		
		return returnedObjects;
	}
	
	public static List getObjectsFromAllAgentsWithClassification(
													IContainer container, 
													String type, 
													String classificationKey, 
													String classificationValue) throws XError
	{
		Vector returnedObjects = new Vector();
		Object agentGUIDs[] = container.getAgentIdsInDomain();

		for (int i=0; i < agentGUIDs.length; i++)
		{
			if (agentGUIDs[i] instanceof GUID)
			{
				IContainer agentContainer = container.getAgentContainerFromDomain((GUID)agentGUIDs[i]);

				if (agentContainer != null && agentContainer instanceof AgentDatabase)
				{
					AgentDatabase agentDb = (AgentDatabase)agentContainer;

					IData agentObject = agentDb.getAgentObject();
					// An agent whose agent object lacks the property, or whose property value is
					// null, is left out rather than raising an error.
					Property agentClassificationProperty = agentObject.getProperty(classificationKey);
					if (agentClassificationProperty != null)
					{
						Object agentClassificationValue = agentClassificationProperty.getValue();
						if (agentClassificationValue != null)
						{
							String strAgentClassificationValue = agentClassificationValue.toString();
							// The match is exact and case-sensitive on the value's toString, so a
							// null classificationValue never matches.
							if (strAgentClassificationValue.equals(classificationValue))
							{
								Vector objects = agentContainer.getObjects(type);
								returnedObjects.addAll(objects);
							}
						}
					}	
				}
			}
		}

		return returnedObjects;
	}
	
	public static List getObjectsFromAllAgentsWithName(
										IContainer container,
										String type, 
										String agentName) throws XError
	{
		return getObjectsFromAllAgentsWithClassification(container, type, "Name", agentName);
	}
	
	public static List getObjectsFromAllAgentsOfHost(
										IContainer container,
										String type, 
										String hostname) throws XError
	{
		// Filters on the agent object's "Host" property, unlike the OfHost variants, which compare
		// the database host name.
		return getObjectsFromAllAgentsWithClassification(container, type, "Host", hostname);
	}
	
	
	public static List getObjectsFromAllAgentsOfHostWithClassification(
													IContainer container, 
													String type, 
													String hostname,
													String classificationKey, 
													String classificationValue) throws XError
	{
		Vector returnedObjects = new Vector();
		Object agentGUIDs[] = container.getAgentIdsInDomain();

		for (int i=0; i < agentGUIDs.length; i++)
		{
			if (agentGUIDs[i] instanceof GUID)
			{
				IContainer agentContainer = container.getAgentContainerFromDomain((GUID)agentGUIDs[i]);

				if (agentContainer != null && agentContainer instanceof AgentDatabase)
				{
					AgentDatabase agentDb = (AgentDatabase)agentContainer;
					// The host name must match exactly before the classification property is read
					// at all.
					if (agentDb.getHostName().equals(hostname))
					{

						IData agentObject = agentDb.getAgentObject();
						Property agentClassificationProperty = agentObject.getProperty(classificationKey);
						if (agentClassificationProperty != null)
						{
							Object agentClassificationValue = agentClassificationProperty.getValue();
							if (agentClassificationValue != null)
							{
								String strAgentClassificationValue = agentClassificationValue.toString();
								if (strAgentClassificationValue.equals(classificationValue))
								{
									Vector objects = agentContainer.getObjects(type);
									returnedObjects.addAll(objects);
								}
							}
						}	
					}
				}
			}
		}

		return returnedObjects;
	}
	
	public static List getObjectsFromAllAgentsOfHostWithName(
										IContainer container,
										String type, 
										String hostname,
										String agentName) throws XError
	{
		// For example, hostname "h1" with agentName "a1" keeps only AgentDatabase agents on "h1"
		// whose "Name" property reads "a1".
		return getObjectsFromAllAgentsOfHostWithClassification(container, type, hostname, "Name", agentName);
	}
}
