package com.garnonex.android.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;

import java.util.List;
import java.util.concurrent.Callable;

/** Steps of the account jobs (issue 8) as a user takes them. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** Opens the login dialog from the drawer's DEMO row and expands its login section. */
    public static NewLoginDialogFragment openLogin(MainActivity main) {
        Steps.drawer(main, NavigationDrawerType.DEMO);
        NewLoginDialogFragment login = dialog(main.getSupportFragmentManager(), NewLoginDialogFragment.class);
        login.getView().findViewById(R.id.llLogin).performClick();
        return login;
    }

    /** Opens the login dialog as {@link #openLogin}, types the e-mail and password and taps Enter. */
    public static NewLoginDialogFragment logIn(MainActivity main, String email, String password) {
        NewLoginDialogFragment login = openLogin(main);
        type(login.getView(), R.id.editTextEmail, email);
        type(login.getView(), R.id.editTextPass, password);
        login.getView().findViewById(R.id.buttonEnter).performClick();
        return login;
    }

    /** Types into the field with that id under the view. */
    public static EditText type(View root, int id, String text) {
        EditText field = (EditText) root.findViewById(id);
        field.requestFocus();
        field.setText(text);
        return field;
    }

    /** Idles until the fragment is no longer added. */
    public static boolean gone(final Fragment fragment) {
        return Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !fragment.isAdded();
            }
        }, 30000);
    }

    /** The calls the backend received since the mark (a count taken from calls()). */
    public static List<String> callsSince(int mark) {
        List<String> calls = Host.backend().calls();
        return calls.subList(mark, calls.size());
    }

    /** Waits until a dialog fragment of that class is shown in the manager (or one of its children). */
    public static <T extends DialogFragment> T dialog(FragmentManager fm, Class<T> type) {
        return dialog(fm, type, 10000);
    }

    /** The dialog fragment of that class shown within the time, or null. */
    public static <T extends DialogFragment> T dialog(final FragmentManager fm, final Class<T> type, long timeoutMs) {
        final Object[] found = new Object[1];
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(fm, type);
                return found[0] != null;
            }
        }, timeoutMs);
        return type.cast(found[0]);
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        if (fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
