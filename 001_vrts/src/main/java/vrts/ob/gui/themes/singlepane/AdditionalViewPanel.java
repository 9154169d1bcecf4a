/*
 * Holds at most one view component at a time in the center of a border layout, tagging it with a
 * FIXED_MENU client property that records how persistent it is. The add methods replace whatever
 * is shown and fire event codes 8 then 7 for the new view. deaf and listen bracket a batch of
 * changes: deaf snapshots the current view and clears the enabled and disabled markers, and listen
 * compares that snapshot with the result to fire events. remove and resetUIComponents cooperate
 * through m_lastRemovedView, so an app-persistent view that is removed comes back when the panel
 * is reset.
 */
package vrts.ob.gui.themes.singlepane;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventHelper;

public class AdditionalViewPanel extends JPanel {
	/**
	 * The only view shown; every add, reset and event in this class is relative to it. remove
	 * leaves it pointing at the removed view.
	 */
	IView m_currentView = null;

	/**
	 * Snapshot taken by deaf and cleared at the end of listen; listen compares it with
	 * m_currentView.
	 */
	IView m_oldView = null;

	/**
	 * Set by setEnabled when the current view goes from enabled to disabled, and m_enabledView for
	 * the reverse, between deaf and listen; deaf resets both.
	 */
	IView m_disabledView = null;

	IView m_enabledView = null;

	/**
	 * An app-persistent view taken out by remove, kept so that resetUIComponents can put it back.
	 */
	IView m_lastRemovedView = null;

	/**
	 * String values of the FIXED_MENU client property; GUIContentPanel's int APP_PERSISTENT maps
	 * to the first and every other int maps to EXT_PERSISTENT.
	 */
	private static final String APP_PERSISTENT = "AppPersistent";

	private static final String EXT_PERSISTENT = "ExtPersistent";

	private static final String NON_PERSISTENT = "NonPersistent";

	public AdditionalViewPanel() {
		super(new BorderLayout());
	}

	public void addView(IView newView) {
		// Re-adding the view already shown does nothing, so its events do not fire twice.
		if (newView == null || newView == m_currentView) {
			return;
		}
		JComponent jc = newView.getViewComponent();
		if (jc == null) {
			return;
		}
		// Views added this way are always tagged non-persistent, which lets resetUIComponents
		// discard them.
		jc.putClientProperty("FIXED_MENU", NON_PERSISTENT);
		SwingUtilities.updateComponentTreeUI(jc);
		// removeAll keeps the panel at one child by dropping whatever view was shown before.
		removeAll();
		m_currentView = newView;
		jc.setVisible(true);
		super.add(jc, BorderLayout.CENTER);
		EventHelper.fireViewEvent(this, m_currentView, 8);
		EventHelper.fireViewEvent(this, m_currentView, 7);
	}

	public void addInitialView(IView newView, int persistenceStatus) {
		if (newView == null || newView == m_currentView) {
			return;
		}
		JComponent jc = newView.getViewComponent();
		if (jc == null) {
			return;
		}
		if (persistenceStatus == GUIContentPanel.APP_PERSISTENT) {
			jc.putClientProperty("FIXED_MENU", APP_PERSISTENT);
		} else {
			// both EXT_PERSISTENT and NON_PERSISTENT are alike, they need
			// to
			// refresh in both cases till an AP ( which is persistent) is
			// shown in the
			// additional panel.
			jc.putClientProperty("FIXED_MENU", EXT_PERSISTENT);
		}
		removeAll();
		m_currentView = newView;
		jc.setVisible(true);
		super.add(jc, BorderLayout.CENTER);
		EventHelper.fireViewEvent(this, m_currentView, 8);
		EventHelper.fireViewEvent(this, m_currentView, 7);
	}

	public void deaf() {
		m_oldView = m_currentView;
		m_disabledView = null;
		m_enabledView = null;
	}

	public void listen() {

		if (m_oldView != m_currentView) {

			if (m_oldView != null) {
				EventHelper.fireViewEvent(this, m_oldView, 6);
				EventHelper.fireViewEvent(this, m_oldView, 9);
			}

			if (m_currentView != null) {
				EventHelper.fireViewEvent(this, m_currentView, 8);
				EventHelper.fireViewEvent(this, m_currentView, 7);
			}

		}

		// An unchanged, non-null view gets code 13 instead of the 8/7 pair; for example, deaf with
		// A shown and listen with A still shown fires only 13 for A, plus 15 or 14 if its enabled
		// state flipped.
		if (m_oldView == m_currentView && m_oldView != null) {
			EventHelper.fireViewEvent(this, m_currentView, 13);
		}
		if (m_disabledView != null) {
			// Codes 15 and 14 go to m_currentView; setEnabled records only a view that was current
			// at the moment of the call.
			EventHelper.fireViewEvent(this, m_currentView, 15);
		}
		if (m_enabledView != null) {
			EventHelper.fireViewEvent(this, m_currentView, 14);
		}
		// Only the snapshot is cleared; the enabled and disabled markers stay until the next deaf.
		m_oldView = null;
	}

	synchronized void resetUIComponents() {
		if (m_currentView != null) {
			JComponent jc = m_currentView.getViewComponent();
			// Views tagged AppPersistent or ExtPersistent stay in place, and nothing else changes.
			if (!jc.getClientProperty("FIXED_MENU").equals(NON_PERSISTENT)) {
				// if non-persistent then currentView is removed.
				return;
			}
			super.remove(m_currentView.getViewComponent());
		}
		if (m_lastRemovedView != null) {
			// Restoring goes through addInitialView, which fires 8 and 7 again and retags the view
			// as AppPersistent.
			addInitialView(m_lastRemovedView, GUIContentPanel.APP_PERSISTENT);
			m_currentView = m_lastRemovedView;
			m_lastRemovedView = null;
		} else {
			m_currentView = null;
		}
	}

	public void add(IView view) {
		addView(view);
	}

	public synchronized void remove(IView view) {
		if (view == m_currentView) {
			if (view.getViewComponent().getClientProperty("FIXED_MENU").equals(
					APP_PERSISTENT)) {
				m_lastRemovedView = view;
			}
			JComponent jc = m_currentView.getViewComponent();
			super.remove(jc);
			jc.setVisible(true);
		}
	}

	public void setEnabled(IView view, boolean enabled) {
		if (view == null) {
			return;
		}
		if (view != m_currentView) {
			return;
		}
		JComponent jc = view.getViewComponent();
		if (jc == null) {
			return;
		}
		boolean wasEnabled = jc.isEnabled();
		jc.setEnabled(enabled);
		// Only real transitions are recorded; setting a view to the state it already has leaves
		// both markers untouched.
		if (enabled && !wasEnabled) {
			m_enabledView = view;
		}
		if (!enabled && wasEnabled) {
			m_disabledView = view;
		}

	}

	public void setDefault(IView view) {
	}

	/**
	 * Returns the currently active view object.
	 */
	IView getActiveView() {
		return m_currentView;
	}

	Enumeration getViews() {
		Vector v = new Vector();
		if (m_currentView != null) {
			v.addElement(m_currentView);
		}
		return v.elements();
	}
}
