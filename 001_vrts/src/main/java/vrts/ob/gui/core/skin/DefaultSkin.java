/*
 * Default answers for the skin methods, so a subclass need only override what it changes; the
 * class is abstract and cannot be created directly. Most getters return null. The exceptions are a
 * fixed title "OB GUI", an empty-string name, a new empty about panel and a shutdown that returns
 * true. init and skinStartup do nothing.
 */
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

public abstract class DefaultSkin implements ISkin, SkinConstants {

public JPanel getSplashScreen() {
    return null;
}


public void init(HashMap property) {
}


public String getTitleText() {
    return "OB GUI";
}


/**
 * Unlike most getters here, builds a new empty panel on each call and never returns null.
 */
public JPanel getAboutBox() {
    return new JPanel();
}


public URL getProductURL() {
    return null;
}


public INavigationView getNavigationalView() {
    return null;
}


public IView[] getAdditionalViews() {
    return null;
}


public JButton[] getToolBarItems() {
    return null;
}


public JMenu[] getMenuBarItems() {
    return null;
}


public ConnectAction getConnectAction() {
    return null;
}


public DisconnectAction getDisconnectAction() {
    return null;
}


public void skinStartup() {
}


/**
 * Returns true for any status; the value is never read.
 */
public boolean shutdown(int status) {
    return true;
}


public String getName() {
    return "";
}


public javax.swing.ImageIcon getIcon() {
    return null;
}


public IClientExtension getMasterExtension() {
    return null;
}


public Vector getActiveConnections() {
    return null;
}


public Object getProperty(Object key) {
    return null;
}

}
