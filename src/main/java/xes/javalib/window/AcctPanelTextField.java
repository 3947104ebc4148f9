package xes.javalib.window;

import java.awt.event.KeyEvent;

/**
 * A JTextField that accepts account-formatted values without any separator characters.
 *
 */
public class AcctPanelTextField extends AccountTextField {
    /* Contains the source code version in RCS format. */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    private String spew = System.getProperty("app.spew");
    private boolean dotEntered = false;
    private boolean minusEntered = false;
    private int count = 0;
    private int cols = 0;

    /**
     * <code>AcctPanelTextField</code> Constructor that takes in a column argument.
     *
     * @param cols The width of the control in columns
     */
	public AcctPanelTextField (final int cols) {
		super(cols);
		this.cols = cols;
	}

	/**
	 * Intercepts the key event to filter account field input and passes accepted
	 * events to the super class text field's default handler.
	 *
     * @param e The Key event to handle
     *
     */
    protected void processKeyEvent (final KeyEvent e) {

        int i, j;
        // The text is read before the event is applied. The length, period and minus flags are
        // recomputed from it on every event, so they never stay stale across edits.
        String value = getText();
        count = value.length();

        // determine if dot entered
        i = value.indexOf('.');
        if (i >= 0)
            dotEntered = true;
        else
            dotEntered = false;

        // determine if minus entered
        j = value.indexOf('-');
        if (j >= 0)
            minusEntered = true;
        else
            minusEntered = false;

        // handle KEY_PRESSED events, only for Backspace, Delete, Left, Right,
        // Home and End keys.  Other events are parsed on KEY_TYPED.
        if (e.getID() == KeyEvent.KEY_PRESSED) {
		    if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE ||
					e.getKeyCode() == KeyEvent.VK_LEFT  || e.getKeyCode() == KeyEvent.VK_RIGHT ||
					e.getKeyCode() == KeyEvent.VK_HOME || e.getKeyCode() == KeyEvent.VK_END) {
                super.passKeyEvent(e);
                // count follows the text after the edit.
                if (count > 0)
                    count = getText().length();

                i = value.indexOf('.');
			    if (i < 0)
			        dotEntered = false;

                j = value.indexOf('-');
			    if (j < 0)
				    minusEntered = false;
            }
        }
        else if (e.getID() == KeyEvent.KEY_TYPED) {
             switch(e.getKeyChar()) {

                case '-':
                    // At most one minus sign is accepted, tracked through minusEntered.
                    if (!minusEntered) {
                         minusEntered = true;
                         // When the field has reached cols characters, a character is accepted
                         // only if a selection runs to position cols and can be replaced.
                         if (getSelectedText() != null && getSelectionEnd() == cols) {
                            super.passKeyEvent(e);
   	             			count = getText().length();
                         }
                         else if (count < cols){
                            super.passKeyEvent(e);
						    count = getText().length();
                        }
					}
                    break;

                 case '.':
				    // At most one period is accepted, tracked through dotEntered.
				    if (!dotEntered) {
					    dotEntered = true;
                         if (getSelectedText() != null && getSelectionEnd() == cols) {
                                super.passKeyEvent(e);
	             				count = getText().length();
                        }
                        else if (count < cols){
                            super.passKeyEvent(e);
                            count = getText().length();
                        }
				    }
                    break;

                case '0': case '1': case '2': case '3': case '4':
				case '5': case '6': case '7': case '8': case '9':
                         // Digits follow the same length rule: accepted while count is below cols,
                         // or when replacing a selection that ends at cols.
                         if (getSelectedText() != null && getSelectionEnd() == cols){
		     				super.passKeyEvent(e);
		     				count = getText().length();
	                    }
                        else if (count < cols){
		      				super.passKeyEvent(e);
			  				count = getText().length();
	                    }
                        break;

                case '\b':
				    super.passKeyEvent(e);
                    break;

                // Any other typed character is dropped by not passing it on.
                default:
                    break;
            }
        }
	}

    /**
     * Virtual function used to determine if a key event can be
     * entered into the field.
     *
     */
    protected boolean isValidKeyEvent (final KeyEvent e) {
	    // All events are allowed here, because the filtering is done in processKeyEvent.
	    return(true);
    }
}
