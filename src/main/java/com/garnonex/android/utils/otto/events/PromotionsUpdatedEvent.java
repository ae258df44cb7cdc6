/*
 * getInstance returns one eagerly built, shared instance, and the event holds no state.
 */
package com.garnonex.android.utils.otto.events;

public class PromotionsUpdatedEvent {

    private static PromotionsUpdatedEvent instance = new PromotionsUpdatedEvent();

    public static PromotionsUpdatedEvent getInstance () {
        return instance;
    }

}
