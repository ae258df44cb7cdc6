/*
 * Maps the codes 0 to 5 to tutorial screens and back through getNumber and fromValue.
 */
package com.garnonex.android.model.enums;

public enum TutorialType {
    MAPA(0),
    RESERVA(1),
    QR_ENTRAR(2),
    PAGAR(3),
    ELEGIR_PAGO(4),
    QR_SALIDA(5);

    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    TutorialType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Throws IllegalArgumentException for any code outside 0 to 5, e.g. 6.
     */
    public static TutorialType fromValue(int typeCode) {
        for (TutorialType type : TutorialType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid type code: " + typeCode);
    }
}
