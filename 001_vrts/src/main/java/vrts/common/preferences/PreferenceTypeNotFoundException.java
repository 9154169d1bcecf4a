/*
 * PreferenceException subtype that adds only constructors, so callers can catch it on its own.
 */
package vrts.common.preferences;

public class PreferenceTypeNotFoundException extends PreferenceException
{
  public PreferenceTypeNotFoundException()
  {
  }

  public PreferenceTypeNotFoundException(String message)
  {
    super(message);
  }
}
