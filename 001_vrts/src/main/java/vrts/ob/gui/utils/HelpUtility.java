/*
 * Shows help HTML pages in a single frame that is created once when the class loads. showHelp
 * loads a URL into a new read-only editor pane, puts it in the frame and adds a listener so that
 * activated links load in the same pane. Each link load is done by a PageLoader on the event
 * thread. It sets the page and then posts itself again with its URL cleared, and that second run
 * restores the cursor.
 */
package vrts.ob.gui.utils;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

import vrts.common.ui.VScrollPane;

public class HelpUtility
{
	
	private static JFrame frame;

	private static JEditorPane html;
	
	static {
		// The frame is created once, 300 by 500 at the origin, and reused on every call.
		frame = new JFrame();
		frame.setTitle(I18NUtility.getLocalString("TITLE.HELP_FRAME"));
		frame.setBounds(0, 0, 300, 500);
	}
	
	public static void showHelp(URL helpUrl) 
	{
	    try 
	    {
			html = new JEditorPane(helpUrl);
			html.setEditable(false);
			// show the html page in the frame
	        JScrollPane scroller = new VScrollPane(html);
	        
		    // A new scroller replaces the old one on every call, so only the newest view stays in
		    // the content pane.
		    frame.getContentPane().removeAll();
		    frame.getContentPane().add(scroller);
		    frame.validate();
		    frame.repaint();
		    frame.setVisible(true);
	    
	    html.addHyperlinkListener(new HyperlinkListener() {
	            public void hyperlinkUpdate(HyperlinkEvent e) {
	                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
	                {
	                    linkActivated(e.getURL());
	                }
	            }
	            protected void linkActivated(URL u) {
	                // The current cursor is saved and a wait cursor is shown until the loader's
	                // second run puts the saved cursor back.
	                Cursor c = html.getCursor();
	                Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	                html.setCursor(waitCursor);
	                PageLoader pl = new PageLoader(u, c);
	                SwingUtilities.invokeLater(pl);
	            }
	        });
	    }
	    catch (IOException e) 
	    {
	    	// If the first page cannot be opened, an error dialog is shown over the help frame and
	    	// the exception is logged.
	    	JOptionPane.showMessageDialog(frame, I18NUtility.getLocalString("ERRMSG.HELP_FRAME1"), I18NUtility.getLocalString("TITLE.ERROR"), JOptionPane.ERROR_MESSAGE);
	        Debug.write(e);
		}
	}

	private static class PageLoader implements Runnable 
	{
	    PageLoader(URL u, Cursor c) 
	    {
	        url = u;
	        cursor = c;
	    }
	    public void run() 
	    {
	        // Second run: the URL has been cleared, so only the saved cursor is restored and the
	        // parent is repainted.
	        if (url == null) 
	        {
	            html.setCursor(cursor);
	            Container parent = html.getParent();
	            parent.repaint();
	        }
	        else 
	        {
	            Document doc = html.getDocument();
	            try 
	            {
	                html.setPage(url);
	            }
	            catch (IOException ioe) 
	            {
	                // On a failed load the previous document is put back and a beep is sounded.
	                html.setDocument(doc);
	                Toolkit.getDefaultToolkit().beep();
			        Debug.write(ioe);
	            }
	            finally 
	            {
	                // Clearing the URL and posting the loader again makes sure the cursor is
	                // restored whether or not the load succeeded.
	                url = null;
	                SwingUtilities.invokeLater(this);
	            }
	        }
	    }
	    URL url;
	    Cursor cursor;
	}

}
