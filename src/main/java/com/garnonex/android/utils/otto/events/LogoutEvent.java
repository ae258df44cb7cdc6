/*
 * Empty event class whose type alone is the signal.
 */
package com.garnonex.android.utils.otto.events;

public class LogoutEvent {}
