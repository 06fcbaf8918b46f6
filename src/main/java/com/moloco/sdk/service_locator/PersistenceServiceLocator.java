/*
 * Static holder for storage and transport services. Two fields use ServiceFactoryId and two use
 * ServiceFactory, and typed getters cover storage and the persistent transport. transportFactory
 * is also read by EventsServiceLocator.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.publisher.ServiceFactoryId;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;

import http.HttpClient;

import lang.Lazy;

public abstract class PersistenceServiceLocator {

    public static final Lazy storage = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(28));

    public static final Lazy transportFactory = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(29));

    public static final Lazy persistenceStore = com.bumptech.glide.c_2.J(
            new ServiceFactory(0));

    public static final Lazy persistentTransport = com.bumptech.glide.c_2.J(
            new ServiceFactory(1));

    public static HttpClient getStorage() {
        // The storage Lazy's value is returned as an HttpClient; the cast throws
        // ClassCastException for any other type.
        return (HttpClient) storage.getValue();
    }

    public static PersistentTransport getPersistentTransport() {
        // The cast throws ClassCastException if the value is not a PersistentTransport.
        return (PersistentTransport) persistentTransport.getValue();
    }
}
