/*
 * Lets an action go ahead only when the user is logged in and has a saved credit card, calling
 * CardHelperListener.onContinue when both hold. The check runs as soon as either constructor
 * finishes. A logged-out user gets the login dialog, and this helper does not continue. A user
 * with no cards gets the add-card dialog, with this helper as its listener, and the flow continues
 * when that dialog is dismissed.
 */
package com.garnonex.android.utils.helper;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.ui.dialogfragments.AddCardDialogFragment;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;
import com.garnonex.android.utils.Utils;

import java.util.List;

public class UserHelper implements AddCardDialogFragment.AddCardDialogListener {

    private CardHelperListener listener;
    private Context mContext;
    private FragmentManager fragmentManager;
    /**
     * Passed on to the add-card dialog; the three-argument constructor leaves it false.
     */
    private boolean travellerReservation;

    public UserHelper(Context context, FragmentManager fragmentManager, CardHelperListener listener) {
        this(context, fragmentManager, listener, false);
    }

    public UserHelper(Context context, FragmentManager fragmentManager, CardHelperListener listener, boolean travellerReservation) {
        mContext = context;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.travellerReservation = travellerReservation;
        checkIsUserLoginAndHasCards();
    }


    public interface CardHelperListener {
        void onContinue();
    }


    private void checkIsUserLoginAndHasCards() {
        if (Utils.isLogout(mContext)) {
            NewLoginDialogFragment.newInstance(false).show(fragmentManager, "");
        } else checkIsUserHasCards();
    }

    private void checkIsUserHasCards() {
        List<CreditCard> cards = UserProfileManager.getInstance().getCreditCards();

        if (cards == null || cards.isEmpty()) {
            AddCardDialogFragment.newInstance(this, travellerReservation).show(fragmentManager, "");
        } else listener.onContinue();
    }

    @Override
    public void onDismiss() {
        listener.onContinue();
    }
}
