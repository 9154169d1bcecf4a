package vrts.ob.ci.dom.notify;

import java.util.StringTokenizer;

/**
 * Splits an event string ("event.vrts.dom.object.<Type>.data.change") into its topics.
 */
public class EventStringTokenizer extends StringTokenizer
{
  public EventStringTokenizer( String eventString, String delimiters )
  {
    // With "." as delimiter, "event.vrts.dom.object.Disk.data.change" yields event, vrts, dom,
    // object, Disk, data, change.
    super( eventString, delimiters );
  }
}
