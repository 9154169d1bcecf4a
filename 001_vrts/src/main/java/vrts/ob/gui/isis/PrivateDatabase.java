package vrts.ob.gui.isis;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;

/**
 *  This class is responsible for maintaining
 *  a container and its root.
 *
 */

abstract class PrivateDatabase {
  protected IContainer m_db = null;
  protected IData m_root = null;

  public abstract GUID getId();

  abstract String getRootName();

  public IContainer getDatabase() {
    try {
      // The container is resolved lazily and only once. If _getRootNode throws, m_db stays null,
      // null is returned, and the next call tries again.
      if (m_db == null) {
        GUID id = getId();
        String name = getRootName();
        m_root = DatabaseUtility._getRootNode(id, name, false);
        // The container is taken from the root node, so m_root and m_db always come from the same
        // lookup.
        m_db = m_root.getParentContainer();

      }
    }
    catch (XError err) {
      Debug.write(err);
    }

    return m_db;
  }

  public IData getRootNode() {
    return m_root;
  }


  /**
   * This method has to be specifically called
   * for initializing static references. The
   * constructor should not be used/expected
   * to do this.
   */
  public abstract void init();

  /**
   * This method should do the complimentary function
   * of init. Usually all the static references should
   * be cleaned up in this method.
   */
  public abstract void shutdown();
}
