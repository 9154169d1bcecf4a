/*
 * Builds one summary image for all sample bulbs on the active connections. It queries every
 * VRTS_Sample_Bulb object, counts the bulbs whose State is 1, and maps the share of bulbs that are
 * on to one of five GIF resources. A private icon class wraps the chosen GIF, and any case with no
 * match falls back to the all-off image.
 */
package vrts.ob.web.bulbschema;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.web.core.utils.query.DataQueryProcessor;
import vrts.ob.web.core.utils.query.DefaultQuery;
import vrts.ob.web.extension.IWebIcon;
import vrts.ob.web.extension.WebIconAdapter;
import vrts.ob.web.schema.datahandler.ImageWebDataHandlerAdapter;

public class BulbImageWebDataHandler extends ImageWebDataHandlerAdapter {
    public BulbImageWebDataHandler() {
    }

    public IWebIcon getImageDataForComponent(String componentID, List activeConnections, HashMap contextInfo) {
        DataQueryProcessor dataProcessor = new DataQueryProcessor();
        Vector typeList = new Vector();
        typeList.add("VRTS_Sample_Bulb");
        DefaultQuery query = new DefaultQuery("All Bulbs", activeConnections, typeList, null, null);
        List data = null;
        try {
        	// A failed query is only printed, so data stays null and the method ends at the
        	// all-off fallback.
        	data = dataProcessor.processQuery(query);
        } catch(Exception e) {
        	e.printStackTrace();
        }
        if(data != null) {
	        int onBulbsCnt = 0;
	        int offBulbsCnt = 0;
	        for(int index = 0; index < data.size(); index++) {
	        	IData idata = (IData)data.get(index);
	        	Property property = idata.getProperties().getProperty("State");
	        	// A missing State property counts as off, so each bulb lands in exactly one
	        	// counter.
	        	if(property != null && property.getValue().toString().equals("1")) {
	        		onBulbsCnt++;
	        	} else {
	        		offBulbsCnt++;
	        	}
	        }
	        // The checks run in order and use integer division. For 4 bulbs, 2 on shows half, 3 on
	        // shows 75 and 1 on shows 25. For 5 bulbs, 2 on matches 5/2 = 2 and shows half. An
	        // empty result matches this first check, since 0 equals 0.
	        if(onBulbsCnt == data.size()) {
	        	return new BulbImage("/ALLON.gif");
	        } else if(offBulbsCnt == data.size()) {
	        	return new BulbImage("/ALLOFF.gif");
	        } else if(onBulbsCnt == data.size()/2) {
	        	return new BulbImage("/HALF.gif");
	        } else if(onBulbsCnt == 3*data.size()/4) {
	        	return new BulbImage("/75.gif");
	        } else if(onBulbsCnt == data.size()/4) {
	        	return new BulbImage("/25.gif");
	        }
        }
        return new BulbImage("/ALLOFF.gif");
    }
    
    private static class BulbImage extends WebIconAdapter {
    	String m_imageName;
    	public BulbImage(String imageName) {
    		m_imageName = imageName;
    	}

        public ImageIcon getIcon() {
        	// The name starts with a slash, so getResource looks it up from the classpath root and
        	// not from this class's package.
        	ImageIcon image = new ImageIcon(this.getClass().getResource(m_imageName));
            return image;
        }
    }
}
