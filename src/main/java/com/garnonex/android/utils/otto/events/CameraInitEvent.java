/*
 * Event with no fields, so its class alone is the signal.
 */
package com.garnonex.android.utils.otto.events;

public class CameraInitEvent {}
