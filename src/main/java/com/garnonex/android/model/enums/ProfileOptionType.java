/*
 * Lists the profile options, each with a label string resource, an icon drawable resource and a
 * flag saying whether it is shown for corporate users.
 */
package com.garnonex.android.model.enums;

import com.garnonex.android.R;

public enum ProfileOptionType {
    DATOS(R.string.menu_datos_personales, R.drawable.profile_icon_data, true),
    TARJETAS(R.string.menu_tarjetas, R.drawable.profile_icon_cards, true),
    FACTURA(R.string.menu_facturacion, R.drawable.profile_icon_iva, false),
    RECIBOS(R.string.menu_historial, R.drawable.profile_icon_receipts, true),
    CUSTOMER_INVOICES(R.string.customer_invoices, R.drawable.profile_icon_bills, false);

    private int nameID;
    private int imageID;
    /**
     * True for DATOS, TARJETAS and RECIBOS, while FACTURA and CUSTOMER_INVOICES are the only
     * entries with false.
     */
    private boolean showInCorporateUser;

    ProfileOptionType(int nameID, int imageID, boolean showInCorporateUser) {
        this.nameID = nameID;
        this.imageID = imageID;
        this.showInCorporateUser = showInCorporateUser;
    }

    public int getStringID() {
        return nameID;
    }

    public int getImageID() {
        return imageID;
    }

    public boolean isShowInCorporateUser() {
        return showInCorporateUser;
    }
}
