/*
 * Checked base exception that PrefEventFactory throws for failed preference registration or
 * lookup.
 */
package vrts.common.preferences;

public class PreferenceException extends Exception
{
  public PreferenceException()
  {
  }

  public PreferenceException(String message)
  {
    super(message);
  }
}
