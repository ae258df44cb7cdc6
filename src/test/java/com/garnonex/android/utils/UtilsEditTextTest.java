/*
 * Checks the UtilsEditText validators against fields built by field(). Each validator returns true
 * when the text is wrong and then sets the field's error to a string resource formatted with any
 * arguments. assertWrong compares that exact text, and assertRight demands false and no error.
 * Empty input gives campo_obligatorio for every validator tested here, ahead of any format rule.
 */
package com.garnonex.android.utils;

import android.content.Context;
import android.widget.EditText;

import com.garnonex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsEditTextTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private EditText field(String text) {
        EditText editText = new EditText(context);
        editText.setText(text);
        return editText;
    }

    /**
     * args are the resource's format arguments, so a message such as error_length with 4 only
     * matches if the validator formats it with the same number.
     */
    private void assertWrong(boolean result, EditText editText, int messageRes, Object... args) {
        assertTrue(result);
        assertEquals(context.getString(messageRes, args), editText.getError().toString());
    }

    private void assertRight(boolean result, EditText editText) {
        assertFalse(result);
        assertNull(editText.getError());
    }

    @Test
    public void emptyField() {
        EditText e;
        e = field(""); assertWrong(UtilsEditText.isError(e), e, R.string.campo_obligatorio);
        // Blank text counts as empty here too: three spaces give the same required-field message
        // as no text at all.
        e = field("   "); assertWrong(UtilsEditText.isError(e), e, R.string.campo_obligatorio);
        e = field("x"); assertRight(UtilsEditText.isError(e), e);
    }

    @Test
    public void email() {
        EditText e;
        e = field(""); assertWrong(UtilsEditText.isErrorEmail(e), e, R.string.campo_obligatorio);
        e = field("name@"); assertWrong(UtilsEditText.isErrorEmail(e), e, R.string.error_email_format);
        e = field("no-at.example.com"); assertWrong(UtilsEditText.isErrorEmail(e), e, R.string.error_email_format);
        e = field("name@example.com"); assertRight(UtilsEditText.isErrorEmail(e), e);
    }

    @Test
    public void phone() {
        EditText e;
        e = field(""); assertWrong(UtilsEditText.isErrorPhone(e), e, R.string.campo_obligatorio);
        // Four digits are too few and letters mixed with digits are refused. Nine digits pass, and
        // so does a leading + followed by eleven digits.
        e = field("6001"); assertWrong(UtilsEditText.isErrorPhone(e), e, R.string.error_phone_format);
        e = field("600abc456"); assertWrong(UtilsEditText.isErrorPhone(e), e, R.string.error_phone_format);
        e = field("600123456"); assertRight(UtilsEditText.isErrorPhone(e), e);
        e = field("+34600123456"); assertRight(UtilsEditText.isErrorPhone(e), e);
    }

    @Test
    public void password() {
        EditText e;
        e = field(""); assertWrong(UtilsEditText.isPasswordError(e), e, R.string.campo_obligatorio);
        // Three characters fail the rule whose message is formatted with 6, while the
        // seven-character secret1 passes.
        e = field("abc"); assertWrong(UtilsEditText.isPasswordError(e), e, R.string.error_password_rule, 6);
        e = field("secret1"); assertRight(UtilsEditText.isPasswordError(e), e);
    }

    @Test
    public void length() {
        EditText e;
        e = field(""); assertWrong(UtilsEditText.isErrorLength(e, 4), e, R.string.campo_obligatorio);
        // The length must match exactly: 3 and 5 characters both fail with the message for 4, and
        // only 4 characters pass.
        e = field("123"); assertWrong(UtilsEditText.isErrorLength(e, 4), e, R.string.error_length, 4);
        e = field("12345"); assertWrong(UtilsEditText.isErrorLength(e, 4), e, R.string.error_length, 4);
        e = field("1234"); assertRight(UtilsEditText.isErrorLength(e, 4), e);
    }
}
