/*
 * Builds EventTracker instances from services held in this and other locators. Its own three Lazy
 * fields use ServiceFactory rather than ServiceFactoryId. createEventTracker reads the Network,
 * Persistence and Ad locators as well as this one, so all of them take part in each construction.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.EventSink;
import com.moloco.sdk.internal.services.ServiceHub;
import com.moloco.sdk.internal.services.SessionTracker;
import com.moloco.sdk.internal.services.events.EventStorage;
import com.moloco.sdk.internal.services.events.EventTracker;
import com.moloco.sdk.internal.services.proto.ProtoCodec;
import com.moloco.sdk.internal.services.usertracker.UserTracker;

import lang.Lazy;

public abstract class EventsServiceLocator {

    public static final Lazy eventTrackerFactory = com.bumptech.glide.c_2.J(
            new ServiceFactory(3));

    public static final Lazy eventSinkFactory = com.bumptech.glide.c_2.J(
            new ServiceFactory(4));

    public static final Lazy eventStorageFactory = com.bumptech.glide.c_2.J(
            new ServiceFactory(5));

    public static EventTracker createEventTracker() {
        // A new tracker is made on every call, with its arguments read in order from the Network,
        // Persistence, Ad and events locators. Each cast throws ClassCastException if the stored
        // value has another type, and the argument order must match the EventTracker constructor's
        // parameters.
        return new EventTracker(
                NetworkServiceLocator.getEventsService(),
                (ServiceHub) PersistenceServiceLocator.transportFactory.getValue(),
                NetworkServiceLocator.getNetworkService(),
                (EventSink) NetworkServiceLocator.eventSink.getValue(),
                (UserTracker) eventSinkFactory.getValue(),
                (SessionTracker) AdServiceLocator.adTimer.getValue(),
                (ProtoCodec) AdServiceLocator.requestFactory.getValue(),
                (EventStorage) eventStorageFactory.getValue()
        );
    }
}
