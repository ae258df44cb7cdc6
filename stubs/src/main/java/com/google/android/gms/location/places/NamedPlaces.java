/*
 * Stand-in data for tests and the start launcher: the small list of named places that the Places
 * stand-in (GeoDataApi) searches instead of the world-wide Google Places service.
 * Type codes are the ones PlacesAdapter maps to icons: 2 airport, 14 bus station, 34 establishment,
 * 50 hospital, 92 train station, 1030 other.
 */
package com.google.android.gms.location.places;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class NamedPlaces {
    static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("bcn-sagrada-familia", "Sagrada Familia", "Carrer de Mallorca, 401, Barcelona, España", 41.4036, 2.1744, 34),
            new Place("bcn-el-prat", "Aeropuerto de Barcelona-El Prat", "El Prat de Llobregat, Barcelona, España", 41.2974, 2.0833, 2),
            new Place("bcn-sants", "Estación de Sants", "Plaça dels Països Catalans, Barcelona, España", 41.3793, 2.1404, 92),
            new Place("bcn-placa-catalunya", "Plaza de Cataluña", "Barcelona, España", 41.3870, 2.1701, 1030),
            new Place("bcn-nord", "Estación de autobuses Barcelona Nord", "Carrer d'Alí Bei, 80, Barcelona, España", 41.3949, 2.1830, 14),
            new Place("bcn-clinic", "Hospital Clínic de Barcelona", "Carrer de Villarroel, 170, Barcelona, España", 41.3896, 2.1520, 50),
            new Place("mad-puerta-del-sol", "Puerta del Sol", "Madrid, España", 40.4169, -3.7035, 1030),
            new Place("mad-atocha", "Estación de Atocha", "Plaza del Emperador Carlos V, Madrid, España", 40.4065, -3.6895, 92),
            new Place("mad-barajas", "Aeropuerto Adolfo Suárez Madrid-Barajas", "Madrid, España", 40.4983, -3.5676, 2)
    ));

    private NamedPlaces() {
    }
}
