/*
 * Lists the help options, each holding the string resource of its label, which getStringID
 * returns.
 */
package com.garnonex.android.model.enums;

import com.garnonex.android.R;

public enum HelpOptionType {
    SUGERENCIA(R.string.menu_sugenrecia),
    FAQ(R.string.menu_faq),
    CONFIGURACION(R.string.menu_configuracion);

    private int nameID;

    HelpOptionType(int nameID) {
        this.nameID = nameID;
    }

    public int getStringID() {
        return nameID;
    }
}
