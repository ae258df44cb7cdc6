/*
 * Event with no fields, matched by subscribers on class alone.
 */
package com.garnonex.android.utils.otto.events;

public class LogoutRequiredEvent {}
