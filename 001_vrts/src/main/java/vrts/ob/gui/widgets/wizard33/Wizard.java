/*
 * Shows a modal or modeless dialog that hosts one wizard page at a time, supplied by a
 * WizardController, with a ControlBar along the bottom and the page in the centre. Button
 * listeners are created lazily as ControlBarAction instances; each forwards its event to the
 * controller and, for Next and Previous, swaps in the page the controller returns. start() asks
 * the controller for the first page and may move past it to the next one before showing it. The
 * width and height fields only grow: adjustSize and the overridden setSize(Dimension) raise them,
 * but neither lowers them.
 */
package vrts.ob.gui.widgets.wizard33;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import vrts.common.ui.util.DialogUtility;
import vrts.help.viewer.VxHelpViewer;
import vrts.ob.common.wizard.DefaultWizardCallback;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.IWizardPage;
import vrts.ob.common.wizard.PageNotCreatedException;
import vrts.ob.common.wizard.PageNotFoundException;
import vrts.ob.common.wizard.SamePageException;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.OS;

public class Wizard extends JDialog {

	/**
	 * The order must match the ControlBarAction constants, CUSTOM = 0 through CANCEL = 6, because
	 * the type value is used as an index here for the debug trace.
	 */
	static final String[] ACTION_STRINGS = { "CUSTOM", //$NON-NLS-1$
			"NEXT", //$NON-NLS-1$
			"PREVIOUS", //$NON-NLS-1$
			"SKIP", //$NON-NLS-1$
			"FINISH", //$NON-NLS-1$
			"HELP", // $NON-NLS-1$
			"CANCEL" // $NON-NLS-1$
	};

	private ControlBarAction m_nextAction;

	private ControlBarAction m_previousAction;

	private ControlBarAction m_skipAction;

	private ControlBarAction m_finishAction;

	private ControlBarAction m_helpAction;

	private ControlBarAction m_cancelAction;

	private ControlBar m_controlBar;

	/**
	 * The controller driving this wizard.
	 */
	WizardController m_wizardController;

	private JPanel m_contentPanel;

	/**
	 * The parent frame of this dialog.
	 */
	private IFrame m_parentFrame;

	/**
	 * The container panel for the current page.
	 */
	private JPanel m_pageContainer;

	private IOperationResult m_operationResult;

	//Default wizard dimensions
	public static final int DEFAULT_MIN_WIDTH = 550;

	public static final int DEFAULT_MIN_HEIGHT = 400;

	public static final int MAX_PAGE_PREFERRED_WIDTH = 900;

	/**
	 * Largest size accepted so far; adjustSize and setSize(Dimension) compare new sizes against
	 * these and only ever increase them.
	 */
	private int width = DEFAULT_MIN_WIDTH; //using default

	private int height = DEFAULT_MIN_HEIGHT;

	/**
	 * Holds this dialog so that pages the controller reports as loaded get it as their parent
	 * wizard.
	 */
	WizardCallback m_callback;

	/**
	 * @param wizardController
	 *            The controller driving this wizard.
	 * @param parentFrame
	 *            Dialog parent frame.
	 * @param title
	 *            Wizard dialog title.
	 * @param isModal
	 */
	public Wizard(WizardController wizardController, IFrame parentFrame,
			String title, boolean isModal) {
		// The IFrame is cast to Frame for the JDialog owner, so a non-null parent must be an AWT
		// Frame or the cast fails.
		super((Frame) parentFrame, title, isModal);

		m_parentFrame = parentFrame;

		m_wizardController = wizardController;

		m_callback = new WizardCallback(this);

		initComponents();
	}

	private void initComponents() {

		// The dialog can be resized only on Linux; on other systems its size comes from pack() and
		// the setSize logic below.
		if (OS.isLinux()) {

			setResizable(true);
		} else {
			setResizable(false);

		}

		m_contentPanel = new JPanel(new BorderLayout(5, 5));

		m_pageContainer = new JPanel(new BorderLayout());

		m_controlBar = new ControlBar(this);

		m_contentPanel.add(m_controlBar, BorderLayout.SOUTH);

		m_contentPanel.add(m_pageContainer, BorderLayout.CENTER);

		setContentPane(m_contentPanel);

		// This is the two-int setSize, not the Dimension overload defined below, so the width and
		// height fields are left unchanged; pack() then sizes the dialog to its preferred size.
		setSize(DEFAULT_MIN_WIDTH, DEFAULT_MIN_HEIGHT);

		pack();

		// Escape calls the controller's onCancel but does not dispose the dialog, unlike the
		// Cancel button. Because the if has no braces, only the message line depends on the debug
		// flag; the exception itself is always written.
		AbstractAction escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				try {
					m_wizardController.onCancel();
				} catch (Exception e1) {
					if (Environment.debug)
						Debug.write("Cancel failed - " + e1.getMessage());
					Debug.write(e1);
				}
			}
		};

		((JComponent) getContentPane()).getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		((JComponent) getContentPane()).getActionMap().put("cancel",
				escapeAction);

		// Centre on the owner first, then let DialogUtility pull the dialog back onto the screen
		// if it would spill over an edge.
		setLocationRelativeTo((Frame) m_parentFrame);
		DialogUtility.ensureFitToScreen(this);

	}

	/**
	 * Each getActionFor method builds its ControlBarAction on first call and returns that same
	 * instance on every later call.
	 */
	public ActionListener getActionForPrevious() {
		if (m_previousAction == null)
			m_previousAction = new ControlBarAction(ControlBarAction.PREVIOUS);

		return m_previousAction;
	}

	public ActionListener getActionForSkip() {
		if (m_skipAction == null)
			m_skipAction = new ControlBarAction(ControlBarAction.SKIP);

		return m_skipAction;
	}

	public ActionListener getActionForFinish() {
		if (m_finishAction == null)
			m_finishAction = new ControlBarAction(ControlBarAction.FINISH);

		return m_finishAction;
	}

	public ActionListener getActionForCancel() {
		if (m_cancelAction == null)
			m_cancelAction = new ControlBarAction(ControlBarAction.CANCEL);

		return m_cancelAction;
	}

	public ActionListener getActionForHelp() {
		if (m_helpAction == null)
			m_helpAction = new ControlBarAction(ControlBarAction.HELP);

		return m_helpAction;
	}

	public ActionListener getActionForNext() {
		if (m_nextAction == null)
			m_nextAction = new ControlBarAction(ControlBarAction.NEXT);

		return m_nextAction;
	}

	/**
	 * If the controller cannot find or create the target page, the exception goes to the debug log
	 * and the current page stays displayed.
	 */
	public void doCustomAction(String m_componentid) {
		try {
			m_wizardController.onCustomAction(m_componentid);
		} catch (PageNotFoundException e) {
			Debug.write(e);

		} catch (PageNotCreatedException e) {
			Debug.write(e);
		}

	}

	/**
	 * Set current page: invoked by controller.
	 * @param page
	 */
	void setCurrentPage(IWizardPage page) {
		if (Environment.debug) {
			Debug.write("IN Wizard.setCurrentPage() --> "
					+ page.getClass().getName());
		}

		// DefaultWizardPage.showing also calls back into this method when the page has a parent,
		// so one page change can pass through here twice.
		if (page instanceof DefaultWizardPage)
			((DefaultWizardPage) page).setParentWizard(this);
		// Clearing the container first keeps exactly one page in it at a time.
		m_pageContainer.removeAll();

		if (page instanceof Component) {
			m_pageContainer.add((Component) page, BorderLayout.CENTER);
			pack();
		}
		// The page is cast to Component here even when the instanceof check above failed, so every
		// page passed in must be a Component.
		SwingUtilities.updateComponentTreeUI((Component) page);
	}

	/**
	 * @return error code.
	 */
	public IOperationResult getOperationResult() {
		return m_operationResult;
	}

	public void start() {
		IWizardPage startPage = null;
		try {
			// If the controller throws, startPage stays null: no page is shown, but the dialog is
			// still repositioned below.
			startPage = m_wizardController.start();
			String title = startPage.getTitle();
			if (title != null)
				setTitle(title);
		} catch (PageNotFoundException e) {
			if (Environment.debug)
				Debug.write(e);
		} catch (PageNotCreatedException e) {
			if (Environment.debug)
				Debug.write(e);
		}

		if (startPage != null) {
			if (startPage instanceof DefaultWizardPage) {
				((DefaultWizardPage) startPage).setParentWizard(this);
			}
			try {
				// An optional first page that reports isHiding is passed over by asking the
				// controller for the following page. Any failure during that step is logged and
				// the original page is kept.
				if (startPage instanceof DefaultSFWizardPage) {
					if (((DefaultSFWizardPage) startPage).isFirstPage()
							&& ((DefaultSFWizardPage) startPage).isOptional()
							&& ((DefaultSFWizardPage) startPage).isHiding()) {
						startPage = m_wizardController.onNext();
					}
				}
			} catch (Exception e) {
				Debug.write(e.getMessage());
			}
		}
		if (startPage != null) {
			setCurrentPage(startPage);
			adjustSize(startPage);
		}
		Window parentFrame = (Window) m_parentFrame;
		setLocationRelativeTo(parentFrame);

	}

	private class ControlBarAction implements ActionListener {

		// These values are also indexes in ACTION_STRINGS
		static final int CUSTOM = 0;

		static final int NEXT = 1;

		static final int PREVIOUS = 2;

		static final int SKIP = 3;

		static final int FINISH = 4;

		static final int HELP = 5;

		static final int CANCEL = 6;

		private int m_type;

		ControlBarAction(int type) {
			m_type = type;
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent event) {
			if (Environment.debug)
				Debug.write(new StringBuffer().append("IN ControlBarAction.actionPerformed() --> ").append(ACTION_STRINGS[m_type]).toString());

			try {
				// For NEXT and PREVIOUS, the returned page is shown and its title becomes the
				// dialog title. FINISH stores the controller's result before disposing the dialog.
				// CUSTOM falls through to default and does nothing here.
				switch (m_type) {
				case NEXT:
					IWizardPage page = m_wizardController.onNext();
					setCurrentPage(page);
					setTitle(page.getTitle());
					break;
				case PREVIOUS:
					page = m_wizardController.onPrevious();
					setCurrentPage(page);
					setTitle(page.getTitle());
					break;
				case FINISH:
					m_operationResult = m_wizardController.onFinish();
					dispose();
					break;
				case HELP:
					String helpString = m_wizardController.onHelp();
					// The help viewer opens only when the topic is non-null and non-empty.
					if (helpString != null && helpString.length() != 0) {
						VxHelpViewer.getInstance()
								.displayHelpTopic(helpString);
					}
					break;
				case CANCEL:
					m_wizardController.onCancel();
					dispose();
					break;
				default:
					break;
				}
			} catch (PageNotFoundException e1) {
				Debug.write(e1);
			} catch (PageNotCreatedException e2) {
				Debug.write(e2);
			} catch (SamePageException e3) {
				Debug.write(e3);
			}
		}

	}

	// Listener to handle callbacks from controller
	static class WizardCallback extends DefaultWizardCallback {

		private final Wizard wizard;

		/**
		 * The private constructor means only the enclosing Wizard creates callbacks, each bound to
		 * one dialog.
		 */
		private WizardCallback(Wizard wizard) {
			this.wizard = wizard;
		}

		public void wizardPageLoaded(IWizardPage page) {
			if (page instanceof DefaultWizardPage) {
				((DefaultWizardPage) page).setParentWizard(wizard);
			}
		}
	}

	public ControlBar getControlBar() {
		return m_controlBar;
	}

	public void adjustSize(IWizardPage page) {
		Container c = (Container) page;
		DefaultWizardPage pg;

		if (page instanceof DefaultWizardPage)
			pg = (DefaultWizardPage) page;

		// Widening happens only when the page wants more than the current width and less than 900.
		// For example, a preferred width of 600 against 550 gives width 610. A preferred width of
		// 950 leaves the width unchanged.
		if (width < c.getPreferredSize().width
				&& c.getPreferredSize().width < MAX_PAGE_PREFERRED_WIDTH) {
			width = c.getPreferredSize().width + 10;
		}
		// The height must cover the page plus the control bar. With a 420-high page and a 40-high
		// bar, 460 exceeds 400, so height becomes 470. Only the fields change here; the dialog is
		// not resized.
		int controlbarSize = m_controlBar.getPreferredSize().height;
		if (height < c.getPreferredSize().height + controlbarSize) {
			height = c.getPreferredSize().height + 10 + controlbarSize;
		}
	}

	/**
	 * Each dimension is raised independently, and the dialog is resized only if one of them grew.
	 * For example, with 610×470 stored, a request of 700×300 gives super.setSize(700, 470). A
	 * request of 950×300 changes nothing.
	 */
	public void setSize(Dimension d) {
		boolean isChangeInSize = false;
		if (width < d.width && d.width < MAX_PAGE_PREFERRED_WIDTH) {
			width = d.width;
			isChangeInSize = true;
		}
		if (height < d.height) {
			height = d.height;
			isChangeInSize = true;
		}
		if (isChangeInSize)
			super.setSize(width, height);
	}
}
