/*
 * Gson model for a favorites reply that holds two lists of Favorite, one for the "mostused" key
 * and one for "lastparkings".
 */
package com.garnonex.android.model.classes.favorites;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoritesResponse
{

    @SerializedName("mostused")
    private List<Favorite> mostUsed;

    @SerializedName("lastparkings")
    private List<Favorite> lastParkings;

    /**
     * Returns the deserialized list itself, or null when the key was absent from the JSON.
     */
    public List<Favorite> getMostUsed()
    {
        return mostUsed;
    }

    public List<Favorite> getLastParkings()
    {
        return lastParkings;
    }

}
