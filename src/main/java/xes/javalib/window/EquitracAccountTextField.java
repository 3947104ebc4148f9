package xes.javalib.window;

import java.awt.event.KeyEvent;

import xes.javalib.i18n.UtilI18N;

/** 
 * A JTextField that accepts only standard Ascii characters between 0x20 and 0x7e, inclusive,
 * excluding the following characters:
 * @see #isValidCharacter
 *
 */
public class EquitracAccountTextField extends LimitedCharSetTextField {
	/** Contains the source code version in RCS format. */
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    /* Invalid maximum length field. */
    public static final int FIELD_LENGTH = -1;

    /* Invalid character field. */
    public static final int INVALID_CHARACTER = -2; 

    /** 
     * <code>EquitracAccountTextField</code> Constructor that takes on a column argument.
     *
     * @param cols The width of the control in columns
     */
	public EquitracAccountTextField (final int cols) {
		super(cols);
	}

	/** 
	 * Virtual function used to determine if a key event can be
	 * entered into the field.
	 *
     * @return True if the field is valid, false otherwise
     */
	protected boolean isValidKeyEvent (final KeyEvent e) {
		int cols = getColumns();
		// Only typed characters are filtered; other event types always pass through.
		if (e.getID() == KeyEvent.KEY_TYPED) {
			char c = e.getKeyChar();
			if (isValidCharacter(c)) {
				// Backspace is always accepted, as is any character that replaces a selection, so
				// a full field can still be edited.
				if (getText().length() < cols || getSelectedText() != null || c == '\b') {
					return(true);
				} else {
					return(false);
				}
			} else {
				return(false);
			}
		} else {
			return(true);
		}
	}
 
	/** 
     * Virtual function used to determine if a character can be
     * entered into the text field. The following characters are allowed:
     * <ul>
     * <li> 0x08 (backspace)
     * <li> 0x20 - 0x21
     * <li> 0x23 - 0x2A
	 * <li> 0x2C - 0x3A
	 * <li> 0x3C - 0x3D
	 * <li> 0x40 - 0x5A
	 * <li> 0x5C
	 * <li> 0x5E - 0x5F
	 * <li> 0x61 - 0x7A
	 * <li> 0x7E
	 * </ul>
	 *
	 * @param c The character to filter
	 * @return True if the character is allowed, false otherwise
	 */
	protected boolean isValidCharacter (final char c) {
		// Accepts printable ASCII 0x20 to 0x7e, minus the listed punctuation characters.
		if (((c >= 0x20 && c <= 0x7e)) &&
			((c != '\"') && (c != '+') &&
			 (c !=';') && (c != '>') &&
			 (c != '?') && (c != '[') &&
			 (c != ']') && (c != '`') &&
			 (c != '{') && (c != '}') &&
			 (c != '|'))) {
		   	return(true);
		}
		else if (c == '\b')
	            return(true);
		else
		return(false);
	}
	
	/** 
	 * Determines if the field content is valid.
	 * The contents are not empty, not longer than the field and all
	 * characters are acceptable to <code>isValidCharacter</code>.
	 *
	 * @return True if the text field contains a valid entry, false otherwise
	 */
	public boolean isValidInput() {
		int j, len;

		String text = getText();
		len = text.length();
		// Resets the error code so postError reflects only this check.
		setErrorCode(VALID_VALUE);

		// Text that is empty or longer than the column count fails on length before any character
		// is examined.
		if (len == 0 || len > getColumns()) {
			setErrorCode(FIELD_LENGTH);
			return(false);
		}

		for (j=0; j < len; j++) {
			if (!isValidCharacter(text.charAt(j))) {
				setErrorCode(INVALID_CHARACTER);
				return(false);
			}
		}
    
		return(true);
	} 

	/** 
	 * Returns the appropriate message to display to the user as an error.
	 * @return The error message to post
	 */
	public String postError() {
		// The message depends on the last error code set, so this is meaningful only after isValidInput
		// has run.
		switch(getErrorCode()) {
		case FIELD_LENGTH:
			return(UtilI18N.getText("Msg.FieldLength",
									new Integer []
									{ 
										new Integer(getColumns())
									}));
		case INVALID_CHARACTER:
			return(UtilI18N.getText("Msg.BadCharacter"));
		default:
			return(UtilI18N.getText("Msg.UnknownError",
									new Integer []
									{
										new Integer(getErrorCode())
									}));
		}
	}
}
