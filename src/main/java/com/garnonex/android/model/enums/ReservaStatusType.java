package com.garnonex.android.model.enums;

/**
 * Define los estados posibles de una reserva
 */
public enum ReservaStatusType {
    /**
     * These constants carry no code, so renaming one changes its name() value.
     */
    RESERVADA,
    DENTRO_PARKING
}
