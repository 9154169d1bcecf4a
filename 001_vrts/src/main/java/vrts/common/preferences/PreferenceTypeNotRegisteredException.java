/*
 * PreferenceException subtype that PrefEventFactory throws when no handler is registered for a
 * class.
 */
package vrts.common.preferences;

public class PreferenceTypeNotRegisteredException extends PreferenceException
{
  public PreferenceTypeNotRegisteredException()
  {
  }

  public PreferenceTypeNotRegisteredException(String message)
  {
    super(message);
  }
}
