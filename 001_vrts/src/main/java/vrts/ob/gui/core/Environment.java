package vrts.ob.gui.core;

import java.awt.Component;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.Locale;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.gui.core.runtime.RuntimeContainer;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.ThemeManager;

/**
 * We use the concept of Environment to make the application configurable. This class creates all the names with values
 * of configurable items. Maintain these values and use these when you wish to read any configurable value.
 * 
 */

public class Environment extends CommonEnvironment
{
  private static Hashtable m_arguments;

  private IContainer m_container;

  /**
   * Constructor ...
   * 
   */
  public Environment(IContainer container)
  {
    m_container = container;
  }

  /**
   * Get the container ...
   * 
   */
  public IContainer getContainer()
  {
    return m_container;
  }

  // ======================================================================
  static int language = 1033;

  /**
   * Empty until setCurrentSkin runs; the Controller loads this class name by reflection and exits
   * the process if the load fails.
   */
  static String currentSkin = "";

  static ISkin currentSkinObject;

  // represents the absolute path of configuration file ...
  static String configurationFile = null;

  public static boolean debug = false;

  public static boolean bApplet = false;

  /**
   * Replaced by the Controller with the loaded locale or the default locale during startup.
   */
  static Locale currentLocale = Locale.getDefault();

  public static Frame parentFrame;

  public static RuntimeContainer currentContainer;

  public static Frame getParentFrame()
  {
    return parentFrame;
  }

  public static RuntimeContainer getRuntimeContainer()
  {
    return currentContainer;
  }

  public static void setRuntimeContainer(RuntimeContainer container)
  {
    currentContainer = container;
  }

  public static String getCommandLineArgument(String switchKey)
  {
    String value = null;
    // null is returned both when no arguments were set and when the switch is absent.
    if (m_arguments != null)
    {
      value = (String) m_arguments.get(switchKey);
    }
    return value;
  }

  public static void setCommandLineArguments(Hashtable arguments)
  {
    m_arguments = arguments;
  }

  public static int getLanguage()
  {
    return language;
  }

  public static String getCurrentSkin()
  {
    return currentSkin;
  }

  /**
   * postcondition: currentSkin is set to the value of newSkin.
   * 
   * @param newSkin
   *          the new value for currentSkin.
   */
  public static void setCurrentSkin(String newSkin)
  {
    // The name is copied to CommonEnvironment as well, so the two stay in step.
    currentSkin = newSkin;
    CommonEnvironment.setCurrentSkinName(newSkin);
  }

  /**
   * Set the new config file.
   * 
   * @param fileName
   *          the name of configuration file
   */
  public static void setConfigFile(String fileName)
  {
    configurationFile = fileName;
  }

  public static ISkin getCurrentSkinObject()
  {
    return currentSkinObject;
  }

  /**
   * return the absolute path of configuration file.
   * 
   * If no configuration file has been set, it returns null.
   * 
   * @return the config file
   */
  public static String getConfigFile()
  {
    return configurationFile;
  }

  public static String getCurrentVersion()
  {
    return CommonEnvironment.getVersionId();
  }

  /**
   * is this debug mode
   * 
   */
  public static boolean getDebug()
  {
    return debug;
  }

  /**
   * set debug mode
   * 
   */
  public static void setDebug(boolean newDebug)
  {
    debug = newDebug;
  }

  public static void setApplet(boolean bAppletTag)
  {
    bApplet = bAppletTag;
  }

  public static boolean getApplet()
  {
    return bApplet;
  }

  public static Locale getCurrentLocale()
  {
    return currentLocale;
  }

  public static Component getParentComponent()
  {
    // Throws if called before the Controller sets the runtime container.
    return currentContainer.getParentContainer();
  }

  public static String getCurrentThemeName()
  {
    return ThemeManager.getInstance().getCurrentTheme().getName();
  }

  public static ITheme getCurrentTheme()
  {
    return ThemeManager.getInstance().getCurrentTheme();
  }

  public static void setCurrentLocale(Locale newDefault)
  {
    currentLocale = newDefault;
  }
}
