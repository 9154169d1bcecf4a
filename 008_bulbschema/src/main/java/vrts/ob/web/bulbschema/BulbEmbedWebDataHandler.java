/*
 * Returns, for any component, an icon loaded from the classpath resource "/bulb.swf". The
 * component ID, connections and context are ignored, and each call creates a new wrapper.
 */
package vrts.ob.web.bulbschema;

import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;

import vrts.ob.web.extension.IWebIcon;
import vrts.ob.web.extension.WebIconAdapter;
import vrts.ob.web.schema.datahandler.EmbedWebDataHandlerAdapter;

public class BulbEmbedWebDataHandler extends EmbedWebDataHandlerAdapter {
	public IWebIcon getEmbedDataForComponent(String componentID,
			List activeConnections, HashMap contextInfo) {
		return new EmbedImage(this);
	}
	
	private static class EmbedImage extends WebIconAdapter{
		private final BulbEmbedWebDataHandler handler;

		private EmbedImage(BulbEmbedWebDataHandler handler) {
			this.handler = handler;
		}

		public ImageIcon getIcon() {
			// The resource is looked up and a fresh ImageIcon built on every getIcon call.
			ImageIcon image=new ImageIcon(this.getClass().getResource("/bulb.swf"));
			return image;
		}
	}
}
