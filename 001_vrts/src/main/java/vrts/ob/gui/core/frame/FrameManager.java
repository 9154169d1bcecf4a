package vrts.ob.gui.core.frame;

import java.awt.Component;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import vrts.ob.gui.utils.Reflection;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.subsidary.SecondaryFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.ThemeManager;
import vrts.ob.gui.themes.multitheme.ConnectionContentStore;
import vrts.ob.gui.utils.ExtensionUtility;

/**
 * FrameManager is a singleton class that manages
 * all frame construction and access. It is the central repository for
 * all frames created. No frame should be created without using this class.
 *
 */
public class FrameManager
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static FrameManager m_instance = new FrameManager();
    private IFrame m_mainFrame = null;
    // framestore stores all (frames - including main) created
    private FrameStore m_frameStore = null;
    /**
     * Null until setActiveFrame is called, and null again if it is called with null.
     */
    private IFrame m_activeFrame = null;
    // Hashtable keyed by theme with a restrictor value
    private Hashtable m_viewRestrictorTable = null;

    // set to true when shutdown is initiated
    private boolean m_isShuttingDown;

    /**
     * Singleton Constructor
     */
    private FrameManager()
    {
        super();
        // create a frame store to hold all the created frames
        m_frameStore = new FrameStore();
        // Keyed by theme. Frames are reached through getTheme, so a frame whose theme changes
        // loses its restrictor.
        m_viewRestrictorTable = new Hashtable();
    }

    /**
     * getInstance
     *
     * @return FrameManager
     */
    public static FrameManager getInstance()
    { return m_instance; }

    /**
     * call createFrame(FrameConfiguration config, String title)
     * @see createFrame()
     * @param config FrameConfiguration
     * @return IFrame
     */
    public IFrame createFrame(FrameConfiguration config)
    { return createFrame(config, null); }

    /** Use this method to really create a second Frame.
     *  This is the only place where a Frame should be constructed.
     *  @param config FrameConfiguration read from the file
     *  @title String to put on the title bar
     *  @return IFrame
     */
    public IFrame createFrame(FrameConfiguration config, String title)
    {
        // Every frame made here is stored. removeFrame must be called to drop it from the store.
        IFrame frame = new SecondaryFrame(config, title);

        // store this in the store
        m_frameStore.addFrame(frame);
        return frame;
    }

    /** no arguments implies a default configuration
     * @return IFrame
     */
    public IFrame createDefaultFrame()
    {
        return createFrame(new FrameConfiguration());
    }

    /**
     * remove the frame from store and theme from theme manager
     *
     * @param frame IFrame
     */
    public void removeFrame(IFrame frame)
    {
        // remove the child frame from the frame manager
        m_frameStore.removeFrame(frame);
        // remove the theme corresponding to this from the themestore
        ThemeManager.getInstance().remove(frame.getTheme());
        // Frame and theme are cleaned up together so no restrictor outlives its frame's theme.
        m_viewRestrictorTable.remove(frame.getTheme());
    }

    /** this is called by the integrator
     * to set a main frame from the integrator.
     * never get from integrator
     * never create here
     * create before integration
     * add here
     * @param frame IFrame
     */
    public void setMainFrame(IFrame frame)
    {
        // set the main frame as the newly constructed 'frame' passed in
        m_mainFrame = frame;

        // The store ignores duplicates, so calling this twice with the same frame adds it once. A
        // previous main frame stays in the store.
        m_frameStore.addFrame(m_mainFrame);
    }

    /** Use this method to access the mainframe. The integrator may have
     * called setMainFrame() before to construct the frame
     * @return IFrame
     */
    public IFrame getMainFrame()
    {
        return m_mainFrame;
    }

    /**
     * get the FrameStore.
     * The store can be used as an iterator.
     * @return FrameStore
     */
    public FrameStore getFrameStore()
    {
        return m_frameStore;
    }

    /**
     * Resolution order: the component itself, then its window ancestor if that is a stored IFrame,
     * then the nearest ITheme or IFrame up the parent chain.
     */
    public IFrame getFrameForComponent(Component comp)
    {
        // traceback the component and get the sitting IFrame
        // unexpected behavior if not sitting on one
        if (comp instanceof IFrame)
            return (IFrame)comp;

        // A window that is an IFrame but not in the store is ignored, and the parent walk
        // continues.
        Window window = SwingUtilities.getWindowAncestor(comp);

        if (window != null)
        {
            // means it is a window
            if ((window instanceof vrts.ob.gui.core.frame.IFrame) &&
                    (m_frameStore.contains((IFrame)window)))
                return (IFrame)window;
        }

        Component parentComp = comp.getParent();

        // Stops at the first ITheme, Window or root. A Window that is not an IFrame yields null.
        while ((parentComp != null) && !(parentComp instanceof ITheme))
        {
            parentComp = parentComp.getParent();
            if (parentComp == null)
                break;
            if (parentComp instanceof ITheme)
                break;
            if (parentComp instanceof Window)
                break;
        }

        if (parentComp != null)
        {
            if (parentComp instanceof ITheme)
                return ((ITheme)parentComp).getParentFrame();
            else if (parentComp instanceof vrts.ob.gui.core.frame.IFrame)
                return (IFrame)parentComp;
            else
                // unexpected behavior
                return null;
        } else
            return null;
    }

    /**
     * Method getFrameForView
     *
     * @param      view            an IView
     *
     * @return     a IFrame
     *
     */
    public IFrame getFrameForView(IView view)
	{
		if (view == null)
			return null;
		// The view component is expected to be non-null; otherwise getFrameForComponent throws.
		return getFrameForComponent(view.getViewComponent());
	}


	/**
	 * gets the active frame.
	 * @return IFrame
	 */
	public IFrame getActiveFrame()
	{
		return m_activeFrame;
	}

	/**
	 * sets the active frame.
	 * @param frame
	 */
	public void setActiveFrame(IFrame frame)
	{
		// Stored before the null check, so passing null clears the active frame.
		m_activeFrame = frame;
		if(frame == null)
			return;

		// let the menu bar of the active frame reset its
		// default properties object

		JMenuBar menuBar = frame.getJMenuBar();
		// Only ISISMenuBar implementations reset their default properties.
		if(menuBar != null && (menuBar instanceof ISISMenuBar))
		{
			((ISISMenuBar)menuBar).setDefaultPropertiesObject();
		}
	}

    /** called by the Integrator.
     * @param frame IFrame
     * @param obj IData
     */
    public void setInitialContext(IFrame frame, IData obj)
    {
        // fire the event
        EventHelper.fireInitialContextChanged(frame, obj, 0);
    }

    /**
     * @param frame IFrame
     * @param restrictor IViewRestrictor
     */
    public void addViewRestrictor(IFrame frame, IViewRestrictor restrictor)
    {
        // make an entry in the table
        m_viewRestrictorTable.put(frame.getTheme(), restrictor);
    }

    /**
     * @param theme ITheme
     * @param restrictor IViewRestrictor
     */
    public void addViewRestrictor(ITheme theme, IViewRestrictor restrictor)
    {
        // make an entry in the table
        m_viewRestrictorTable.put(theme, restrictor);
    }

    /**
     * @param theme ITheme
     * @return IViewRestrictor
     */
    public IViewRestrictor getViewRestrictor(ITheme theme)
    {
        return (IViewRestrictor)m_viewRestrictorTable.get(theme);
    }

    /**
     * @param frame IFrame
     * @return IViewRestrictor
     */
    public IViewRestrictor getViewRestrictor(IFrame frame)
    {
        return (IViewRestrictor)m_viewRestrictorTable.get(frame.getTheme());
    }

    // check to see who the even is to be fired uponn
    public boolean isPertinentEvent(ContextChangeEvent evt, GUID pertinentID)
    {
        // The event source must be a Component, or this cast throws.
        Component c = (Component)evt.getSource();
        IFrame frame = getFrameForComponent(c);

        // ideally it should be a part of a frame
        if (frame == null)
            // do let it happen
            return true;

        if (frame.getID().equals(pertinentID))
            return true;

        return false;
    }

    public ITheme getThemeForComponent(Component c)
    {
        // Returns the component itself if it is an ITheme, otherwise its nearest ITheme ancestor,
        // or null.
        while ((c != null) && !(c instanceof ITheme))
        {
            c = c.getParent();
            if (c == null)
                break;
            if (c instanceof ITheme)
                break;
        }

        if (c != null)
        {
            if (c instanceof ITheme)
                return ((ITheme)c);
            else
                // unexpected behavior
                return null;
        } else
            return null;
    }

    // check to see who the even is to be fired uponn
    public boolean isPertinentEvent(ContextChangeEvent evt, Component targetComp)
    {
        // A target outside any frame accepts every event, but an event from an orphan source is
        // rejected.
        IFrame frame = getFrameForComponent(targetComp);

        // ideally it should be a part of a frame
        if (frame == null)
            // do let it happen
            return true;

        IFrame evtFrame = getFrameForComponent((Component)evt.getSource());

        if (evtFrame == null)
            // event fired from an orphan component
            // ignore
            return false;

        if (evtFrame.getID().equals(frame.getID()))
            return true;

        return false;
    }

    public ConnectionContentStore getConnectionContentStore(IContainer db)
    {
        // Depth 2 is the direct caller of this method. Its class loader decides whether the call
        // is allowed.
        ClassLoader callerClassLoader = Reflection.getCallerClass(2).getClassLoader();
        String id = null;
        // Callers loaded by the framework's own loader are rejected with an exception. Callers
        // from other non-extension loaders get null.
        if (callerClassLoader == Integrator.class.getClassLoader()) //Not allowed to use this api from within the framework
        {
            throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");
        } else if (callerClassLoader instanceof LocalExtensionClassLoader)
        {
            // The extension loader's id must equal the GUID string of a stored frame for a store
            // to be found.
            id = ((LocalExtensionClassLoader)callerClassLoader).getID();
        } else
            id = null;

        if (id == null)
            return null;

        IFrame frame = null;

        // The first frame whose ID string matches wins.
        for (Enumeration enumeration = m_frameStore.getFrames(); enumeration.hasMoreElements();)
        {
            IFrame candidate = (IFrame)enumeration.nextElement();
            if (candidate.getID().toString().equals(id))
            {
                frame = candidate;
                break;
            }
        }

        if (frame == null)
            return null;

        // Returns null when no frame matches, and otherwise whatever the frame's content manager
        // returns.
        return frame.getFrameContentManager().getContentStoreForConnection(db);
    }

    public Enumeration _getFrameStore()
    {
        return m_frameStore.getFrames();
    }

    public boolean _isShuttingDown()
    {
        return m_isShuttingDown;
    }

    /**
     * Only records the flag; nothing here acts on it.
     */
    public void _setShuttingDown(boolean b)
    {
        m_isShuttingDown = b;
    }

    public void removeViewRestrictor(ITheme theme)
    {
        m_viewRestrictorTable.remove(theme);
    }
}
