package vrts.ob.gui.core.event;

import java.awt.Toolkit;
import java.awt.event.InvocationEvent;

/**
 * Runs a task on the event dispatch thread when posted to the system event
 * queue. The WaitCursorEventQueue shows a wait cursor on the source's window
 * while a task of this kind takes long.
 */
public class VIPSwingEvent extends InvocationEvent {

	/**
	 * @param source the frame the task works for; before the first frame
	 * exists the toolkit stands as the source
	 * @param task the task to run
	 */
	public VIPSwingEvent(Object source, Runnable task) {
		// An AWTEvent may not have a null source, so the default toolkit stands in until a frame
		// exists.
		super(source != null ? source : Toolkit.getDefaultToolkit(), task);
	}
}
