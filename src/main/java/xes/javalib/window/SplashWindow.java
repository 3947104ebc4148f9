package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarListener;

/**
 * A splash window shown in a <code>JFrame</code> by its own thread.
 *
 */

public class SplashWindow extends CancellableThread
{

  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.10 $";


  /**
   * A message is shown only after at least this many progress steps since the last one.
   */
  private static final int MSGCYCLE = 3;
  /**
   * The bar is full after this many ticks, and the display loop advances it by one per second.
   */
  private static final int PRGCYCLE = 50;
  public static final int OSXINSET = 14;

  /**
   * The progress value at which the last queued message was shown.
   */
  int msgCount = 0;

  String msg = null;
  Vector queue = null;

  JLabel label = null;
  JProgressBar progress = null;
  JPanel panel = null;

  ImageIcon image = null;

  private JFrame window = null;

  
 /**
  * Construct an instance of the <code>SplashWindow</code> class.  It
  * contains the logic to handle placing a windows decoration on OS X and
  * not others.  The first parameter is a string which contains the path to
  * the image used in the <code>SplashWindow</code>.
  * The second parameter is the message to be displayed on the Loading label in
  * the splash window.
  *
  * @param imageFileName  string containing the image to be displayed
  * @param message        the message to display with the image
  */
  public SplashWindow( String imageFileName, String message )
  {

    // create the frame
    window = new JFrame();

    // create the image
    if ( imageFileName != null )  
    {
      image = ImageFactory.createImageIcon( imageFileName );
    }

    // set the message
    if ( message == null )
    {
      // This is the default label text used when no message is supplied.
      msg = new String( "Loading... please wait" );
    }
    else
    {
      msg = message;
    }

    // create the label
    if ( image == null )
    {
      label = new JLabel( msg );
    }
    else
    {
      label = new JLabel( msg, image, JLabel.LEFT );
      label.setIconTextGap( 1 );
    }

    // create the panel
    if ( System.getProperty( "mrj.version" ) == null )
    {

      // set undecorated frame for non-OSX platform
      window.setUndecorated( true );

      panel = new XesPanel( 2, 2, 2, 2, new BorderLayout() );

      // set the border for the panel
      panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 2));
      panel.setBackground( Color.white );

      // set the label background and still show image as expected.
      label.setOpaque( true );
      label.setBackground( Color.white );

    }
    else
    {
      // Set an inset of 14 to account for the height of the OS X Titlebar
      panel = new XesPanel( 0, 0, OSXINSET, 0, new BorderLayout() );

      // Don't allow user to close the splash window on OS X
      window.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
    }

    panel.add( label, BorderLayout.NORTH );
    panel.add( progress = new JProgressBar(), BorderLayout.SOUTH );
    panel.doLayout();

    progress.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
    progress.setMaximum( PRGCYCLE );
    progress.setValue( 0 );
    window.getContentPane().add( panel );
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimLabel = label.getPreferredSize();
    Point pt = new Point();

    // center the label on the screen
    pt.y = ( dimScreen.height - dimLabel.height ) / 2;
    // Centering uses the label's preferred size, so the whole window sits a little off-centre.
    pt.x = ( dimScreen.width - dimLabel.width ) / 2;

    window.setLocation( pt );
    // pack() follows setLocation, so the computed top-left corner stays in place while the frame
    // resizes.
    window.pack();

  }
  
  
  public void cancel()
  {
    // display full progress bar to signal end of application loading.
    try
    {
      if ( progress != null )
      {
        // The bar is set to full before the window is hidden, so the user briefly sees loading
        // complete.
        makeProgress( progress.getMaximum() );
      }

      // force 1 second delay so user may see full progress bar.
      Thread.sleep( 1000 );
    }
    catch ( InterruptedException ignore ) {}
    
    // remove the splash window
    window.setVisible( false );
    window.dispose();

    // end the display loop of the splash thread
    cancelled = true;
  }

  public void terminate()
  {
  }

  public void addStatusBarListener( StatusBarListener listener )
  {
    
  }
  
  public void removeStatusBarListener( StatusBarListener listener )
  {
    
  }
  
  private void displaySplash()
  {

    // display the splash window
    window.setVisible( true );


    // keep displaying the window until the thread is cancelled
    while ( !isCancelled() )
    {
      try
      {
        if ( progress != null )
        {
          // The value is not capped here, and the progress bar itself clamps it at its maximum.
          makeProgress( progress.getValue() + 1 );
        }

        // gives the GUI enough time to update
        Thread.sleep( 1000 );

        // A progress value is passed rather than a time, so queued messages change at most once
        // every three ticks.
        sendMessage( progress.getValue() );

      }
      catch ( InterruptedException ignore ) {}
    }

  }



  public void run()
  {

    displaySplash();

  }
  


  private void sendMessage( int inc )
  {
    Object o = null;

    // For example, with msgCount 3 the next message appears at progress value 6; once the bar
    // is full, one appears at each tick.
    if ( queue == null || queue.isEmpty() || inc < Math.min( msgCount + MSGCYCLE, progress.getMaximum() ) )
    {
      return;
    }

    o = queue.firstElement();

    label.setText( (String)o );

    queue.remove( o );

    msgCount = inc;

  }

  public void addMessage( String message )
  {

    if ( queue == null )
    {
      queue = new Vector();
    }

    // Messages are shown first-in first-out, one per qualifying tick.
    queue.add( new String( message ) );

  }


  public void makeProgress( int inc )
  {
    if ( progress != null )
    {
      // A zero or negative value fills the bar completely instead of clearing it.
      if ( inc > 0 )
      {
        progress.setValue( inc );
      }
      else
      {
        progress.setValue( progress.getMaximum() );
      }
    }
  }


}
