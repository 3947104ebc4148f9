/*
 * Limits a Swing text field to letters, digits, periods, hyphens and spaces by installing its own
 * document model, which checks each insertion against cols and then filters it character by
 * character.
 */
package xes.javalib.window;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * <P> A JTextField that limits the characters to letters, digits, periods, space and dash.
 **/

public class AlphaNumTextField extends JTextField {
	/**
	 * Caps the document length as well as setting the display width, so a later change affects
	 * subsequent inserts.
	 */
	public int cols;

	public AlphaNumTextField(int cols) {
		super(cols);
		this.cols = cols;
	}

	protected Document createDefaultModel() {
		return new AlphaNumDocument(this);
	}

	protected static class AlphaNumDocument extends PlainDocument {
		final AlphaNumTextField textField;
		protected AlphaNumDocument(AlphaNumTextField field) {
			this.textField = field;
		}

		public void insertString(int offs, String text, AttributeSet attributes)
				throws BadLocationException {
			char[] source = text.toCharArray();
			char[] result = new char[source.length];
			int j = 0;
			boolean checkForLegalChar = false;

			// The length check uses the unfiltered text, so pasting "ab!" into an empty 2-column
			// field inserts nothing, though filtering would leave "ab".
			if((getLength() + text.length()) <= textField.cols) {
				for(int i = 0; i < result.length; i++) {
					if(result.length > 0) {	
						checkForLegalChar = checkLegalChar(source[i]);
					}
					if(Character.isLetterOrDigit(source[i]) || checkForLegalChar)
						result[j++] = source[i];
					else
						System.err.println("insertString: " + source[i]);
				}
				// Only the first j kept characters go in; each rejected one was printed to
				// standard error.
				super.insertString(offs, new String(result, 0, j), attributes);
			}
		}

		private boolean checkLegalChar(char incomingChar) {
			boolean validChar = false;
			Character dot = new Character('.');
			Character hyphen = new Character('-');
			Character spaceChar = new Character(' ');
			Character newChar = new Character(incomingChar);
			if((dot.compareTo(newChar) == 0) || 
					(hyphen.compareTo(newChar) == 0) ||
					(spaceChar.compareTo(newChar) == 0)){
				validChar = true;
			}
			return validChar;
		}
	}
}
