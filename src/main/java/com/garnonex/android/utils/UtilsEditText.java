package com.garnonex.android.utils;

import android.content.Context;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garnonex.android.R;

import java.util.regex.Pattern;

/**
 * Field checks for forms. Each is* method returns true when the field is wrong; it then shows the
 * reason as the field's error and focuses it, otherwise it clears the error.
 */
public class UtilsEditText {

    /** Optional leading "+", then 9 to 15 digits. */
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{9,15}");

    private static final int PASSWORD_MIN_LENGTH = 6;

    /**
     * Empty, or only blanks.
     */
    public static boolean isError(EditText editText) {
        if (text(editText).isEmpty()) {
            return mark(editText, editText.getContext().getString(R.string.campo_obligatorio));
        }
        return mark(editText, null);
    }

    public static boolean isErrorEmail(EditText editText) {
        if (isError(editText)) {
            return true;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text(editText)).matches()) {
            return mark(editText, editText.getContext().getString(R.string.error_email_format));
        }
        return mark(editText, null);
    }

    /**
     * The password needs at least PASSWORD_MIN_LENGTH characters.
     */
    public static boolean isPasswordError(EditText editText) {
        if (isError(editText)) {
            return true;
        }
        if (editText.getText().toString().length() < PASSWORD_MIN_LENGTH) {
            return mark(editText, editText.getContext().getString(R.string.error_password_rule, PASSWORD_MIN_LENGTH));
        }
        return mark(editText, null);
    }

    public static boolean isErrorPhone(EditText editText) {
        if (isError(editText)) {
            return true;
        }
        if (!PHONE.matcher(text(editText)).matches()) {
            return mark(editText, editText.getContext().getString(R.string.error_phone_format));
        }
        return mark(editText, null);
    }

    /**
     * Wrong unless the trimmed text has exactly {@code length} characters.
     */
    public static boolean isErrorLength(EditText editText, int length) {
        if (isError(editText)) {
            return true;
        }
        if (text(editText).length() != length) {
            return mark(editText, editText.getContext().getString(R.string.error_length, length));
        }
        return mark(editText, null);
    }

    public static void dismissKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Sets or clears the error; returns whether there is one.
     */
    private static boolean mark(EditText editText, String error) {
        editText.setError(error);
        if (error != null) {
            editText.requestFocus();
        }
        return error != null;
    }
}
