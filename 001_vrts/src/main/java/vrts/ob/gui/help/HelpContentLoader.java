/*
 * A background task that works through the shared help-content queue and turns each queued
 * extension entry into a live extension object. For each entry it gets a class loader, registers
 * that loader with the entry's loader, resolves and instantiates the entry-point class, and
 * records the instance in the container registry by store and extension Id. It then initializes
 * the instance. The whole pass runs while holding the queue's lock, so other code that uses that
 * lock waits until the pass ends. A failure shows an error and moves on to the next entry.
 * block(false) marks the task finished and wakes a thread waiting in block(true).
 */
package vrts.ob.gui.help;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.core.classloaders.AlreadyLoadedException;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.common.core.integration.ClassLoaderFactory;
import vrts.ob.common.core.integration.ClassLoaderStore;
import vrts.ob.common.core.integration.HelpContentQueue;
import vrts.ob.common.core.integration.LoadExtensionException;
import vrts.ob.common.core.integration.StrictDependsNotFound;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.IExtension;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.utils.task.SchedulableTask;

class HelpContentLoader extends SchedulableTask {
    private Logger m_logger;

    /**
     * Set to true by the first block(false). After that, block() does nothing, so a later
     * block(true) never waits.
     */
    private boolean m_isTaskCompleted;

    /**
     * When null, every entry is processed; otherwise only entries whose SymbolicName property
     * matches this value, ignoring case.
     */
    private String m_symbolicName;

    HelpContentLoader() {
        VEALogManager logManager = VEALogManager.getInstance();
        m_logger = logManager.getLogger("vrts.ob.ci.utils");
        // m_progressImage is not declared here, so it is inherited from SchedulableTask.
        m_progressImage = ImageLoader.getImageIcon(getClass(),
                "VIP_connection_animation.gif");
        m_isTaskCompleted = false;
    }

    /**
     * Same as the default constructor, but limits the run to one extension's entries.
     */
    HelpContentLoader(String symbolicName) {
        VEALogManager logManager = VEALogManager.getInstance();
        m_logger = logManager.getLogger("vrts.ob.ci.utils");
        m_progressImage = ImageLoader.getImageIcon(getClass(),
                "VIP_connection_animation.gif");
        m_isTaskCompleted = false;
        m_symbolicName = symbolicName;
    }

    /**
     * Entries are removed from the queue as they are read, even when they are skipped or fail.
     * Entries filtered out by symbolic name stay queued. The queue lock is held for the whole loop, including class
     * loading and error dialogs.
     */
    public void execute() {
        // Entries dropped for their store state are collected here and passed to
        // HelpContentQueue.removeContent in the finally block, after the queue lock has been
        // released.
        Vector cqDataToRemove = new Vector();
        try {
            // The status is posted before the queue lock is taken.
            postStatus(I18NUtility.getLocalString("STRING.PLEASE_WAIT"));
            synchronized (HelpContentQueue.m_queueLock) {
                for (Iterator iter = HelpContentQueue.getContentQueueIterator(); iter
                        .hasNext();) {
                    HelpContentQueue cqData = (HelpContentQueue) iter.next();
                    // This state check comes before the symbolic-name filter. An entry in this
                    // state is therefore dropped and later passed to removeContent even when it
                    // belongs to another extension.
                    if (cqData.m_storeDb.getState() == 536870912L) {
                        iter.remove();
                        cqDataToRemove.add(cqData);
                    } else {
                        // Entries with a different name are left in the queue for a later run.
                        if (m_symbolicName != null) {
                            String symbolicName = cqData.m_extensionObject.getProperty(
                                    "SymbolicName").getValue().toString();
                            if (!symbolicName.equalsIgnoreCase(m_symbolicName))
                                continue;
                        }
                        // Removing before the remaining checks means a failed or skipped entry is
                        // never retried by a later run.
                        iter.remove();
                        // A new "Client_Extension" loader store is requested for each entry, built
                        // from that entry's own cache and file manager.
                        ClassLoaderStore classloader = ClassLoaderFactory.getInstance()
                                .factory(
                                        "Client_Extension",
                                        cqData.m_entityCache,
                                        cqData.m_entityFileMgr);
                        LocalExtensionClassLoader loader = null;
                        try {
                            // The loader is built with the current parent frame, locale and skin
                            // name from Environment, plus the entry's id.
                            loader = classloader.getClassLoader(
                                    cqData.m_extensionObject, cqData.m_storeDb,
                                    cqData.m_systemAncestor, Environment.getParentFrame(),
                                    Environment.getCurrentLocale(), Environment
                                            .getCurrentSkinObject().getName(),
                                    cqData.m_id);
                        } catch (AlreadyLoadedException t) {
                            // An extension that is already loaded is skipped silently: no dialog
                            // and no block(false).
                            continue;
                        } catch (StrictDependsNotFound strictdepends) {
                            // Each error path calls block(false) before reporting. The first such
                            // call releases any thread in block(true); later calls have no effect.
                            block(false);
                            LoadExtensionException loadexception = new LoadExtensionException(
                                    -805437420, strictdepends.getErrorParameters(), null);
                            XErrorHelper.processXError(null, loadexception);
                            continue;
                        }
                        // A null loader is reported through showErrorMessage, which blocks this
                        // thread until the dialog is closed, with the queue lock still held.
                        if (loader == null) {
                            block(false);
                            showErrorMessage("ERRMSG.UNABLE_TO_GET_CLASS_LOADER",
                                    "TITLE.LOAD_ERROR");
                            continue;
                        }
                        try {
                            // Any exception while attaching the loader is treated as the extension
                            // already being loaded, and the entry is skipped with no message.
                            cqData.m_loader.addClassLoader(loader);
                        } catch (Exception alreadyLoaded) {
                            continue;
                        }
                        String entryPoint = null;
                        entryPoint = cqData.getEntityUtils().getEntryPoint(
                                cqData.m_extensionObject,
                                Environment.getCurrentLocale(), "Client_Extension");
                        // A missing entry point and an empty one are reported with different error
                        // codes.
                        if (entryPoint == null) {
                            block(false);
                            LoadExtensionException loadexception = new LoadExtensionException(
                                    -805437432, null);
                            XErrorHelper.processXError(null, loadexception);
                            continue;
                        } else if (entryPoint != null && entryPoint.length() == 0) {
                            block(false);
                            LoadExtensionException loadexception = new LoadExtensionException(
                                    -805437431, null);
                            XErrorHelper.processXError(null, loadexception);
                            continue;
                        }
                        Object newObject = null;
                        Class c = null;
                        try {
                            // Catching Throwable also covers linkage errors such as
                            // NoClassDefFoundError. The entry-point name is passed as the error
                            // parameter.
                            c = loader.loadClass(entryPoint);
                        } catch (Throwable loadError) {
                            block(false);
                            if (Environment.debug) {
                                Debug.write("Error loading class. Class not found: "
                                        + entryPoint);
                            }
                            Vector errorParameters = new Vector();
                            errorParameters.add(entryPoint);
                            LoadExtensionException loadexception = new LoadExtensionException(
                                    -805437427, errorParameters, null);
                            XErrorHelper.processXError(null, loadexception);
                            continue;
                        }
                        try {
                            // This needs an accessible no-argument constructor. The thrown-failure
                            // case and the null-result case below share one error code, and only
                            // the first carries the cause.
                            newObject = c.newInstance();
                        } catch (Throwable t) {
                            block(false);
                            LoadExtensionException loadexception = new LoadExtensionException(
                                    -805437426, t, null);
                            XErrorHelper.processXError(null, loadexception);
                            continue;
                        }
                        if (newObject == null) {
                            block(false);
                            LoadExtensionException loadexception = new LoadExtensionException(
                                    -805437426, null);
                            XErrorHelper.processXError(null, loadexception);
                            continue;
                        }
                        m_logger.info("Created: " + newObject.toString());
                        // Instances that are not IExtension are logged as created but are neither
                        // registered nor initialized.
                        if (newObject instanceof IExtension) {
                            IExtension ce = (IExtension) newObject;
                            // The registry shape is getContainerEntities: storeDb → (extension Id
                            // → (locale → extension)). Only the current locale is filled in, and
                            // an earlier entry with the same Id is replaced.
                            HashMap localeEntityhash = new HashMap();
                            localeEntityhash.put(Environment.getCurrentLocale(), ce);
                            HashMap containerRegistry = (HashMap) cqData
                                    .getContainerEntities().get(cqData.m_storeDb);
                            // The per-store map is created on first use.
                            if (containerRegistry == null) {
                                containerRegistry = new HashMap();
                                cqData.getContainerEntities().put(cqData.m_storeDb,
                                        containerRegistry);
                            }
                            String extensionId = cqData.m_extensionObject.getProperty(
                                    "Id").getValue().toString();
                            // Registration happens before init, so the extension stays registered
                            // even if init throws.
                            containerRegistry.put(extensionId, localeEntityhash);
                            try {
                                // Init failures go only to Debug, with no dialog, and setup goes
                                // on to capabilities and extension info.
                                ce.init(new Environment(cqData.m_storeDb));
                            } catch (Throwable initException) {
                                if (Environment.debug) {
                                    Debug.write("Error: Init for extension failed");
                                }
                                Debug.write(initException);
                            }
                            try {
                                // Failures while reading or setting capabilities are ignored.
                                loader.setCapabilities(ce.getCapabilities());
                            } catch (Throwable throwable) {
                            }
                            loader.setExtensionInfo(cqData.getEntityUtils()
                                    .getExtensionInfo(cqData.m_extensionObject));
                            Debug.write("Help Content Extension for "
                                    + newObject.toString()
                                    + " successfully initialized");
                        }
                    }
                }

            }
        } finally {
            // Runs even if an exception escapes the loop, so the task is always marked completed
            // and any waiter is released.
            block(false);
            if (cqDataToRemove.size() > 0) {
                for (int i = 0; i < cqDataToRemove.size(); i++) {
                    HelpContentQueue.removeContent((HelpContentQueue) cqDataToRemove
                            .elementAt(i));
                }
            }
        }
    }

    /**
     * block(true) waits on this object's monitor until block(false) calls notify. If the task has
     * already completed, both forms return at once. notify wakes only one waiting thread. An
     * interrupt ends the wait silently, without marking completion.
     */
    synchronized void block(boolean toBlock) {
        if (!m_isTaskCompleted) {
            if (toBlock) {
                try {
                    wait();
                } catch (Exception ex) {
                }
            } else {
                m_isTaskCompleted = true;
                notify();
            }
        }
    }

    public String getTaskName() {
        return I18NUtility.getLocalString("DOWNLOADING_HELP_CONTENT");
    }

    private void showErrorMessage(String errorMsgKey, String titleKey) {
        Frame parentFrame = Environment.getParentFrame();
        String msg = I18NUtility.getLocalString(errorMsgKey);
        String title = I18NUtility.getLocalString(titleKey);

        // Off the event thread, invokeAndWait shows the dialog on the event thread and blocks the
        // caller until it is closed. Failures from invokeAndWait are ignored.
        if (!SwingUtilities.isEventDispatchThread()) {
            MessageThread mt = new MessageThread(msg, title, parentFrame);
            try {
                SwingUtilities.invokeAndWait(mt);
            } catch (Exception exe) {
            }
        } else
            JOptionPane.showMessageDialog(parentFrame, msg, title,
                    JOptionPane.ERROR_MESSAGE);

    }

    /**
     * A Runnable handed to invokeAndWait, not a Thread.
     */
    class MessageThread implements Runnable {
        private String message;

        private String title;

        private Frame frame;

        public MessageThread(String m, String t, Frame f) {
            message = m;
            title = t;
            frame = f;
        }

        public void run() {
            JOptionPane.showMessageDialog(frame, message, title,
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
