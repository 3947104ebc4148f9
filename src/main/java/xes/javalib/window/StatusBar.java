package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.CancelProducer;
import xes.javalib.window.event.CancelProducerSupport;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * A status bar with status labels, a progress bar and a cancel button.
 *
 */

public class StatusBar extends JPanel
                       implements ActionListener, StatusBarListener,
                                  CancelProducer
{

  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.8 $";

  protected JLabel supportStatusLabel = null;
  protected JLabel statusLabel = null;
  protected JButton stopBtn = null;
  protected JProgressBar progress = null;
  protected StatusACTPanel statusIconPanel = new StatusACTPanel(this);
  protected JLabel statusIconLabel = new JLabel();

  private CancelProducerSupport cancelSupport = null;



  public StatusBar() {
    cancelSupport = new CancelProducerSupport( this );

    // create the main work panel
    createWorkArea();
  }

  public void addCancelListener( CancelListener listener )
  {
    cancelSupport.addCancelListener( listener );
  }

  public void removeCancelListener( CancelListener listener )
  {
    cancelSupport.removeCancelListener( listener );
  }

  /**
   * Redefine <code>reportStatus</code> to use a runnable thread which will display the specified status message
   *
   * @param e is a status message indicating the application's current status.
   */
  public void reportStatus( StatusBarEvent e )
  {
    final StatusBarEvent event = e;

    // Run on the EventQueue thread because there may be some Swing here
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
            // The real message takes priority whenever it is non-empty, while any alert always
            // shows the plain status message.
            if ( event.getRealStatusMessage().equals( "" ) )
              statusLabel.setText( event.getStatusMessage() );
            else
              statusLabel.setText( event.getRealStatusMessage() );

            // Painting immediately pushes the new text out even while the event queue is busy.
            Graphics g = getGraphics();

            if ( g != null )
            {
              paint( g );
              g.dispose();
            }


            // Display an alert if the showAlert boolean is true
            // Handle error message
            if ( event.getShowAlert() )
              SwingAlert.showAlert( event.getStatusMessage(), null, SwingAlert.OK, event.getAlertSeverity() );

        }
    });
  }

  /**
   * Checks the width of the status labels and resizes the enclosing frame or dialog
   * to fit them.
   */
  private void checkSize()
  {
    Container comp = this;
    JFrame frame = null;
    JDialog dialog = null;
    boolean found = false;

    // The search walks up the parents until the first JFrame or JDialog and stops there.
    while ( !found && comp != null)
    {
      comp = comp.getParent();
            
      if ( comp instanceof JFrame )
      {
        frame = (JFrame)comp;
        found = true;
      }
      if ( comp instanceof JDialog )
      {
        dialog = (JDialog)comp;
        found = true;
      }
    }

    if ( dialog != null )
    {
      // Only the width changes, to the labels' text plus the button and insets, and the height is
      // kept.
      dialog.setSize( getPreferredWidth(), dialog.getSize().height );
      dialog.repaint();
    }

    if ( frame != null )
    {
      frame.setSize( getPreferredWidth(), frame.getSize().height );
      frame.repaint();
    }
  }


  private int getPreferredWidth()
  {
    int width = statusLabel.getFontMetrics( statusLabel.getFont() ).stringWidth( statusLabel.getText() );
    width += supportStatusLabel.getFontMetrics( supportStatusLabel.getFont() ).stringWidth( supportStatusLabel.getText() );
    width += stopBtn.getSize().width + getInsets().left + getInsets().right;

    return width;
  }


  public void reportSupportStatus( StatusBarEvent e )
  {
    final StatusBarEvent event = e;

    // Run on the EventQueue thread because there is some Swing here
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
          supportStatusLabel.setText( event.getSupportStatusMessage() );
        }
      });
  }


  public void enable( StatusBarEvent e )
  {
    final StatusBarEvent event = e;

    // Run on the EventQueue thread because there is some Swing here
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
          if ( event.getEnabled() )
		  {
            if ( !stopBtn.isEnabled() )
              stopBtn.setEnabled( true );
          }
          else
          {
            if ( stopBtn.isEnabled() )
            {
              // The button model is reset so that a button disabled mid-click does not stay drawn
              // as pressed.
              stopBtn.getModel().setPressed( false );
              stopBtn.getModel().setArmed( false );
              stopBtn.setEnabled( false );			
            }
          }
        }
      });
  }



  /** Creates the status bar components.
   */
  private void createWorkArea()
  {

    // create the layout
    this.setLayout( new BorderLayout() );

    // set the border
    this.setBorder( BorderFactory.createRaisedBevelBorder() );

    // create the stop button
    stopBtn = new JButton( UtilI18N.getText( "Cancel" ) );

    stopBtn.setToolTipText( UtilI18N.getText( "Tip.Cancel" ) );
    stopBtn.setEnabled( false );

    // create a sub-panel to hold both labels
    JPanel messagePanel = new JPanel( new GridBagLayout() );
    GridBagConstraints constraints = new GridBagConstraints();


    // create status label
    statusLabel = new JLabel( "" );

    // create support status label
    supportStatusLabel = new JLabel( "" );

    // create progress bar
    progress = new JProgressBar();
    progress.setVisible( false );

    // create status icon area
   	statusIconLabel.setIcon( ImageFactory.createImageIcon( "AccXESS.gif" ) );
    statusIconPanel.setLayout(new BorderLayout());
    statusIconPanel.add(statusIconLabel, BorderLayout.CENTER);

    // consume most space in x so the status label expands
    constraints.weightx = 0.8;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    messagePanel.add( statusLabel, constraints );

    // consume only the remaining spaces in x
    constraints.weightx = 0.2;
    // Column 2 leaves gridx 1 empty, and the support label takes the remaining 0.2 share of extra
    // width.
    constraints.gridx = 2;
    messagePanel.add( supportStatusLabel, constraints );

    // add the status items
    this.add( progress, BorderLayout.SOUTH );
    this.add( statusIconPanel, BorderLayout.WEST );
    this.add( messagePanel, BorderLayout.CENTER );
    this.add( stopBtn, BorderLayout.EAST );

    // add action listener to stop button
    stopBtn.addActionListener( this );

  }


  /**
   *  Callback for the stop button
   */
  public void actionPerformed( ActionEvent e )
  {

    if ( e.getSource().equals( stopBtn ) )
    {

      stop();
    }

  }


  /**
   * Notifies the cancel listeners because the user pressed the stop button.
   */
  private void stop()
  {
    cancelSupport.fireCancel( new CancelEvent( this ) );
  }


  public void stopProgressBar()
  {
    progress.setVisible( false );
    progress.setValue(0);
  }


  public void updateProgressBar( ProgressEvent e )
  {
    // Progress events carry increments, which are added to the current value rather than replacing
    // it.
    int value = e.getFileProgress() + progress.getValue();
    progress.setValue( value );
  }


  public void startProgressBar( int min, int max )
  {
    // The value is reset before the bounds change so that the old value is not clamped against the
    // new range.
    progress.setValue( 0 );
    progress.setMinimum(min);
    progress.setMaximum(max);
    progress.setVisible( true );
  }


  //  This inner class is needed in order to specify the insets for the status icon panel.
  private static class StatusACTPanel extends JPanel
  {
    final StatusBar statusBar;

	private StatusACTPanel(StatusBar bar)
	{
	  statusBar = bar;
	}
	/**
	 * Overrides <code>JPanel.getInsets</code> to leave two pixels on the top, left
	 * and bottom and five pixels on the right.
	 *
	 * @return an <code>Insets</code> object containing this panel's insets
	 *
	 * @see java.awt.Insets
	 */
	public Insets getInsets()
	{
	  return new Insets( 2, 2, 2, 5 );
	}

  }
}
