package xes.javalib.window;

import java.awt.event.KeyEvent;

/**
* A customized <code>JTextField</code> that accepts only a limited set of characters.
*
*/

public abstract class LimitedCharSetTextField extends XesJTextField 
{

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

  
  //=====================================================================================
  // Instance Data Members
  //=====================================================================================

  private int errorCode;


  //=====================================================================================
  // Error Messages
  //=====================================================================================

  /**
  * Form field entry is valid
  */
  public final static int VALID_VALUE         =     0;

  
  
  //=====================================================================================
  // Constructor
  //=====================================================================================

  public LimitedCharSetTextField( int columns )
  {
    // create a JTextField with length
    super( columns );
  }



  //=====================================================================================
  // Protected Methods
  //=====================================================================================

  /**
   * A Key Event is valid if it's a character accepted by <code>isValidCharacter(char)</code>.
   */
  protected abstract boolean isValidKeyEvent( KeyEvent e );
  
  
  /**
   * Tests if this character is one of the valid characters which can be used in
   * this Textfield
   */
  protected abstract boolean isValidCharacter( char c );



  //===================================================================================
  // Protected Methods
  //===================================================================================

  protected void processKeyEvent( KeyEvent e )
  {
	// Invoke <code>super.processKeyEvent</code> only if it's a Valid Key Event.
    if ( isValidKeyEvent( e ) )
    {
      // Events the subclass rejects are dropped here and never reach the text field, so the
      // character is neither inserted nor acted on.
      super.processKeyEvent( e );
    }
  }


  //===================================================================================
  // Public Instance Methods
  //===================================================================================
  
  /**
  * Evaluates if text entered into TextField is valid.
  *
  * @return <code>true</code> if entry is valid, <code>false</code> if not valid.
  */
  public abstract boolean isValidInput();

  
  /**
  * Sets the string as the field text and then calls isValidInput() method
  * to test its validity. If not valid, resets text field to empty and returns <code>false</code>.
  * If valid, returns <code>true</code>.
  *
  * @param text  text string to test for validity.
  *
  * @return <code>true</code> if entry is valid, <code>false</code> if not valid.
  */
  public boolean updateValue( String text )
  {
    // test field for void entry.
    if ( text == null || text.length() == 0 )
    {

      // reset current field value to void
      setText( "" );

      // entry is valid if field is empty since it will not effect
      // anything if done manually.
      return true;
    }

    // set the field text
    setText( text );

    // valid form entry ?
    if ( !isValidInput() )
    {
      // validity fails, so reset the field value to empty
      setText( "" );

      // The field has already been cleared by this point, so a failed update never leaves the
      // rejected text on screen.
      return false;
    }

    // A true result means the text passed isValidInput() and remains in the field.
    return true;

  }


  /**
  * Retrieve the error code for the last field entered.
  *
  * @return This errorCode - integer that designates the error.
  */
  public int getErrorCode()
  {
    // This is whatever a subclass last passed to setErrorCode(); it starts at 0, which equals
    // VALID_VALUE.
    return errorCode;
  }


  /**
  * Set the error code for the last field entered.
  *
  * @param code  integer that designates a specific error.
  */
  protected void setErrorCode( int code )
  {
    // Subclasses set this from isValidInput() so callers can learn why the last check failed.
    errorCode = code;
  }

  
  /**
   * Has the field been entered by the user
   */
  public boolean isEntered()
  {
    // A field counts as entered only when it holds at least one character, whitespace included.
    if ( getText().length() == 0 )
      return false;
    else
      return true;
  }
  
  
  /**
   * Sets the focus to this text field.
   */
  public void setFocus()
  {
    // The component is made focus-requestable first so that the requestFocus() call below is not
    // refused.
    setRequestFocusEnabled( true );
    requestFocus();
  }
  

}
