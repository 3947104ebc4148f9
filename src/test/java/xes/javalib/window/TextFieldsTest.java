/*
 * Tests text fields that filter keystrokes and check values: account fields, numeric fields, an
 * alphanumeric field and a scan directory field. All fields are built once on the event thread and
 * shown in one frame, so they are laid out and can take typed keys. The tests share them, and each
 * test clears the fields it types into because the static fields keep their text between tests.
 * Keys go through SwingSupport's type and key helpers. setText, updateValue and isValidInput run
 * on the event thread, and error codes and messages are read afterwards.
 */
package xes.javalib.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xes.javalib.SwingSupport.key;
import static xes.javalib.SwingSupport.onEdt;
import static xes.javalib.SwingSupport.run;
import static xes.javalib.SwingSupport.show;
import static xes.javalib.SwingSupport.type;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xes.javalib.error.AppException;

class TextFieldsTest {

    static AccountTextField account;
    static AccountTextField ranged;
    static AcctPanelTextField acctPanel;
    static EquitracAccountTextField equitrac;
    static NumericTextField numeric;
    static NonScrollNumericTextField nonScroll;
    static AlphaNumTextField alphaNum;
    static ScanDirTextField scanDir;
    static JFrame frame;

    /** The fields are built and shown in one window, as a form would hold them. */
    @BeforeAll
    static void showFields() throws Exception {
        JPanel form = onEdt(() -> {
            account = new AccountTextField(10);
            // After the width of 10, the four ints set the ranges used in the range test: account
            // 1 to 100, sub-account 1 to 50.
            ranged = new AccountTextField(10, 1, 100, 1, 50);
            acctPanel = new AcctPanelTextField(6);
            equitrac = new EquitracAccountTextField(8);
            numeric = new NumericTextField(6);
            nonScroll = new NonScrollNumericTextField(3);
            alphaNum = new AlphaNumTextField(5);
            scanDir = new ScanDirTextField(8);
            JPanel p = new JPanel(new GridLayout(0, 1));
            for (JTextField f : new JTextField[] {account, ranged, acctPanel, equitrac, numeric, nonScroll, alphaNum, scanDir})
                p.add(f);
            return p;
        });
        frame = show(form);
        // Every field must have a nonzero width from layout before any typing.
        for (java.awt.Component c : form.getComponents())
            assertTrue(c.getWidth() > 0, "laid out: " + c);
    }

    @AfterAll
    static void close() throws Exception {
        run(frame::dispose);
    }

    private static void clear(JTextField... fields) throws Exception {
        run(() -> {
            for (JTextField f : fields)
                f.setText("");
        });
    }

    /** J16: account fields take digits and one period, within their width. */
    @Test
    void j16AccountKeysAreFiltered() throws Exception {
        clear(account, acctPanel, equitrac);
        // Letters, the minus and the second period are dropped, and input stops at 10 characters,
        // so "12.3456789" is left.
        type(account, "12a.3.4-5678901");
        assertEquals("12.3456789", account.getText());
        // Backspace still works on a full field and removes the last character.
        key(account, KeyEvent.KEY_PRESSED, KeyEvent.VK_BACK_SPACE);
        assertEquals("12.345678", account.getText());

        // Here one leading minus and one period are kept: "-1.2345" comes out of the keys, and the
        // width of 6 cuts it to "-1.234".
        type(acctPanel, "-1-.2.x345");
        assertEquals("-1.234", acctPanel.getText());

        // The quote, plus, semicolon, question mark, brackets and bar are dropped, then the width
        // of 8 stops at "abcdefgh".
        type(equitrac, "ab\"c+d;e?f[g]h|ijk");
        assertEquals("abcdefgh", equitrac.getText());
    }

    /** J16: account.sub-account ranges and their error codes. */
    @Test
    void j16AccountRangesAndErrorCodes() throws Exception {
        // Each text pairs with its expected code, where 0 means valid. For example "5.51" gives
        // 51, over the sub-account maximum of 50. "5" and ".5" count as bad accounts, while "5."
        // and "5.1.2" count as bad sub-accounts.
        String[] texts = {"5.7", "0.5", "101.5", "5.0", "5.51", "5", ".5", "5.", "x.5", "5.x", "5.1.2"};
        int[] codes = {0, AccountTextField.ACCOUNT_RANGE, AccountTextField.ACCOUNT_RANGE,
            AccountTextField.SUB_ACCOUNT_RANGE, AccountTextField.SUB_ACCOUNT_RANGE, AccountTextField.INVALID_ACCOUNT,
            AccountTextField.INVALID_ACCOUNT, AccountTextField.INVALID_SUB_ACCOUNT, AccountTextField.INVALID_ACCOUNT,
            AccountTextField.INVALID_SUB_ACCOUNT, AccountTextField.INVALID_SUB_ACCOUNT};
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            // setText and the check run together on the event thread.
            boolean valid = onEdt(() -> {
                ranged.setText(text);
                return ranged.isValidInput();
            });
            assertEquals(codes[i] == 0, valid, text);
            assertEquals(codes[i], ranged.getErrorCode(), text);
        }
        run(() -> ranged.setText("42.17"));
        // The parts on either side of the period come back as ints.
        assertEquals(42, ranged.getAccount());
        assertEquals(17, ranged.getSubAccount());
        run(() -> ranged.setText("142.x"));
        // assertThrows runs inside onEdt so each getter runs on the event thread; each bad part
        // has its own message.
        assertEquals("The value of Account is not valid.", onEdt(() -> assertThrows(AppException.class, ranged::getAccount)).getMessage());
        assertEquals("The value of Sub-account is not valid.", onEdt(() -> assertThrows(AppException.class, ranged::getSubAccount)).getMessage());
        // A lone "7" fails updateValue, and the field is then left empty rather than holding the
        // bad text.
        assertFalse(onEdt(() -> ranged.updateValue("7")));
        assertEquals("", ranged.getText());
    }

    /** J16: the Equitrac field checks length and characters, and postError gives the texts. */
    @Test
    void j16EquitracChecksAndPostError() throws Exception {
        // A rejected value clears the field, and postError gives the text for the last failure.
        assertFalse(onEdt(() -> equitrac.updateValue("toolongtext")));
        assertEquals("The field can hold no more than 8 characters.", equitrac.postError());
        assertFalse(onEdt(() -> equitrac.updateValue("a+b")));
        assertEquals("The field contains a character that is not allowed.", equitrac.postError());
        assertEquals("", equitrac.getText());
        // Minus, underscore and tilde are allowed alongside letters and digits, and an empty value
        // is accepted.
        assertTrue(onEdt(() -> equitrac.updateValue("A-1_~")));
        assertEquals("A-1_~", equitrac.getText());
        assertTrue(onEdt(() -> equitrac.updateValue("")));
    }

    /** J17: numeric fields take digits only; the non-scrolling one a leading minus, up to its width. */
    @Test
    void j17NumericFields() throws Exception {
        clear(numeric, nonScroll);
        // The plain numeric field keeps digits only and drops the minus and the period too.
        type(numeric, "1a2-3.4");
        assertEquals("1234", numeric.getText());

        List<Object> overflows = new ArrayList<Object>();
        nonScroll.addTextOverflowListener(e -> overflows.add(e.getSource()));
        // A minus typed after "1" is dropped because it is not at the start.
        type(nonScroll, "1-");
        assertEquals("1", nonScroll.getText());
        run(() -> nonScroll.setCaretPosition(0));
        // A minus at position 0 is taken and raises no overflow.
        type(nonScroll, "-");
        assertTrue(overflows.isEmpty());
        run(() -> nonScroll.setCaretPosition(2));
        // With width 3, "-12" fills the field and the "3" is dropped. Two overflow events are
        // expected, each with the field as source.
        type(nonScroll, "23");
        assertEquals("-12", nonScroll.getText());
        assertEquals(2, overflows.size());
        assertEquals(nonScroll, overflows.get(0));
    }

    /** J17: alphanumeric and scan directory fields keep their character sets and lengths. */
    @Test
    void j17AlphaNumAndScanDirFields() throws Exception {
        clear(alphaNum, scanDir);
        // "!" is dropped but the hyphen is kept.
        type(alphaNum, "a!b-c");
        assertEquals("ab-c", alphaNum.getText());
        // The 2-character insertion would give 6 characters against a width of 5, so all of it is
        // refused rather than cut.
        run(() -> alphaNum.replaceSelection("xy"));
        assertEquals("ab-c", alphaNum.getText());
        // Text set directly is kept as given, period and space included.
        run(() -> alphaNum.setText("A. 1"));
        assertEquals("A. 1", alphaNum.getText());

        // "/" is dropped and the width of 8 stops at "scandir_".
        type(scanDir, "scan/dir_1.x");
        assertEquals("scandir_", scanDir.getText());
        // A leading period fails with INVALID_CHARACTER and 10 characters fail with FIELD_LENGTH;
        // each failure leaves the field empty.
        assertFalse(onEdt(() -> scanDir.updateValue(".hidden")));
        assertEquals(ScanDirTextField.INVALID_CHARACTER, scanDir.getErrorCode());
        assertEquals("", scanDir.getText());
        assertFalse(onEdt(() -> scanDir.updateValue("scan_dir_2")));
        assertEquals(ScanDirTextField.FIELD_LENGTH, scanDir.getErrorCode());
        // An inner period is allowed, and a passing value marks the field as entered.
        assertTrue(onEdt(() -> scanDir.updateValue("scan-2.d")));
        assertEquals(LimitedCharSetTextField.VALID_VALUE, scanDir.getErrorCode());
        assertTrue(scanDir.isEntered());
    }
}
