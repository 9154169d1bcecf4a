package vrts.ob.common.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class is used to store the agent information.
 */

public class SystemInfo
{
	private boolean m_debug = false;
	private HashMap m_agents;
	private HashMap m_agentInfoMap;
	private Logger m_logger = null;

	/** 
	 * Class constructor, which is used to store the agent
	 *  information in a HashMap.
	 *
	 *  @param domainContainer Container object.
	 */
	public SystemInfo(IContainer domainContainer)
	{
		m_agents = new HashMap();
		m_agentInfoMap = new HashMap();

		VEALogManager logManager = VEALogManager.getInstance();
		m_logger = logManager.getLogger("vrts.ob.ci.utils");

		if (domainContainer != null)
		{
			this.updateAgents(domainContainer);
		}
	}

	/**
	 * Method used to update the agent objects.
	 *
	 * @param domainContainer Container object to get
	 *  the agent objects.
	 */
	public void updateAgents(IContainer domainContainer)
	{
		Vector agents = null;
		try
		{
			agents = domainContainer.getObjects("VRTS_Agent");

			if (agents == null)
			{
				return;
			}

			Iterator iter = agents.iterator();
			while (iter.hasNext())
			{
				IData agent = (IData) iter.next();
				if (agent != null)
				{
					GUID agentID =
						(GUID) agent
							.getProperty("TRANSIENT_ID")
							.getValue();

					Uint32 agentState = (Uint32) agent.getProperty(
							"State").getValue();

					int iAgent = agentState.intValue();

					// agents in state 0 are skipped
					if (iAgent != 0)
					{
						if (!m_agents.containsKey(agentID))
						{
							m_agents.put(agentID, agent);
						}
					}
				}
			}
		}
		catch (XError e)
		{
			m_logger.log(Level.SEVERE, "updateAgents failed.", e);
		}
	}

	/**
	 * Method used to get the Hashmap which contains the
	 * agent objects.
	 *
	 * @return HashMap  Returns the Hashmap which contains the
	 *                 agent objects.
	 */
	public HashMap getAgents()
	{
		return m_agents;
	}


	/**
	 * Method used to get the Agent Information for the given agent Id.
	 *
	 * @param agentID Agent object ID.
	 * @return AgentInfo  Returns the AgentInfo object, or null if the agent is unknown.
	 */
	public AgentInfo getAgentInfo(GUID agentID) 
	{
		AgentInfo agentInfo = (AgentInfo) m_agentInfoMap.get(agentID);
		if (agentInfo == null)
		{ // create one
		  IData agent = (IData) m_agents.get( agentID);

		  if( agent == null)
		  {
			return null;
		  }	

			String agentName = agent.getProperty("Name").getValue().toString();
			agentInfo = new AgentInfo(agentName, agent, m_debug);
			m_agentInfoMap.put(agentID, agentInfo);
		}

		return agentInfo;
	}


	/**
	 * Method used to remove the agent object for the given agent Id.
	 *
	 * @param agentID Agent object ID.
	 */
	public void cleanUp(GUID agentID)
	{
	  if(m_agents.containsKey(agentID))
	  {
		AgentInfo agentInfo = (AgentInfo)m_agentInfoMap.remove(agentID);
		m_agents.remove(agentID);
		if (agentInfo != null)
		{
			agentInfo.cleanUp();
		}
	  }
	}

	/**
	 * Method used to get the agent object for the given agent Id.
	 *
	 * @param agentId Agent object ID.
	 * @return IData The agent object.
	 */
	public IData getAgent(GUID agentId)
	{
		if (m_agents.containsKey(agentId))
		{
			return (IData)m_agents.get(agentId);
		}

		return null;
	}

	/**
	 * Method used get isDebug
	 * @return the debug flag
	 */
	public boolean isDebug()
	{
		return m_debug;
	}

	/**
	 * Method used set isDebug
	 * @param m_debug the debug flag
	 */
	public void setDebug(boolean m_debug)
	{
		this.m_debug = m_debug;
	}
}
