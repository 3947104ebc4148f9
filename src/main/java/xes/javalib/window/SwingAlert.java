package xes.javalib.window;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Modal alerts with a choice of OK, Cancel, No and Yes buttons.
 */
public class SwingAlert
{
  /** Button masks, also the answers of <code>showAlert</code>. */
  public static final int OK     = 1;
  public static final int CANCEL = 2;
  public static final int NO     = 4;
  public static final int YES    = 8;

  private static final int[]    BUTTONS = { YES, NO, OK, CANCEL };
  private static final String[] LABELS  = { "Yes", "No", "OK", "Cancel" };

  /**
   * Shows a message and waits for a button.
   *
   * @param message   the message
   * @param title     the title, or null for the severity's text
   * @param buttons   the buttons shown, a mask of OK, CANCEL, NO and YES
   * @param severity  an <code>AppException</code> severity, which picks the icon
   * @return the button pressed; CANCEL, else NO, else OK when the window is closed
   */
  public static int showAlert( String message, String title, int buttons, int severity )
  {
    return show( new Object[] { message }, title, buttons, severity );
  }

  /**
   * Shows a list of messages, one a line, and waits for a button.
   */
  public static int showAlert( Vector messages, String title, int buttons, int severity )
  {
    return show( messages.toArray(), title, buttons, severity );
  }

  private static int show( Object[] message, String title, int buttons, int severity )
  {
    Vector labels = new Vector();
    Vector answers = new Vector();

    for ( int i = 0; i < BUTTONS.length; i++ )
    {
      if ( ( buttons & BUTTONS[i] ) != 0 )
      {
        labels.addElement( UtilI18N.getText( LABELS[i] ) );
        answers.addElement( new Integer( BUTTONS[i] ) );
      }
    }

    if ( title == null )
    {
      title = new AppException( severity ).getSeverityText();
    }

    JOptionPane pane = new JOptionPane( message, getMessageType( severity ),
                                        JOptionPane.DEFAULT_OPTION, null,
                                        labels.toArray(), labels.firstElement() );
    JDialog dialog = pane.createDialog( null, title );
    dialog.setVisible( true );
    dialog.dispose();

    int index = labels.indexOf( pane.getValue() );
    if ( index >= 0 )
    {
      return ( (Integer)answers.elementAt( index ) ).intValue();
    }
    if ( ( buttons & CANCEL ) != 0 )
    {
      return CANCEL;
    }
    return ( buttons & NO ) != 0 ? NO : OK;
  }

  private static int getMessageType( int severity )
  {
    switch ( severity )
    {
    case AppException.INFORMATIONAL:
      return JOptionPane.INFORMATION_MESSAGE;
    case AppException.QUERY:
      return JOptionPane.QUESTION_MESSAGE;
    case AppException.WARNING:
      return JOptionPane.WARNING_MESSAGE;
    case AppException.ERROR:
    case AppException.UNRECOVERABLE:
      return JOptionPane.ERROR_MESSAGE;
    default:
      return JOptionPane.PLAIN_MESSAGE;
    }
  }
}
