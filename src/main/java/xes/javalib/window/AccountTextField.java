package xes.javalib.window;

import java.awt.event.KeyEvent;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/** 
 * A JTextField that accepts <code>AccountId</code>-formatted account id values.
 * Both regualr accounts and sub-accounts are accepted inside the string. The
 * components are separated by a period.
 *
 * <p> The <code>AccountTextField</code> class contains methods to
 * determine if the string contains a valid account id. The account and sub-account
 * range can be specified in the constructor. Both account and sub-account numbers
 * are required. The fields cannot be left empty.
 *
 *  <p> A number of diagnositc types are defined to help identify invalid account types:
 *  <code>INVALID_ACCOUNT</code>, <code>ACCOUNT_RANGE</code>, <code>INVALID_SUB_ACCOUNT</code>, and 
 *  <code>SUB_ACCOUNT_RANGE</code>.
 */
public class AccountTextField extends LimitedCharSetTextField {
	/** Contains the source code version in RCS format. */
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	/** Valid account and sub-account field. */
	public static final int VALID_ACCOUNT_ID = 0;
	/** Invalid account field. */
	public static final int INVALID_ACCOUNT = -1;
	/** Account out of range. */
	public static final int ACCOUNT_RANGE = -2;
	/** Invalid sub-account field. */
	public static final int INVALID_SUB_ACCOUNT = -3;
	/** Sub-Account out of range. */
	public static final int SUB_ACCOUNT_RANGE = -4;

	private int minAccount, maxAccount;
	private int minSubAccount, maxSubAccount;

	/** 
	 *<code>AccountTextField</code> Constructor that takes on a column argument.
	 * Uses default account range of 0 to 999999 and minimum sub-account range of
	 * 0 to 9999.
	 *
	 * @param cols The width of the control in columns
	 */
	public AccountTextField (final int cols) {
		super(cols);
		initialize(0,999999,0,9999);
	}

	/** 
	 * <code>AccountTextField</code> Constructor that takes column, minimum account
	 * and maximum account, minimum sub-account and maxmium sub-account arguments.
	 *
	 * @param cols The width of the control in columns
	 * @param accMin The smallest account value 
	 * @param accMax The maxiumum account value
	 * @param subAccMin The smallest sub-account value
	 * @param subAccMax The maxiumum sub-account value
	 */
	public AccountTextField (final int cols,
							final int accMin, final int accMax,
							final int subAccMin, final int subAccMax) {
		super(cols);
		initialize (accMin, accMax, subAccMin, subAccMax);
	}

	private void initialize (final int accMin, final int accMax,
							 final int subAccMin, final int subAccMax) {
		minAccount = accMin;
		maxAccount = accMax;
		minSubAccount = subAccMin;
		maxSubAccount = subAccMax;
		setErrorCode(VALID_ACCOUNT_ID);
	}

	/** 
	 * Virtual function used to determine if a character can be
	 * entered into the field. Accepts only numbers and periods.
	 *
	 * @param e The Key event to filter
	 * @return True if the character is allowed, false otherwise
	 */
	protected boolean isValidKeyEvent (final KeyEvent e) {
		int cols = getColumns();
		// Only typed characters are filtered here. Pressed and released events always pass
		// through.
		if (e.getID() == KeyEvent.KEY_TYPED) {
			switch(e.getKeyChar()) {
			// At most one period is allowed. A second one is accepted only when the current
			// selection holds the existing period, because the keystroke will replace it.
			case '.':
				// Does the field contain a period?
				if (getText().indexOf('.') < 0) {
					// No. Allow the period if text field isn't full.
					if ((getText().length() < cols) || (getSelectedText() != null)) {
						return(true);
					} else {
						return(false);
					}
				} else if (getSelectedText() != null && getSelectedText().indexOf('.') >= 0) {
					// Does the selection contain the period? If so, allow new period.
					return(true);
				} else {
					// Don't allow another period.
					return(false);		  
				}
			case '0': case '1': case '2': case '3': case '4':
			case '5': case '6': case '7': case '8': case '9':
				if ((getText().length() < cols) || (getSelectedText() != null))
					return(true);
				else
					return(false);
			// Backspace is accepted even when the field is full, so the user can always shorten
			// the text.
			case '\b':
				return (true);	
			default:		
				return(false);
			}
		} else {
			return(true);
		}
	}
 
	/** 
	 * Virtual function used to determine if a character can be
	 * entered into the text field. Only accepts numbers and periods.
	 *
	 * @param c The character to filter
	 * @return True if the character is allowed, false otherwise
	 */
	protected boolean isValidCharacter (final char c) {
		if ((c >= '0' && c <= '9') || (c == '.'))
			return(true);
		else
			return(false);
	}
	
	/** 
	 * Retrievews the smallest account value as a string.
	 *
	 * @return The smallest account value
	 */
	public String getMinAccountStr() {
		return(String.valueOf(minAccount));
	}

	/** 
	 * Retrieves the maximum account value as a string.
	 * 
	 * @return The maximum account value
	 */
	public String getMaxAccountStr() {
		return(String.valueOf(maxAccount));
	}
 
	/** 
	 * Retrievews the smallest sub-account value as a string.
	 *
	 * @return The smallest sub-account value
	 */
	public String getMinSubAccountStr() {
		return(String.valueOf(minSubAccount));
	}
	
	/** 
	 * Retrieves the maximum sub-account value as a string.
	 * 
	 * @return The maximum sub-account value
	 */
	public String getMaxSubAccountStr() {
		return(String.valueOf(maxSubAccount));
	}

	/** 
	 * Determines if the account and sub-account fields are valid.
	 *
	 * @return True if a valid bank account and the sub-account fields, false otherwise
	 */
	public boolean isValidInput() {
		// The error code is reset first, so after this call it reflects only this check. The
		// account check runs first and short-circuits, so a bad account is reported and the
		// sub-account is then not examined.
		setErrorCode(VALID_ACCOUNT_ID);

		if (isValidAccount() && isValidSubAccount()) {
			return(true);
		}
		return(false);
	}

	/** 
	 * Tests whether the account is a valid value.
	 *
	 * @return True if the text field contains a valid bank account, false otherwise
	 */
	private boolean isValidAccount () {
		String acctStr = getText();
									 
		// First, check to make sure that the account string is not empty
		// and that it contains a period, acting as the separator.
		int dotIdx = acctStr.indexOf ("."); 
		// A result below 1 covers two cases: no period (-1) and a period in first place (0), which
		// leaves the account part empty.
		if (dotIdx < 1) {
			setErrorCode(INVALID_ACCOUNT);
			return(false);
		}
    
		// Second, check to make sure the string is composed of nothing but
		// numerals.
		int acct;
		try {
			// Only the text before the first period is parsed, e.g. "12.34" gives 12. Text too
			// long for an int throws NumberFormatException and is reported as INVALID_ACCOUNT, not
			// ACCOUNT_RANGE.
			acct = Integer.parseInt (acctStr.substring(0,dotIdx));
		} catch (NumberFormatException e) {
			setErrorCode(INVALID_ACCOUNT);
			return(false);
		}
    
		// Third, check the account against the range.
		if (!(acct >= minAccount && acct <= maxAccount)) {
			setErrorCode(ACCOUNT_RANGE);
			return(false);
		} else {
			return(true);
		}
	} 

	/** 
	 * Tests whether the sub-account is a valid value.
	 *
	 * @return True if the text field contains a valid sub-account, false otherwise
	 */
	private boolean isValidSubAccount () {
		String acctStr = getText();
		int dotIdx = acctStr.indexOf (".");

		// First check to make sure there is something on the right of the period
		if (dotIdx < 0 || 
			(((acctStr.length()-1) == dotIdx)) ||
			((dotIdx != acctStr.lastIndexOf(".")))) { 
			setErrorCode(INVALID_SUB_ACCOUNT);
			return(false);
		}
		
		// Second, determine if all entries are numeric
		int subAcct;
		try {
			// Everything after the period is parsed, so leading zeros are dropped: "12.0034" gives
			// 34.
			subAcct = Integer.parseInt (acctStr.substring(dotIdx+1));
		} catch (NumberFormatException e) {
			setErrorCode(INVALID_SUB_ACCOUNT);
			return(false);
		}

		// Third, check the sub account against the range.
		if (!(subAcct >= minSubAccount && subAcct <= maxSubAccount)) {
			setErrorCode(SUB_ACCOUNT_RANGE);
			return(false);
		} else 
			return(true);
	} 
	
	/** 
	 * Retrieves the account value from the text field as an integer.
	 *
	 * @return The acccount value as an integer
	 * @throws AppException If the text field does not contain a valid value
	 */
	public int getAccount()	throws AppException {
		String acctStr;
		int dotIdx;

		// On failure, isValidAccount has already set the error code; focus is moved to this field
		// before the exception is thrown.
		if (isValidAccount()) {
			acctStr = getText();
			dotIdx = acctStr.indexOf (".");
			try {
				// The same substring was already parsed successfully by isValidAccount, so this
				// parse repeats that work on unchanged text.
				return(Integer.parseInt(acctStr.substring(0,dotIdx)));
			} catch(NumberFormatException e) {
				throw new Error (AppException.FATALERRMSG);
			}
		} else {
			setRequestFocusEnabled(true);
			requestFocus();
			throw new AppException (UtilI18N.getText("InvalidValue",
													 new String []
													 {
														  UtilI18N.getText("Account")
													 }),
									AppException.ERROR);
		}
	}

	/** 
	 * Retrieves the sub-account value from the text field as an integer. 
	 *
	 * @return The sub-account value as an integer
	 * @throws AppException If the text field does not contain a valid value
	 */
	public int getSubAccount() throws AppException {
		String acctStr;
		int dotIdx;
		
		// On failure, isValidSubAccount has already set the error code. Only the sub-account part
		// is checked here, not the account part.
		if (isValidSubAccount()) {
			acctStr = getText();
			dotIdx = acctStr.indexOf (".");
			try {
				return(Integer.parseInt(acctStr.substring(dotIdx+1)));
			} catch(NumberFormatException e) {
				throw new Error(AppException.FATALERRMSG);
			}
		} else {
			setRequestFocusEnabled(true);
			requestFocus();
			throw new AppException (UtilI18N.getText("InvalidValue",
													 new String []
													 {
														 UtilI18N.getText("SubAccount")
													 }),
									AppException.ERROR);
		}
	}

	/** 
	 * Overrides the natural <code>JTextField.setText()</code> function and passes
	 * the text unchanged to the <code>JTextField</code>.
	 *
	 * @param text The new text field content to be assigned  
	 */
	public void setText (final String text) {
		super.setText(text);
	}

	/** 
	 * Forces the key event to propagate to the super class text field's default
	 * handler.
	 *
	 * @param e The Key event to handle 
	 * 
	 */
	public void passKeyEvent (final KeyEvent e) {
		// Hands the event straight to the Swing handler, skipping any filtering in
		// processKeyEvent, so subclasses can do their own filtering.
		super.processKeyEvent(e);
	}
}
