/*
 * Event with no fields, so subscribers react to its class alone.
 */
package com.garnonex.android.utils.otto.events;

public class AlarmInEvent {}
