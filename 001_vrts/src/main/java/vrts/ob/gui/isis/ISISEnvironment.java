package vrts.ob.gui.isis;

import javax.swing.tree.TreeModel;

/** This class stores the current skin and tree model */
public class ISISEnvironment {
/** The current skin */
    private static ISISSkin currentSkin = null;

/** The current treeModel */
    private static TreeModel treeModel = null;

/** Synchronized get method the current tree model */
    public static synchronized TreeModel getTreeModel() { 
	// Both accessors share the class lock, so a reader never sees a tree model set halfway by
	// another thread.
	return treeModel;
    }
    


/** Synchronized set method for the current tree model */
    public static synchronized void setTreeModel(TreeModel treeModel) {
	ISISEnvironment.treeModel = treeModel;
    }



    /** Synchronized get method for the current ISIS skin */
    public static synchronized ISISSkin getCurrentSkin() {
	// Null until a skin is set; callers must handle that.
	return currentSkin;
    }

    /** Synchronized set method for the current ISIS skin */
    public static synchronized void setCurrentSkin(ISISSkin currentSkin) {
	ISISEnvironment.currentSkin = currentSkin;
    }

}
