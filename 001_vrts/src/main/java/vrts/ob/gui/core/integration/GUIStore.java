/*
 * Caches, for each IData object, a display icon and name obtained from the main frame's client
 * extension through Integrator. getIcon and getName both go through getStructure. With refresh
 * set, getStructure rebuilds and stores the entry. Otherwise it returns the stored entry and
 * builds one only on a miss. A single store is created lazily by getInstance.
 */
package vrts.ob.gui.core.integration;

import java.util.Hashtable;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.IIcon;

public class GUIStore
{

	private GUIStore()
	{
		m_table = new Hashtable();
	}

	public static GUIStore getInstance()
	{
		if(m_store == null)
			m_store = new GUIStore();
		return m_store;
	}

	/**
	 * On refresh an empty Structure is filled only if the Integrator instance, the client
	 * extension and its common handler are all non-null. The entry is stored even when it stays
	 * empty, so later non-refresh calls return a null icon and name until a refresh succeeds.
	 */
	private Structure getStructure(IData obj, boolean refresh)
	{
		Structure st = null;
		if(refresh)
		{
			st = new Structure(null, null);
			Integrator agent = Integrator.getInstance();
			if(agent != null)
			{
				IFrame m_fr = FrameManager.getInstance().getMainFrame();
				// Returning here stores nothing, so the next call tries to build the entry again.
				if(m_fr == null)
					return null;
				IClientExtension ice = agent.getClientExtension(obj, m_fr.getID().toString());
				if(ice != null)
				{
					ICommon common = ice.getCommonHandler();
					if(common != null)
					{
						ImageIcon displayIcon = null;
						IIcon iconHandler = common.getIconHandler(obj);
						// A missing icon handler leaves the icon null while the name is still set.
						if(iconHandler != null)
							displayIcon = iconHandler.getIcon();
						String displayString = common.getName(obj);
						st.setIcon(displayIcon);
						st.setName(displayString);
					}
				}
			}
			m_table.put(obj, st);
			return st;
		}
		if(!refresh)
		{
			st = (Structure)m_table.get(obj);
			// A cache miss recurses once with refresh true, which builds and stores the entry.
			if(st == null)
				return getStructure(obj, true);
			else
				return st;
		} else
		{
			return st;
		}
	}

	public ImageIcon getIcon(IData obj, boolean refresh)
	{
		// Null is rejected before lookup because Hashtable throws on a null key.
		if(obj == null)
			return null;
		Structure st = getStructure(obj, refresh);
		if(st == null)
			return null;
		else
			return st.getIcon();
	}

	public String getName(IData obj, boolean refresh)
	{
		if(obj == null)
			return null;
		Structure st = getStructure(obj, refresh);
		if(st == null)
			return null;
		else
			return st.getName();
	}

	/**
	 * Mutable holder for one object's icon and name; getStructure fills it through the setters
	 * after constructing it empty.
	 */
	class Structure
	{

		Structure(ImageIcon icon, String name)
		{
			m_icon = icon;
			m_name = name;
		}

		ImageIcon getIcon()
		{
			return m_icon;
		}

		String getName()
		{
			return m_name;
		}

		void setIcon(ImageIcon i)
		{
			m_icon = i;
		}

		void setName(String n)
		{
			m_name = n;
		}

		ImageIcon m_icon;
		String m_name;
	}


	private Hashtable m_table;
	private static GUIStore m_store = null;

}
