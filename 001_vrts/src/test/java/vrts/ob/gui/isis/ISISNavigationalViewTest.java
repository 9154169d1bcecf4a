/*
 * Checks that an ISISNavigationalView that has been shut down no longer turns a view event into an
 * object selection. Class setup points user.home at a temporary folder, loads icons and installs a
 * proxy IFrame as the main frame. The test gives the view a selection, shuts it down, fires a view
 * event and collects any selections through a VisualEventListener registered on the event
 * infrastructure.
 */
package vrts.ob.gui.isis;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.event.VisualEventListener;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.ImageLoader;

/**
 * A navigational view that is shut down no longer answers view events.
 */
public class ISISNavigationalViewTest {

    @BeforeClass
    public static void home() throws Exception {
        // Pointing user.home at a new temporary folder keeps this run apart from the real home
        // folder.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        ImageLoader.initIcons();
        // names of tree nodes are looked up for the main frame; a stand-in answers only its id
        final GUID id = new GUID();
        FrameManager.getInstance().setMainFrame((IFrame) Proxy.newProxyInstance(
            IFrame.class.getClassLoader(), new Class[] {IFrame.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return method.getName().equals("getID") ? id : null;
                }
            }));
    }

    /**
     * Three empty invokeAndWait calls in a row let work already queued on the event thread run,
     * along with up to two further rounds that it queues, before the test goes on.
     */
    private static void drainEventQueue() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {}
            });
        }
    }

    @Test
    public void shownAfterShutdownFiresNoSelection() throws Exception {
        final ISISNavigationalView view = new ISISNavigationalView();
        // The root is selected and an object is set before shutdown, so the view holds a selection
        // it could publish when the event arrives.
        view.getTreeComponent().setSelectionPath(new TreePath(view.getRootNode().getPath()));
        view.setSelectedObject(new GUIObject());
        view.shutdown();
        drainEventQueue();

        final List<Object> selections = new ArrayList<Object>();
        VisualEventListener listener = new VisualEventListener() {
            public void objectSelected(OBGUIViewEvent e) {
                selections.add(e.getSource());
            }

            public void objectDoubleClicked(OBGUIViewEvent e) {}
        };
        EventInfrastructure.getEventInfrastructure().addVisualEventListener(listener);
        EventHelper.fireViewEvent(this, view, 7);
        drainEventQueue();
        // The listener is removed again so that it does not stay on the infrastructure returned by
        // getEventInfrastructure after this test.
        EventInfrastructure.getEventInfrastructure().removeVisualEventListener(listener);

        // Comparing with an empty list shows any recorded sources in the failure message.
        assertEquals(new ArrayList<Object>(), selections);
    }
}
