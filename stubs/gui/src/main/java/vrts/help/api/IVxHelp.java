/*
 * Stands in for the help viewer's API (vrts.help.api), which can't be had: what the program
 * asks of its help viewer. VxHelpViewer implements it on top of JavaHelp.
 */
package vrts.help.api;

import java.awt.Window;
import java.net.URL;

import javax.swing.ImageIcon;

public interface IVxHelp {
	/**
	 * Opens the viewer on the help set at the given location (a URL, or a file path).
	 */
	public void initializeHelp(String helpsetLocation);

	public void addHelpSet(URL helpsetURL);

	public void removeHelpSet(URL helpsetURL);

	/**
	 * Shows the viewer at the topic with the given map id.
	 */
	public void displayHelpTopic(String id);

	public void displaySearchDlg();

	public void setParentWindow(Window owner);

	public void setIcon(ImageIcon icon);

	public void setTitle(String title);

	public void hideHelpMenu();

	public void enableToolTips(boolean enable);

	/**
	 * Brings the viewer's window in line with the current look and feel.
	 */
	public void updateUI();

	public void closeHelpViewer();
}
