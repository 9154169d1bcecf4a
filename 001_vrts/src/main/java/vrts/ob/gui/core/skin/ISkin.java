package vrts.ob.gui.core.skin;

import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;

import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.IClientExtension;

/**
 * Customizes the program's title, icons, views, actions, start-up and shut-down. The Controller
 * loads the skin class by name and calls init with the skin configuration before anything else.
 */
public interface ISkin {
/**
 * The other methods run only after this one, so they may depend on what it reads from property.
 */
public void init(HashMap property);

public String getTitleText();

public JPanel getAboutBox();

public URL getProductURL();

public INavigationView getNavigationalView();

public IView[] getAdditionalViews();

public JButton[] getToolBarItems();

public JMenu[] getMenuBarItems();

public ConnectAction getConnectAction();

public DisconnectAction getDisconnectAction();

public void skinStartup();

/**
 * False stops the shut-down.
 */
public boolean shutdown(int status);

public String getName();

public ImageIcon getIcon();

public IClientExtension getMasterExtension();

/**
 * A raw Vector; this interface does not fix its element type.
 */
public Vector getActiveConnections();

/**
 * Value of a key from SkinConstants; null for a key the skin does not know.
 */
public Object getProperty(Object key);
}
