/*
 * Opens a second, resizable single-pane frame that shows only the bulb extra view for one object.
 * The frame is configured as a child of the active frame and gets a restrictor that admits only
 * views titled with the localized BULB.EXTRAVIEW.TITLE, which is the title ExtraView returns. It
 * is then placed near the main frame, shown, and sent the object as its initial context.
 */
package vrts.ob.gui.bulb.extension;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.IViewRestrictor;

/** Launches a new extra view. */
public class BulbTearoffAction extends AbstractAction
{

	IData m_obj = null;

	public BulbTearoffAction(IData o)
	{
		super(BulbUtility.getLocalString("BULB.TEAROFF"));
		putValue(Action.SMALL_ICON,BulbEntryPoint.BULB_TEAROFF_ICON);
		m_obj = o;
	}

	public void actionPerformed(ActionEvent e)
	{

		FrameConfiguration config = new FrameConfiguration();
		IFrame oldFrame = FrameManager.getInstance().getActiveFrame();

		config.putFlag("Resizable",true);
		config.setProperty("ThemeName","SinglePaneTheme");
		config.setProperty("StartupContentStore","TearOffContentStore");
		// An active frame must exist here, because its ID becomes the new frame's parent id.
		config.setProperty("ParentFrameId", oldFrame.getID().toString() );

		IFrame newFrame = FrameManager.getInstance().createFrame(config, BulbUtility.getLocalString("BULB.EXTRAVIEW.TITLE"));

		// set a restrictor so that only the bulb view will be allowed in the frame
		FrameManager.getInstance().addViewRestrictor(newFrame, new  IViewRestrictor() {
				public boolean isAllowedView( IView v ) {
				  if ( v.getTitle().compareTo( BulbUtility.getLocalString("BULB.EXTRAVIEW.TITLE") )== 0 )
					return true;
				  else
					return false;
				}
		} );


        // The new frame sits 100 pixels right of and below the main frame, at 400 by 300; a main
        // frame at (50, 20) puts it at (150, 120).
        Rectangle mainRect = Environment.getParentFrame().getBounds();
		((JFrame)newFrame).setBounds(mainRect.x+100, mainRect.y+100, 400, 300);

		((JFrame)newFrame).setVisible( true );

		EventHelper.fireInitialContextChanged(newFrame, m_obj, 0);
	}
}
