package vrts.ob.gui.core.frame;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.VIPToolBar;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.GeneralSettings;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IMultiSelectCustomizer;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.MenuUtility;

/**
 * This implementation of a tool-bar listens for change events (selection of objects in various tree
 * or tabular panels) and retrieves a tool-bar customizer from the extension integrator (this might
 * not exist in which case we simply don't query it).
 * 
 * <p>
 * If a customizer exists, it conforms to the {@link IToolBarCustomizer} interface and from that
 * it's own "OEM specific" code that In turn "customizes" the toolBar and all it's components.
 * <p>
 * We implement a reset method that is intended to 'clean' up from previous changes. It is called
 * when a context change is received, before the customizer's 'update' method is called; it's up to
 * the customizer to decide what to do with the toolBar.
 */
public class ISISToolBar extends VIPToolBar implements ContextChangeListener, IUpdatable {

    /**
     * If this is stored as a client-property for a tool-bar or "sub-component" of the toolBar, the
     * reset routine will exclude removing that item.
     */
    public static final String keyForClientProperty = "FIXED_MENU";

    /**
     * If this is stored as a client-property for a toolBar item, the reset routine will exclude
     * removing that item. Same as {@link ISISToolBar#keyForClientProperty}.
     */
    public static final String PERSISTENCE_KEY = keyForClientProperty;

    /**
     * Value stored with persistent flag.
     */
    private static final String PERSISTENCE_VALUE = "";

    /**
     * The reset routine can return this flag to signify that all menu-items were removed below that
     * level and that we could try to remove the parent as well if its own call results in a return
     * code that is same.
     */
    private static final int ALL_REMOVED = 1;

    /**
     * The reset routine can return this flag to signify that all menu-items were NOT removed below
     * that level and therefore that root menu-item can't be deleted either.
     */
    private static final int ALL_NOT_REMOVED = -1;

    /**
     * Nothing to remove in under that menu-item.
     */
    private static final int NOTHING_TO_REMOVE = 0;

    /** the ISIS main frame is parent for this tool-bar */
    protected JFrame m_parentFrame = null;

    /** the tool-bar Area as needed by OEM customizer */
    private IToolBarArea m_toolBarArea = null;

    /** multi select customizer */
    private IMultiSelectCustomizer m_multiSelectCustomizer;

    private String m_parentFrameId = null;

    /**
     * Creates an empty tool-bar.
     */
    public ISISToolBar() {
        super();

        // The listener fills m_parentFrame and m_toolBarArea once the bar is placed in a window;
        // until then customizers are not called from selectionContextChanged.
        addAncestorListener(new ParentFrameDetector());
    }

    public void initSkinItems() {
        setFloatable(false);
        Action connectAction = Environment.getCurrentSkinObject().getConnectAction();
        Action disconnectAction = Environment.getCurrentSkinObject().getDisconnectAction();
        JButton connect = add(connectAction);
        JButton disconnect = add(disconnectAction);
        // Two 2-pixel empty borders give 4 pixels of padding on each side.
        Border empty = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory
                .createEmptyBorder(2, 2, 2, 2));
        String text = connect.getText();
        // Labels are localized only on buttons the skin action already gives visible text, so
        // icon-only buttons stay icon-only.
        if (text != null && text.trim().compareTo("") != 0) {
            connect.setText(I18NUtility.getLocalString("BTN.CONNECT"));
        }
        text = disconnect.getText();
        if (text != null && text.trim().compareTo("") != 0) {
            disconnect.setText(I18NUtility.getLocalString("BTN.DISCONNECT"));
        }
        // Connect, disconnect and the separator are marked persistent so reset keeps them across
        // every context change.
        setPersistent(connect, true);
        setPersistent(disconnect, true);
        connect.setBorder(empty);
        disconnect.setBorder(empty);

        // The separator is sized from the bar's preferred size at this point, after the two
        // buttons were added.
        VIPToolBar.Separator sep = new VIPToolBar.Separator(this.getPreferredSize());

        setPersistent(sep, true);
        add(sep);
    }

    public void setMultiSelectCustomizer(IMultiSelectCustomizer multiSelectCustomizer) {
        m_multiSelectCustomizer = multiSelectCustomizer;
    }

    /**
     * Cleans up the tool-bar for updating. Recursive algo.
     * 
     * @param parentComponent component to check.
     * @return a combination of the flags above
     */
    int reset(JComponent parentComponent) {
        // Returns ALL_REMOVED unless some child survives; a component with no children returns
        // NOTHING_TO_REMOVE, so leaves are removable too.
        int returnFlag = 1; /* assume we can reset-all-together up from here */

        Component[] comps = null;

        if (parentComponent instanceof JMenu) {
            // A JMenu keeps its items in its popup menu, not as its own children, so the walk
            // descends there.
            comps = ((JMenu)parentComponent).getPopupMenu().getComponents();
        } else {
            comps = parentComponent.getComponents();
        }

        if (comps == null || comps.length == 0) {
            return NOTHING_TO_REMOVE;
        }

        for (int i = 0; (comps != null && i < comps.length); i++) {
            if (comps[i] instanceof JComponent) {
                JComponent jcomp = (JComponent)comps[i];

                // Children are reset first so a menu becomes removable only when nothing
                // persistent is left inside it.
                int flag = reset(jcomp); /* explore childs first */

                if (jcomp.getClientProperty(keyForClientProperty) == null) {
                    if (flag == NOTHING_TO_REMOVE || flag == ALL_REMOVED) {
                        // Removing while iterating is fine because comps is an array snapshot
                        // taken before the loop.
                        parentComponent.remove(jcomp);
                    } else if (flag == ALL_NOT_REMOVED) {
                        // A surviving child, whether persistent or holding persistent descendants,
                        // keeps every ancestor in place.
                        returnFlag = -1;
                    }
                } else {
                    returnFlag = -1;
                }
            } else {
                // Non-Swing AWT children cannot be examined or tagged, so they are kept and pin
                // their parent.
                returnFlag = -1;
            }
        }

        return returnFlag;
    }

    /**
     * Sets this item as a persistent item. i.e it won't removed by reset operation. Permanent items
     * are those that are permanent to the tool-bar.
     * 
     * @param item the item to set as permanent.
     * @param isPersistent of false remove persistent tag
     */
    public static void setPersistent(JComponent item, boolean isPersistent) {
        if (isPersistent) {
            // Only the presence of the property matters to reset; setting null removes it and
            // makes the item removable again.
            item.putClientProperty(keyForClientProperty, PERSISTENCE_VALUE);
        } else {
            item.putClientProperty(keyForClientProperty, null);
        }
    }

    /**
     * Traverse the tree of all components in and below the given component so that they are not
     * "reseted", if called. If a component is a menu then it's popup children are also parsed and
     * so on, recursively.
     * 
     * @param item the initial component, can be a JMenu
     * @param isPersistent true set as persistent. False to turn it off.
     */
    public static void setDeepPersistent(JComponent item, boolean isPersistent) {
        Component[] comps = null;

        if (item instanceof JMenu) {
            comps = ((JMenu)item).getPopupMenu().getComponents();
        } else {
            comps = item.getComponents();
        }

        // Children are tagged before the item itself; menus are walked through their popup menu,
        // as in reset.
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JComponent) {
                setDeepPersistent((JComponent)(comps[i]), isPersistent);
            }
        }

        setPersistent(item, isPersistent);
    }

    /**
     * {@inheritDoc}
     * 
     * (non-Javadoc)
     * 
     * @see
     * vrts.ob.gui.core.event.ContextChangeListener#currentContextChanged(vrts.ob.gui.core.event.
     * ContextChangeEvent)
     */
    public void currentContextChanged(ContextChangeEvent evt) {
        if (!FrameManager.getInstance().isPertinentEvent(evt, this)) {
            return;
        }

        IFrame frame = FrameManager.getInstance().getFrameForComponent(this);
        FrameContentManager frameContentMgr = frame.getFrameContentManager();
        /*
         * if current frame has started from a tear-off, no configuration check is done
         */
        if (!(frame.getConfig().getProperty("StartupContentStore").equalsIgnoreCase(
                "TearOffContentStore"))) {
            IContentStore contentStore = frameContentMgr.getActiveConnectionContentStore();
            FrameConfiguration config = contentStore.getCurrentlyActiveConnectionPane()
                    ._getQAPSupplier().getProperties();
            // When this frame's pane does not listen for current-context events the tool-bar is
            // left untouched, not even reset.
            if (!config.getFlag("ToolBarListenForCurrent")) {
                return;
            }
        }
        // Non-persistent items are cleared before looking at the context, so an empty context
        // leaves only persistent items.
        reset((JComponent)this);
        this.revalidate();
        this.repaint();

        /*
         * see if multi - if Yes, only the multi select customizer is told
         */
        Vector contextVector = null;
        IData dataObject = null;
        Object context = evt.getContext();
        if (context == null) { /* don't have a selection */
            return;
        }

        if (evt.getCardinality() == 1 && context instanceof Vector) {
            contextVector = (Vector)context;

            if (((Vector)contextVector).size() == 0) {
                return;
            } else if (((Vector)contextVector).size() == 1) {
                context = ((Vector)contextVector).elementAt(0);
            } else { /* multi */
                // With several objects only the multi-select customizer is told, and context stays
                // the Vector, so the single-object path below is skipped.
                if (m_multiSelectCustomizer != null) {
                    // note pass "the" vector and not the current context var
                    m_multiSelectCustomizer.updateToolbar(contextVector, m_toolBarArea);
                }
            }
        } /* multi */

        if (context == null) {
            return;
        }

        // A Vector that came with another cardinality is not IData, so nothing is added for it.
        if (context instanceof IData) {
            dataObject = (IData)context;

            /* attempt to call the proper handler for it ... */
            if (m_parentFrameId == null) {
                m_parentFrameId = FrameManager.getInstance().getFrameForComponent(this).getID()
                        .toString();
            }

            /* get the client extension for object */
            IClientExtension ce = Integrator.getInstance().getClientExtension(dataObject,
                    m_parentFrameId);

            IToolBarCustomizer itc = null;

            if (ce != null) {
                itc = ce.getToolBarHandler(dataObject);
            }

            if (itc != null) {
                // Unlike selectionContextChanged this does not check m_toolBarArea, so customizers
                // can be handed null before the bar has a parent frame.
                itc.update(dataObject, m_toolBarArea);
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     * (non-Javadoc)
     * 
     * @see
     * vrts.ob.gui.core.event.ContextChangeListener#initialContextChanged(vrts.ob.gui.core.event.
     * ContextChangeEvent)
     */
    public void initialContextChanged(ContextChangeEvent evt) {
    }

    /**
     * {@inheritDoc}
     * 
     * (non-Javadoc)
     * 
     * @see
     * vrts.ob.gui.core.event.ContextChangeListener#selectionContextChanged(vrts.ob.gui.core.event
     * .ContextChangeEvent)
     */
    public void selectionContextChanged(ContextChangeEvent evt) {

        if (!FrameManager.getInstance().isPertinentEvent(evt, this)) {
            return;
        }

        IFrame frame = FrameManager.getInstance().getFrameForComponent(this);
        FrameContentManager frameContentMgr = frame.getFrameContentManager();
        /*
         * if current frame has started from a tear-off, no configuration check is done
         */
        if (!(frame.getConfig().getProperty("StartupContentStore").equalsIgnoreCase(
                "TearOffContentStore"))) {
            IContentStore contentStore = frameContentMgr.getActiveConnectionContentStore();
            FrameConfiguration config = contentStore.getCurrentlyActiveConnectionPane()
                    ._getQAPSupplier().getProperties();
            // With selection listening off, the tool-bar reflects the container shown in the pane
            // instead of the selected object.
            if (!config.getFlag("ToolBarListenForSelection")) {
                /*
                 * Not listening for selection: build the tool-bar from the cached actions of the
                 * current container instead
                 */
                IContainer container = frameContentMgr.getContainerForStore(contentStore);
                // Without a container the bar is reduced to its persistent items and the UI
                // delegates refreshed.
                if (container == null)
                    // default blank toolbar
                    {
                        reset((JComponent)this);
                        javax.swing.SwingUtilities.updateComponentTreeUI(this);
                        return;
                    }
                String perspectiveID = frameContentMgr.getActiveConnectionContentStore()
                        .getCurrentlyActiveConnectionPane().getID();
                List cachedActionList = frame.getActionMenuCache().getContainerBasedActionList(
                        container, perspectiveID);
                // A null cache entry leaves the current tool-bar contents unchanged.
                if (cachedActionList != null) {
                    reset((JComponent)this);
                    MenuUtility.createToolBarFromActionList(this, cachedActionList, perspectiveID);
                    this.revalidate();
                    this.repaint();
                }
                return;
            }
        }
        // The multi-select customizer is dropped on every selection event, so it must be set again
        // by whoever needs it.
        setMultiSelectCustomizer(null);
        reset((JComponent)this);
        this.revalidate();
        this.repaint();

        IData selectedObject = null;
        Object context = evt.getContext();
        // A null context falls back to the container-based actions so de-selecting still shows the
        // container's tool-bar.
        if (context == null) // maybe means that there has been a possible de-selct
            { // check if we have a current viewed container available
                IContentStore contentStore = frameContentMgr.getActiveConnectionContentStore();
                IContainer container = frameContentMgr.getContainerForStore(contentStore);
                if (container == null)
                    return;
                String perspectiveID = frameContentMgr.getActiveConnectionContentStore()
                        .getCurrentlyActiveConnectionPane().getID();
                List cachedActionList = frame.getActionMenuCache().getContainerBasedActionList(
                        container, perspectiveID);
                if (cachedActionList != null)
                    MenuUtility.createToolBarFromActionList(this, cachedActionList, perspectiveID);
                return;
            }
        /* multi selection: only the first one is used */
        if (evt.getCardinality() == 1 && context instanceof Vector) {
            if (((Vector)context).size() <= 0) {
                return;
            } else {
                // Only the first element of a single-cardinality Vector is used; an empty one
                // leaves just the persistent items.
                context = ((Vector)context).elementAt(0);
            }
        }
        if (context instanceof IData) {
            selectedObject = (IData)context;
            if (selectedObject != null) {
                // Reset again in case the revalidate or repaint above let other handlers add
                // items.
                reset((JComponent)this);
                /*
                 * now we know we have candidate to populate the tool-bar.
                 */
                /* attempt to call the proper handler for it ... */
                if (m_parentFrameId == null) {
                    m_parentFrameId = FrameManager.getInstance().getFrameForComponent(this).getID()
                            .toString();
                }
                IClientExtension ice = Integrator.getInstance().getClientExtension(selectedObject,
                        m_parentFrameId);

                if (ice == null) {
                    return;
                }

                IToolBarCustomizer itc = ice.getToolBarHandler(selectedObject);

                // Without a tool-bar area, which comes from the parent frame, the customizer is
                // skipped and the bar keeps only persistent items.
                if (itc != null && m_toolBarArea != null) {
                    /* as a gift to our OEM partners we provide the toolBar area */
                    itc.update(selectedObject, m_toolBarArea);
                    revalidate();
                }
            }
        }
    }

    /**
     * This is implementation of {@link IUpdatable} interface. Treats the given object as a single
     * selection.
     * 
     * @param obj
     * @param source
     */
    public void update(final IData obj, final Object source) {
        // Cardinality 0 means a Vector obj is not unwrapped and only reset happens.
        selectionContextChanged(new ContextChangeEvent(source, 17, obj, 0));
    }

    /**
     * Adjusts the button's text and text position to the tool-bar preferences of the general
     * settings.
     */
    protected void rectifyButtonUI(AbstractButton button) {
        int iconPreference = 0;
        int textLocation = 0;
        Object property = null;
        String buttonText = "";
        iconPreference = GeneralSettings.getToolMapping();
        textLocation = GeneralSettings.getToolTextLocationMapping();
        // Tool mapping 0 shows icons only; 2 shows the "Text" client property with any "..." and
        // what follows it cut off, e.g. "Connect..." becomes "Connect". Other values keep the
        // current text.
        if (iconPreference == 0) {
            button.setText("");
        } else if (iconPreference == 2) {
            property = button.getClientProperty("Text");
            if (property != null) {
                buttonText = property.toString();
                int indexOfDots = buttonText.indexOf("...");
                if (indexOfDots != -1) {
                    buttonText = buttonText.substring(0, indexOfDots);
                }
                buttonText = buttonText.trim();
                button.setText(buttonText);
                // Mnemonic cleared because the shortened text may no longer contain the mnemonic
                // character.
                button.setMnemonic(0);
            }

        }
        // Horizontal placements centre the text vertically and vertical placements centre it
        // horizontally; any other value keeps the current positions.
        if (textLocation == SwingConstants.LEADING
                || textLocation == SwingConstants.TRAILING) {
            button.setHorizontalTextPosition(textLocation);
            button.setVerticalTextPosition(SwingConstants.CENTER);
        }
        if (textLocation == SwingConstants.TOP
                || textLocation == SwingConstants.BOTTOM) {
            button.setVerticalTextPosition(textLocation);
            button.setHorizontalTextPosition(SwingConstants.CENTER);
        }
    }

    /**
     * Class to handle reference window.
     */
    class ParentFrameDetector implements AncestorListener {

        public void ancestorAdded(AncestorEvent e) {
            JComponent jcomp = e.getComponent();

            Window wind = SwingUtilities.getWindowAncestor(jcomp);
            if (wind instanceof JFrame) {
                m_parentFrame = (JFrame)wind;
                if (m_parentFrame instanceof IFrame) {
                    // Only frames implementing IFrame supply a tool-bar area; in other JFrames
                    // m_toolBarArea keeps its earlier value.
                    m_toolBarArea = ((IFrame)m_parentFrame).getToolBarStore();
                }
            }
        }

        public void ancestorMoved(AncestorEvent e) {
        }

        public void ancestorRemoved(AncestorEvent e) {
            // m_toolBarArea is kept after removal, so customizers may still be given the old
            // frame's area.
            m_parentFrame = null;
        }
    } /* ParentFrameDetector */

} /* ISISToolBar */
