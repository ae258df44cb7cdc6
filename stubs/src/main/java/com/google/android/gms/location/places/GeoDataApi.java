/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.location.places.GeoDataApi
 * (Google Play services, Places API, a world-wide place search). Answers from NamedPlaces: a place is
 * predicted when its name or address contains the typed text (ignoring case and accents); places
 * inside the given bounds come first. A client that is not connected gets an error status.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class GeoDataApi {
    private static final Status OK = new Status(Status.SUCCESS, null);
    private static final Status NOT_CONNECTED = new Status(Status.ERROR, "GoogleApiClient is not connected");

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        if (!client.isConnected()) {
            return new PendingResult<>(new AutocompletePredictionBuffer(NOT_CONNECTED, Collections.<AutocompletePrediction>emptyList()));
        }
        String folded = fold(query.trim());
        List<AutocompletePrediction> inside = new ArrayList<>();
        List<AutocompletePrediction> outside = new ArrayList<>();
        if (!folded.isEmpty()) {
            for (Place place : NamedPlaces.PLACES) {
                if ((filter == null || filter.accepts(place.types))
                        && (fold(place.name).contains(folded) || fold(place.address).contains(folded))) {
                    AutocompletePrediction prediction = new AutocompletePrediction(place, folded);
                    (bounds == null || bounds.contains(place.getLatLng()) ? inside : outside).add(prediction);
                }
            }
        }
        inside.addAll(outside);
        return new PendingResult<>(new AutocompletePredictionBuffer(OK, inside));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        if (!client.isConnected()) {
            return new PendingResult<>(new PlaceBuffer(NOT_CONNECTED, Collections.<Place>emptyList()));
        }
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            Place match = null;
            for (Place place : NamedPlaces.PLACES) {
                if (place.id.equals(id)) {
                    match = place;
                }
            }
            if (match == null) {
                return new PendingResult<>(new PlaceBuffer(new Status(Status.ERROR, "NOT_FOUND " + id), Collections.<Place>emptyList()));
            }
            found.add(match);
        }
        return new PendingResult<>(new PlaceBuffer(OK, found));
    }

    /** Lower case without accents; keeps the length of text written with precomposed letters. */
    static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
