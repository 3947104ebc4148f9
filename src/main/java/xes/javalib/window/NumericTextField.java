package xes.javalib.window;

import java.awt.event.KeyEvent;

/**
 * A customized <code>JTextField</code> for use as a Numeric TextField.
 * The textfield does not implement the <code>FormEntryProducer</code> or <code>
 * FormEntryListener</code> interface.  It is up to the programmer to add this
 * functionality if required.
 *
 */

public class NumericTextField extends XesJTextField
{

  /**
  * Version of the java source file
  */
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	/**
	* Constructor with no parameter list.
	**/
	public NumericTextField()
	{
		// create a JTextField with default length.
		super();

	}
  

  /**
   * Constructor which allows the columns to be specified
   *
   * @param columns is the number of columns in the <code>JTextField</code>.
   */
  public NumericTextField( int columns )
  {
    // create a JTextField with length
    super( columns );

  }



  /**
   * Constructor which allows the text to be specified.
   *
   * @param text initial text for JTextField
   */
  public NumericTextField( String text )
  {

    // create a JTextField with initial text
    super( text );
  }



  /**
   * Overrides JTextField's processKeyEvent method to allow only numerics
   * (0-9), the delete, and the backspace keys.
   * <p>
   * @param e a KeyEvent object defining the user keystroke.
   */
  protected void processKeyEvent( KeyEvent e )
  {
   // Only KEY_TYPED is filtered because it carries the character that gets inserted; the other
   // event types pass through untouched.
   if ( e.getID() == KeyEvent.KEY_TYPED )
   {
    switch ( e.getKeyChar() )
    {
    case '1':
    case '2':
    case '3':
    case '4':
    case '5':
    case '6':
    case '7':
    case '8':
    case '9':
    case '0':
    // Backspace and delete are matched as typed characters, since AWT delivers them as key chars
    // as well.
    case KeyEvent.VK_BACK_SPACE:
    case KeyEvent.VK_DELETE:
    	super.processKeyEvent( e );
      break;
    // Any other typed character is swallowed, which also blocks minus signs and decimal points.
    default:
      break;
    }
   }
   else
   {
    super.processKeyEvent( e );
   }

  }

}
