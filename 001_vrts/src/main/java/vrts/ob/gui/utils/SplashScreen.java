package vrts.ob.gui.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import vrts.ob.gui.views.icon.ImagePanel;

public class SplashScreen extends JFrame
{

	private ImagePanel m_splashImagePanel;
	private JProgressBar m_progressBar;

	/**
	 * Created by the first getSplashScreen call and returned by every later one.
	 */
	private static SplashScreen m_instance;

	//increment to progress bar when an entity is created on UI

	private double m_increment = 0.0;
	private static final int PROGRESS_LIMIT = 100;
	/**
	 * Steps are spaced PROGRESS_LIMIT / (PROGRESS_STEPS - 1), about 9.09 units apart.
	 */
	private static final int PROGRESS_STEPS = 12;

	private static final int COPYRIGHT_FONT_SIZE = 11;
	private static final int COPYRIGHT_LEFT_INDENT = 95;
	private static final int COPYRIGHT_BOTTOM_MARGIN = 30;

	
	private SplashScreen()
	{
		ImageIcon img = null;
		
		setTitle("Sample Management Console");

		// Must be set before pack() makes the frame displayable, because Swing rejects
		// setUndecorated on a displayable frame.
		setUndecorated( true );

		setIconImage(ImageLoader.loadImageDirectly(getClass(), "VIP_producticon_16.gif")); 
		
		try
		{
			img = new ImageIcon(ImageLoader.loadImageDirectly(getClass(), 
								"VIP_splashScreen.gif"));
		}
		catch (Exception et)	
		{
			Debug.write( et );
		}

		//if the logo failed to load, 
		//use a white background with no logo on it.

		if ( img != null )
		{
			m_splashImagePanel = new ImagePanel(img);
			m_splashImagePanel.setPreferredSize(new Dimension(img.getIconWidth(), img.getIconHeight()));
			m_splashImagePanel.setMinimumSize(new Dimension(img.getIconWidth(), img.getIconHeight()));
			m_splashImagePanel.setLayout(new BorderLayout());

			//create message label for the copyright statement
			
			String copyrightMessage = I18NUtility.getLocalString("COPYRIGHT.YEAR") + " " + 
		                    	      I18NUtility.getLocalString("COPYRIGHT.COMPANY") + ". " + 
			               	      I18NUtility.getLocalString("COPYRIGHT.RIGHTS_RESERVED") + ".";
			
			Font copyrightFont = new Font("SansSerif", Font.PLAIN, COPYRIGHT_FONT_SIZE);
			JLabel copyrightLabel = new JLabel(copyrightMessage);
			copyrightLabel.setOpaque(false);
			copyrightLabel.setFont(copyrightFont);
			m_splashImagePanel.add(copyrightLabel, BorderLayout.CENTER);
			
			// Setup the message panel
			JPanel alignedCopyrightPanel = new JPanel();
			alignedCopyrightPanel.setOpaque(false);
			alignedCopyrightPanel.setLayout(new BoxLayout(alignedCopyrightPanel, BoxLayout.X_AXIS));
			alignedCopyrightPanel.add(Box.createHorizontalStrut(COPYRIGHT_LEFT_INDENT));
			// Adding the label to this panel takes it out of the image panel's centre, because a
			// Swing component has only one parent. It ends up indented 95 pixels inside the south
			// panel.
			alignedCopyrightPanel.add(copyrightLabel);
			alignedCopyrightPanel.add(Box.createHorizontalGlue());
			JPanel southPanel = new JPanel();
			southPanel.setOpaque(false);
			southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
			southPanel.add(alignedCopyrightPanel);
			southPanel.add(Box.createVerticalStrut(COPYRIGHT_BOTTOM_MARGIN));

			m_splashImagePanel.setLayout(new BorderLayout());
			m_splashImagePanel.add(southPanel, BorderLayout.SOUTH);
		}
		else
		{
			m_splashImagePanel = new ImagePanel();
			m_splashImagePanel.setBackground(Color.WHITE);
		}
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", m_splashImagePanel);
		try 
		{
			// The cast and border change sit in a try whose exceptions are ignored, so window
			// construction continues if the content pane is not a JComponent.
			JComponent jc = (JComponent) getContentPane();
			jc.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		} 
		catch (Exception e) 
		{}
		
		pack();

		Dimension dskScreen = getToolkit().getScreenSize(); 
		// Centres the frame. For example, a 1280 by 1024 screen and a 400 by 300 frame give the
		// location (440, 362).
		setLocation( (dskScreen.width - getSize().width) / 2,
					(dskScreen.height - getSize().height) / 2);

	}

	private void setProgressBar()
	{
		m_progressBar = new JProgressBar(0, PROGRESS_LIMIT);
		
		//value of m_increment per create event on UI
		
		m_increment = (double) PROGRESS_LIMIT / (PROGRESS_STEPS - 1);
		
		m_progressBar.setForeground(Color.black);

		m_progressBar.setStringPainted(false); 
		
		JPanel progressPanel = new JPanel(new FlowLayout());
		progressPanel.setBackground( Color.white );
		progressPanel.add( m_progressBar, BorderLayout.CENTER );
		progressPanel.setBorder( BorderFactory.createLineBorder( Color.BLACK ) );

		getContentPane().add(progressPanel,BorderLayout.SOUTH);
		
		// The frame is packed again so that it grows to fit the progress panel added to the south.
		pack();

		createProgressBarIncrementor();
	}
	
	public void incrementProgress( String debugMessage )
	{
		// The debug message is not used; the call only wakes the incrementor thread.
		m_progressBarIncrementor.incrementProgress();

	} //end-incrementProgress

	public void showSplashScreen()
	{
		setVisible(true);
	}

	public static SplashScreen getSplashScreen()
	{
		if ( m_instance == null )
		{
			m_instance = new SplashScreen();
			// The progress bar is added only once, because this branch runs only when the instance
			// is first created.
			m_instance.setProgressBar();
 		}
		return( m_instance );
	}

	public void hideSplashScreen()
	{
		setVisible(false);
	}

	/**
	 * Background thread that owns the bar's animation. targetStatus is the value the bar is moving
	 * toward, and waitObject is the monitor that incrementProgress notifies.
	 */
	private static final class ProgressBarIncrementor extends Thread 
	{
		private double targetStatus;
		private Object waitObject;
		private final SplashScreen splashScreen;
		
		//constructor
		
		public ProgressBarIncrementor(SplashScreen splashScreen) 
		{
			this.splashScreen			= splashScreen;
			
			targetStatus 				= 0;
			waitObject 	 				= new Object();
			targetStatus 				+= splashScreen.m_increment;
			
			// The thread starts inside the constructor, so the bar and m_increment must already
			// exist.
			start();
		} //end-ProgressBarIncrementor

		/*
		Animates the progress bar up to the current target, then waits
		on waitObject until the next increment is requested.
		*/
		
		public void run() 
		{
			//add the prefix isis_ to the thread name, for debug purpose

			Thread.currentThread().setName("isis_" 
								    + this.getClass().getName() + "_"
								    + Thread.currentThread().getName());

			int oldValue, i;
			synchronized(waitObject) 
			{
				// The first target is about 9.09, and each wake-up adds about 9.09. The tenth
				// wake-up raises the target to about 100, which is at least 99, so the loop and
				// the thread end.
				while(targetStatus < PROGRESS_LIMIT - 1)
				{
					i = 0;
					oldValue = splashScreen.m_progressBar.getValue();
	
					// The bar moves one unit per 20 milliseconds from its current value while it
					// stays below the target. From 0 toward 9.09 it sets 0 through 9, and the next
					// round moves from 9 toward 18.18.
					for(; (oldValue+i) < targetStatus; i++) 
					{
						splashScreen.m_progressBar.setValue(oldValue+i);
						
						//stop once the target is well past the limit
						
						if ( targetStatus > (PROGRESS_LIMIT + 2 * splashScreen.m_increment) )
						return;
						
						try
						{
							Thread.sleep(20);
						}
						catch(InterruptedException interruptedException) 
						{}

					} //end-for

					//goes to wait now

					try 
					{
						// wait() releases waitObject, so incrementProgress can take the monitor
						// and notify.
						waitObject.wait();

						//when notified set then the new target to be achieved
						
						targetStatus += splashScreen.m_increment;
					}
					catch(InterruptedException interruptedException) 
					{}
				
				} //end-while

			} //end-synchronized

		}

		public void incrementProgress() 
		{
			//in order to avoid NullPointerException

			if(splashScreen.m_progressBarIncrementor==null)
			return;

			synchronized(waitObject) 
			{
				// A notify sent while the thread is still animating, rather than waiting, wakes
				// nothing.
				waitObject.notifyAll();
			}
		} //end-incrementProgress
	
	} //end-inner-class ProgressBarIncrementor
	

	//creates the ProgressBarIncrementor
	
	private ProgressBarIncrementor m_progressBarIncrementor = null;
	private void createProgressBarIncrementor()
	{
		m_progressBarIncrementor = new ProgressBarIncrementor(this);
	}
	
} //end-class
