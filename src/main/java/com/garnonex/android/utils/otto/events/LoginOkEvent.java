/*
 * Immutable event with two independent flags set at construction. Nothing stops both from being
 * true or both false.
 */
package com.garnonex.android.utils.otto.events;

public class LoginOkEvent {

    private boolean isFromLogin;
    private boolean isFromMenu;

    public LoginOkEvent(boolean isFromLogin, boolean isFromMenu) {
        this.isFromLogin = isFromLogin;
        this.isFromMenu = isFromMenu;
    }

    public boolean isFromLogin() {
        return isFromLogin;
    }

    public boolean isFromMenu() {
        return isFromMenu;
    }
}
