/*
 * Defines the navigation drawer entries, each pairing a label string resource with an icon
 * drawable resource, read through getStringID and getImageID.
 */
package com.garnonex.android.model.enums;

import com.garnonex.android.R;

public enum NavigationDrawerType {
    PARKINGS(R.string.menu_parkings_publicos, R.drawable.menu_icon_parkings_publicos),
    RESERVAS(R.string.menu_reservas_pendientes, R.drawable.menu_icon_reserves),
    FAVORITOS(R.string.menu_favoritos, R.drawable.menu_icon_favoritos),
    PERFIL(R.string.menu_mi_perfil, R.drawable.menu_icon_mi_perfil),
    /**
     * DEMO reuses the profile icon.
     */
    DEMO(R.string.menu_demo, R.drawable.menu_icon_mi_perfil),
    /**
     * Android never assigns 0 as a resource ID, so this entry carries no icon and callers must not
     * load 0 as a drawable.
     */
    CERRAR_SESION(R.string.menu_cerrar_sesion, 0);

    private int nameID;
    private int imageID;

    NavigationDrawerType(int nameID, int imageID) {
        this.nameID = nameID;
        this.imageID = imageID;
    }

    public int getStringID() {
        return nameID;
    }

    public int getImageID() {
        return imageID;
    }
}
