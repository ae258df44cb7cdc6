/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.location.places.AutocompletePrediction
 * (Google Play services, Places API): a named place that matched the typed text. Primary text is the
 * name, secondary text the address; a given style marks the matched part.
 */
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

import java.util.List;

public final class AutocompletePrediction implements Freezable<AutocompletePrediction> {
    private final Place place;
    private final String query;

    AutocompletePrediction(Place place, String query) {
        this.place = place;
        this.query = query;
    }

    public String getPlaceId() {
        return place.id;
    }

    public List<Integer> getPlaceTypes() {
        return place.types;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(place.name, matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(place.address, matchStyle);
    }

    /** Items never change, so the frozen copy is the item itself. */
    @Override
    public AutocompletePrediction freeze() {
        return this;
    }

    private CharSequence styled(String text, CharacterStyle matchStyle) {
        int start = GeoDataApi.fold(text).indexOf(query);
        if (matchStyle == null || start < 0 || query.isEmpty()) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
