/*
 * Puts a frame's page setup, print preview and print actions into an action store, each tagged for
 * all perspectives and the File menu. Both updateActions overloads, for a single object and for a
 * multi-selection, ignore their selection and interface arguments. They do the same work through
 * updateFileMenu.
 */
package vrts.ob.gui.utils.print.printController;

import java.util.List;

import javax.swing.Action;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IActionMenuCustomizer;
import vrts.ob.gui.extension.IMultiSelectActionMenuCustomizer;
import vrts.ob.gui.utils.ActionMenuUtility;

public class ActionBasedPrintMenuCustomizer extends PrintMenuCustomizer implements
                                                                            IActionMenuCustomizer,
                                                                            IMultiSelectActionMenuCustomizer
{
    public ActionBasedPrintMenuCustomizer( IFrame frame ) {
        super( frame );
    }
    
    public void updateActions( IData obj, List actionStore, List interfaceList )
    {
        updateFileMenu( actionStore );
    }
    
    public void updateActions( List selectedObjects, List actionStore, List interfaces )
    {
        updateFileMenu( actionStore );
    }
    
    /**
     * When the frame has no ActionManager, the store is left unchanged.
     */
    public void updateFileMenu( List actionStore ) {
        ActionManager actionMgr = getActionManager( mFrame );

        if ( actionMgr == null ) {
            return;
        }
        // Each action is tagged first and only then added, so the store never holds an untagged
        // action.
        Action pageSetupAction = actionMgr.getPageSetupAction();
        ActionMenuUtility.addPerspective( pageSetupAction,
                                              "ActionMenuConstants.ALL_PERSPECTIVES" );
        ActionMenuUtility.addContainer( pageSetupAction,
                                            "ActionMenuConstants.FILE_MENU" );
        // The manager keeps these action objects for its lifetime, so each call adds the same
        // instances again; two calls on one store leave duplicates.
        actionStore.add( pageSetupAction );
        Action printPreviewAction = actionMgr.getPrintPreviewAction();
        ActionMenuUtility.addPerspective( printPreviewAction,
                                              "ActionMenuConstants.ALL_PERSPECTIVES" );
        ActionMenuUtility.addContainer( printPreviewAction,
                                            "ActionMenuConstants.FILE_MENU" );
        actionStore.add( printPreviewAction );
        
        Action printAction = actionMgr.getPrintAction();
        ActionMenuUtility.addPerspective( printAction,
                                              "ActionMenuConstants.ALL_PERSPECTIVES" );
        ActionMenuUtility.addContainer( printAction
                                          , "ActionMenuConstants.FILE_MENU" );
        
        // Actions are appended in the order page setup, print preview, print.
        actionStore.add( printAction );
    }
}
