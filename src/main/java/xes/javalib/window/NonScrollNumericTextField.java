package xes.javalib.window;

import java.awt.event.KeyEvent;

import xes.javalib.window.event.TextOverflowEvent;
import xes.javalib.window.event.TextOverflowListener;
import xes.javalib.window.event.TextOverflowProducer;
import xes.javalib.window.event.TxtOverflowProducerSupport;

/**
 * A customized <code>JTextField</code> for use as a Non-Scrolling Numeric TextField
 * Allows Select-Pervasive Operations.
 *
 */

public class NonScrollNumericTextField extends XesJTextField
                                       implements TextOverflowProducer
{

  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.4 $";
  
  /**
   * This is the maximum number of characters the field accepts, which is separate from the display
   * width passed to super.
   */
  private int cols = 0;

  private TxtOverflowProducerSupport support;


  public NonScrollNumericTextField( int columns )
  {
  	// create a JTextField with length
  	super( columns );

  	// This runs after super() has returned, so the listener support exists before any key event
  	// can reach the field.
  	initialize( columns );
  }
  
  private void initialize( int columns )
  {
  	support = new TxtOverflowProducerSupport( this );
  	
    // set the columns
    this.cols = columns;
  }
  
  public void addTextOverflowListener( TextOverflowListener listener )
  {
  	support.addTextOverflowListener( listener );
  }

  public void removeTextOverflowListener( TextOverflowListener listener )
  {
  	support.removeTextOverflowListener( listener );
  }
    

  /**
   * Overrides JTextField's processKeyEvent method to control the keystrokes entered
   * by the user.  Specifically, no characters past <code>cols</code> are allowed.
   * <p>
   * @param e a KeyEvent object defining the user keystroke.
   */
  protected void processKeyEvent( KeyEvent e )
  {
   if ( e.getID() == KeyEvent.KEY_TYPED )
   {
    switch ( e.getKeyChar() )
    {
    case KeyEvent.VK_BACK_SPACE:
      super.processKeyEvent( e );
      break;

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
      // A digit is inserted only while there is room, or when a selection will be replaced by it.
      if ( getText().length() < cols || getSelectedText() != null )
        super.processKeyEvent( e );
      // The length is checked after the key is handled, so overflow fires as soon as the field
      // becomes full, and again on every digit typed while it stays full.
      if ( getText().length() == cols )
        support.fireTextOverflow( new TextOverflowEvent( this ) );
      break;

    case '-':
    	String txt = this.getText();
    	String selected = this.getSelectedText();

    	if ( ( txt.length() < cols ) || ( selected != null ) )
    	{
    		// At most one minus sign is allowed, and a second one is accepted only when it
    		// replaces the selected text that contains the existing sign.
    		if ( txt.indexOf( '-' ) >= 0 )
    		{
    			// make sure that the sign character is selected
      		  	// in multi char selection, the first if will have been true
          	  	if ( selected != null && ( selected.indexOf( '-' ) >= 0 ) )
          		  	super.processKeyEvent( e );    				
    		}
    		else if ( ( getCaretPosition() == 0 )
    			 || ( getSelectionStart() == 0 ) )
    			super.processKeyEvent( e );
    	}

    	if ( getText().length() == cols )
    		support.fireTextOverflow( new TextOverflowEvent( this ) );    		
    	break;

    default:
      break;
    }
   }
   else
   {
    // Events other than KEY_TYPED, such as arrow keys and key presses, pass through unchanged so
    // that navigation and editing shortcuts keep working.
    super.processKeyEvent( e );
   }

  }

}
