/*
 * Empty event that ParkingScanTimeoutTask posts when its delay expires.
 */
package com.garnonex.android.utils.otto.events;

public class ParkingScanTimeoutEvent {}
