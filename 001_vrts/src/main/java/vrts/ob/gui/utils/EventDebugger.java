/*
 * A read-only text area that registers itself with the shared event infrastructure when it is
 * built. It then appends one line for each GUI event it receives: selection, double click, change,
 * refresh, connect or disconnect.
 */
package vrts.ob.gui.utils;

import javax.swing.JTextArea;

import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;

public class EventDebugger extends JTextArea implements OBGUIEventListener
{

  public EventDebugger( )
  {
    // Three rows by fifty columns.
    super(3,50);
    setEditable( false );

    EventInfrastructure ei = EventInfrastructure.getEventInfrastructure( );
    ei.addOBGUIEventListener( this );

  }

  public void objectSelected( OBGUIViewEvent event )
  {
    append( "Object Selection: " + event + "\n" );
  }

  public void objectDoubleClicked( OBGUIViewEvent event )
  {
    append( "Object Dbl Clicked: " + event + "\n" );
  }

  public void objectChanged( OBGUIChangeEvent event )
  {
    append( "Object Changed: " + event + "\n" );
  }

  public void refresh( )
  {
    append( "Refresh\n" );
  }

  public void onConnect(OBGUIConnectionEvent event)
  {
    // Connection events are reported by their container rather than by the event itself.
    append( "Connected to: " + event.getContainer() + "\n" );
  }

  public void onDisconnect(OBGUIConnectionEvent event)
  {
    append( "Disconnected from: " + event.getContainer() + "\n" );
  }

}
