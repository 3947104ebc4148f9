package xes.javalib.window;

import java.awt.event.KeyEvent;

/**
 * A customized <code>JTextField</code> for entering the scan directories.
 * Allows Select-Pervasive Operations.
 *
 */

public class ScanDirTextField extends LimitedCharSetTextField
{
  /**
  * Version of the java source file
  */
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

  
  /**
   * Form field entry is empty or too long
   */
  public final static int FIELD_LENGTH =       -1;


  /**
   * Form field contains invalid characters
   */
  public final static int INVALID_CHARACTER =  -2;



  //=====================================================================================
  // Constructor
  //=====================================================================================

  public ScanDirTextField( int columns )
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
  protected boolean isValidKeyEvent( KeyEvent e )
  {
    // The column count given to the constructor doubles as the maximum text length.
    int cols = getColumns();

    if ( e.getID() == KeyEvent.KEY_TYPED )
    {
      char c = e.getKeyChar();
      if (isValidCharacter( c ))
      {
        /*  If the length of the text is already greater than (or equal to) the cols number,
            return false, unless there is selected text in the field or the key
            is a backspace  */
        if ( getText().length() >= cols && getSelectedText() == null && c != KeyEvent.VK_BACK_SPACE )
        {
          return false;
        }
        return true;
      }

      return false;

    }
    else
      return true;
  }
  
  
  /**
   * Tests if this character is one of the valid characters which can be used on a path name
   * which is one of:
   * <ul>
   *    <li>a digit or an ASCII letter</li>
   *    <li>a dash, an underscore or a dot</li>
   *    <li>a backspace</li>
   * </ul>
   * <P>
   */
  protected boolean isValidCharacter( char c )
  {
  	// Backspace is counted as valid here so that isValidKeyEvent lets it through, which also means
  	// a backspace character inside the text would pass isValidInput().
  	if ( ( c >= '0' && c <= '9' ) ||
         ( c >= 'A' && c <= 'Z' ) ||
         ( c >= 'a' && c <= 'z' ) ||
         ( c == '-' ) || ( c == '_' ) || ( c == '.' ) || ( c == KeyEvent.VK_BACK_SPACE ) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  

  

  /**
  * Evaluates if text entered into TextField is valid.
  *
  * @return <code>true</code> if entry is valid, <code>false</code> if not valid.
  */
  public boolean isValidInput()
  {
    String text = this.getText();

    int len = text.length();

    // reset the error code
    setErrorCode( LimitedCharSetTextField.VALID_VALUE );

    // test field for valid length range
    if ( len == 0 || len > getColumns() )
    {
      // set error code
      setErrorCode( FIELD_LENGTH );

      return false;
    }

    // The first character should not be a dot character               
    if ( text.charAt( 0 ) == '.' )    
    {
      // set error code
      setErrorCode( INVALID_CHARACTER );
      
      return false;
    }    

    // test for valid characters
    for ( int j = 0; j < len; j++ )
    {
      char c = text.charAt( j );
      
      if ( !isValidCharacter( c ) )
      {
        setErrorCode( INVALID_CHARACTER );

        return false;
      }
    }

    return true;

  }


}
