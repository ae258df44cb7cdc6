/*
 * Empty event class, matched by subscribers on type alone.
 */
package com.garnonex.android.utils.otto.events;

public class CameraReleaseEvent {}
