package vrts.ob.gui.core.frame;

import java.awt.event.WindowListener;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.core.ToolBarStore;
import vrts.ob.gui.core.integration.ActionMenuCache;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IQAPLocationHandler;

/**
 * IFrame is the interface that <br>
 * defines the services that are typical of a frame.<p>
 * Typically the interface shouls define what is seen by any object
 * that constructs a component from such a frame.<p>
 *
 *
 */
public interface IFrame
{
	/**
	 * Method getJMenuBar
	 *
	 * @return   a JMenuBar
	 */
    public JMenuBar         getJMenuBar();

    /**
     * Gets the toolbar of the frame, if any.
     * @return JToolBar
     */
    public JToolBar             getToolBar();

    /**
     * As a replacement for ToolBarManager
     * @return ToolBarStore
     */
    public ToolBarStore getToolBarStore();
	/**
	 * Method getStatusBar
	 *
	 * @return   a ISISStatusBar
	 */
	public ISISStatusBar    getStatusBar();

	/**
	 *
	 * @param key String
	 * @return Object
	 */
	public Object           getProperty(String key);

	/**
	 * Method addWindowListener
	 *
	 * @param    listener            a  WindowListener
	 *
	 */
	public void addWindowListener(WindowListener listener);

	/**
	 * Method getInitialContext
	 *
	 * @return   a IFrameContext
	 */
	public IFrameContext getInitialContext();

	/**
	 * Method getSelectionContext
	 *
	 * @return   a IFrameContext
	 */
	public IFrameContext getSelectionContext();

	/**
	 * Method getCurrentContext
	 *
	 * @return   a IFrameContext
	 */
	public IFrameContext getCurrentContext();

	/**
	 * Method getTheme
	 *
	 * @return   a ITheme
	 */
	public ITheme getTheme();

	/**
	 * Method getID
	 *
	 * @return   a GUID
	 */
	public GUID getID();

	/**
	 * Method getFrameContentManager
	 *
	 * @return   a FrameContentManager
	 */
	public FrameContentManager getFrameContentManager();

    /** Gets the action menu cache of the frame
     *
     * @return ActionMenuCache
     */
    public ActionMenuCache getActionMenuCache();

    /**
     * @return IQAPLocationHandler
     */
    public IQAPLocationHandler getQAPLocationHandler();

    /**
     * Gets the URL bar of the frame; it may or may not be present.
     * @return ISISURLBar
     */
    public ISISURLBar getURLBar();

    /**
     * FrameManager keys view restrictors by theme, so changing the theme detaches the frame from
     * its restrictor.
     */
    public void setTheme(ITheme theme);

    /**
     *
     * @return FrameConfiguration
     */
    public FrameConfiguration getConfig();
}
