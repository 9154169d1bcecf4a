package vrts.ob.gui.core.runtime;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.JApplet;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.ToolBarStore;
import vrts.ob.gui.utils.Debug;

/**
 * Class: OBGUI_Applet
 * Description: Provides the entity of the OB GUI when run in an applet context.
 */
public class OBGUI_Applet extends JApplet implements RuntimeContainer {

	private JMenuBar m_appMenuBar;
	private JToolBar m_appToolBar;

	/**
	 * Method to initialize main applet
	 */
	public void init() {

		if( Environment.debug ) {
			Debug.write("Initializing the Applet");
		}

		m_appMenuBar = new JMenuBar();
		setJMenuBar(m_appMenuBar);

		getContentPane().setLayout(new BorderLayout());
		m_appToolBar = new JToolBar();
		getContentPane().add(m_appToolBar, BorderLayout.NORTH);

		Environment.setRuntimeContainer(this);
		// An applet does no command line parsing, so skin and debug are set directly here.
		Environment.setCurrentSkin("vrts.ob.gui.isis.ISISSkin");
		Environment.setDebug(true);

		Controller.initializeController();
	}

	/**
	 * Method to start main applet
	 */
	public void start() {
		if( Environment.debug ) {
			Debug.write("Starting the Applet");
		}
	}

	/**
	 * Method to stop main applet
	 */
	public void stop() {
		if( Environment.debug ) {
			Debug.write("Stopping the Applet");
		}
	}

	/**
	 * Method to destroy main applet
	 */
	public void destroy() {
		if( Environment.debug ) {
			Debug.write("Destroying the Applet");
		}
		// Shutdown is asked for with status 1 whenever the applet is destroyed.
		Controller.getController().shutdown(1);
	}

	/**
	 * set title of the applet
	 * @param titleText title text
	 */
	public void setTitleText(String titleText) {
		if( Environment.debug ) {
			Debug.write("Cannot set a title for an Applet");
		}
	}

	/**
	 * set status text at applet context
	 * @param statusText status text
	 */
	public void setStatusText(String statusText) {
		// Status text goes to the browser through the applet context.
		getAppletContext().showStatus(statusText);
	}

	/**
	 * set the icon at the applet context
	 * @param appIcon Icon image
	 */
	public void setContainerIcon(Image appIcon) {
		if( Environment.debug ) {
			Debug.write("Cannot set the icon for an Applet");
		}
	}

	/**
	 * Return the applet menu bar
	 * @return applet menue bar
	 */
	public JMenuBar getAppMenuBar() {
		return m_appMenuBar;
	}

	/**
	 * Return the applet toolbar
	 * @return applet toolbar
	 */
	public ToolBarStore getAppToolbars() {
		// A new store wrapping the same toolbar is returned on each call.
		ToolBarStore tbs = new ToolBarStore(m_appToolBar);
		return tbs;
	}

	/**
	 * Return the parent container
	 * @return parent container
	 */
	public Container getParentContainer() {
		return this;
	}

	/**
	 * Return the parent frame
	 * @return parent frame
	 */
	public Frame getParentFrame() {
		// An applet has no owning frame, so a fresh unshown Frame is made on every call.
		return new Frame();
	}
}
