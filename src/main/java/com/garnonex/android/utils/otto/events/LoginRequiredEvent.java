/*
 * Event with no fields, distinguished only by its class.
 */
package com.garnonex.android.utils.otto.events;

public class LoginRequiredEvent {}
