package vrts.common.preferences;

import java.util.ListResourceBundle;

import vrts.common.util.Helper;

/**
 * A Resource bundle that knows where the the location the preference files are
 * located.  This file contains a Key, and value pairing.
 * <pre>
 * Key
 * COMMON_LOCATION
 * PREF_LOCATION
 * DEFAULTS_LOCATION
 * USER_PATH
 * SYSTEM_PATH
 * COMMON
 * UI
 * </pre>
 *
 * The user path is the path to the root of the users home preferences files.
 * On Unix this is ~/.VERITAS/preferences.  On Windows, this is
 * Application Data\VERITAS\preferences under the user's home directory.
 *
 * The system path gives the path to the root directory of the shared files.
 * On Unix this is /etc/VERITAS; on Windows it is the preferences directory
 * under the common location.
 *
 */
public class PreferencesBundle extends ListResourceBundle
{
  /**
   * Specifies the location where all files are stored.  On Windows: C:\Program
   * Files\Common Files\VERITAS Shared
   */
  private static final int ID_COMMON_LOCATION = 0;
  public static final String COMMON_LOCATION = "COMMON_LOCATION";

  /** Location of the preference files. */
  private static final int ID_PREF_LOCATION = 1;
  public static final String PREF_LOCATION = "PREF_LOCATION";

  /** Name of the directory holding the default files. */
  private static final int ID_DEFAULTS_LOCATION = 2;
  public static final String DEFAULTS_LOCATION = "DEFAULTS_LOCATION";

  /** Location of user files. */
  private static final int ID_USER_PATH = 3;
  public static final String USER_PATH = "USER_PATH";

  /** Location of files that are shared. */
  private static final int ID_SYSTEM_PATH = 4;
  public static final String SYSTEM_PATH = "SYSTEM_PATH";

  /** Name of the work place that is common to all products. */
  private static final int ID_COMMON_NAME = 5;
  public static final String COMMON_NAME = "COMMON";

  /** Name of the UI work place. */
  private static final int ID_UI_NAME = 6;
  public static final String UI_NAME = "UI";

  private static final int MAX_SIZE = 7;

  /**
   * Row order must match the ID_ constants, and rows 3 and 4 are built from rows 0 and 1, so those
   * must be set first.
   */
  static final Object[][] m_contents = new String[MAX_SIZE][2];

  static
  {
    // Every value is fixed at class load, so later changes to user.home or the platform are not
    // seen.
    boolean isWindows = Helper.isWindows();
    String fileSeparator = System.getProperty("file.separator");

    // /etc/VERITAS or C:\Program Files\Common Files\VERITAS Shared
    m_contents[0][0] = "COMMON_LOCATION";

    if (isWindows)
    {
      m_contents[0][1] = "C:\\Program Files\\Common Files\\VERITAS Shared";
    }
    else
    {
      m_contents[0][1] = "/etc/VERITAS";
    }

    m_contents[1][0] = "PREF_LOCATION";
    m_contents[1][1] = "preferences";

    m_contents[2][0] = "DEFAULTS_LOCATION";
    m_contents[2][1] = "defaults";

    /*
     * Calculate default user path.  This path will be unique for every user
     * on the system.  On Windows it is
     * <user.home>\Application Data\VERITAS\preferences, otherwise
     * <user.home>/.VERITAS/preferences.
     */
    m_contents[3][0] = "USER_PATH";
    m_contents[3][1] = null;

    //Construct Buffer to get path from
    StringBuffer buffer = new StringBuffer(System.getProperty("user.home"));

    //Add seperator if one is not there
    if (!buffer.toString().endsWith(fileSeparator))
      buffer.append(fileSeparator);

    if (!isWindows)
      buffer.append(".");

    //Add Windows specific info (Application Data)
    if (isWindows)
    {
      buffer.append("Application Data");
      buffer.append(fileSeparator);
    }

    //Add remaining values
    buffer.append("VERITAS");
    buffer.append(fileSeparator);
    buffer.append(m_contents[1][1]);
    m_contents[3][1] = buffer.toString();

    m_contents[4][0] = "SYSTEM_PATH";
    m_contents[4][1] = null;
    buffer.setLength(0);
    buffer.append(m_contents[0][1]);

    // On Unix the system path is the common location itself, with no preferences subdirectory.
    if (isWindows)
    {
      buffer.append(fileSeparator);
      buffer.append(m_contents[1][1]);
    }

    m_contents[4][1] = buffer.toString();

    // Put some extra items into the list here
    m_contents[5][0] = "COMMON";
    m_contents[5][1] = "common";
    m_contents[6][0] = "UI";
    m_contents[6][1] = "ui";
  }

  public Object[][] getContents()
  {
    // Returns the shared static array, so a caller that changes it changes it for every instance.
    return m_contents;
  }
}
