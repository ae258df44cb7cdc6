/*
 * Event with no fields, so its class alone carries the signal.
 */
package com.garnonex.android.utils.otto.events;

public class ReserveEndPromoEvent {}
