/*
 * Delivers the user's credit cards through a listener. It uses the list cached in
 * UserProfileManager when there is one. Otherwise it refreshes the user profile first and then
 * reads the cards from the manager again.
 */
package com.garnonex.android.utils.helper;

import android.content.Context;

import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.net.api.wrappers.ApiListener;

import java.util.List;

public class CacheCardsHelper
{

    public static void getCards(final Context context, final ApiListener<List<CreditCard>> apiListener)
    {

        AppPreferences preferences = new AppPreferences(context);
        final List<CreditCard> cards;
            cards = UserProfileManager.getInstance().getCreditCards();
            // A null list is read as "not loaded yet". An empty list counts as loaded and is
            // returned as is, with no network call.
            if(cards==null)
            {
                UserProfileManager.getInstance().refreshUserProfile(new ApiListener<User>()
                {

                    @Override
                    public void onResponse(User response)
                    {
                        // Reads the cards from the manager after the refresh, not from the User
                        // passed in. The result can still be null if the profile held none.
                        apiListener.onResponse(UserProfileManager.getInstance().getCreditCards());
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason)
                    {
                        // Forwards the Throwable's own message, not the exceptionMessage argument
                        // the profile refresh supplied.
                        apiListener.onFailed(reason.getMessage(),reason);
                    }
                });
            }else
            {
                apiListener.onResponse(cards);
            }
    }
}
