/*
 * Static holder for network-side services, each kept in a Lazy made from a ServiceFactoryId. Two
 * typed getters read the events and network services. The eventSink field is read directly by
 * EventsServiceLocator when it builds an EventTracker, so removing or retyping it breaks that
 * construction.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.EventsService;
import com.moloco.sdk.internal.services.NetworkService;
import com.moloco.sdk.publisher.ServiceFactoryId;

import lang.Lazy;

public abstract class NetworkServiceLocator {

    public static final Lazy eventsService = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(11));

    public static final Lazy sessionTracker = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(12));

    public static final Lazy networkService = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(13));

    /**
     * EventsServiceLocator casts this value to EventSink, so the factory behind it has to supply
     * that type.
     */
    public static final Lazy eventSink = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(14));

    public static final Lazy userTracker = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(15));

    public static final Lazy protoCodec = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(16));

    public static final Lazy eventStorage = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(17));

    public static EventsService getEventsService() {
        // The cast throws ClassCastException if the stored value is not an EventsService.
        return (EventsService) eventsService.getValue();
    }

    public static NetworkService getNetworkService() {
        // The cast throws ClassCastException if the stored value is not a NetworkService.
        return (NetworkService) networkService.getValue();
    }
}
