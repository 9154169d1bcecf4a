package vrts.ob.gui.views.splitview;

import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.themes.threepane.AdditionalViewPanel;

/**
 * This extension of the AdditionalViewPanel provides a Container for
 * taking IViews and displaying the IViews's component in tabs.
 * Provides addView(IView) method.
 */
public class SplitViewBottomPanel extends AdditionalViewPanel implements IViewStore {
    static final int NON_PERSISTENT = 0;

    static final int EXT_PERSISTENT = 1;

    static final int APP_PERSISTENT = 2;

    SplitViewBottomPanel() {
    }

    void reset() {
        // Clears the tabs; a view added as APP_PERSISTENT is kept as the initial view.
        super._resetUIComponents();
    }

    public void addView(IView newView) {
        super.addView(newView);
    }
}
