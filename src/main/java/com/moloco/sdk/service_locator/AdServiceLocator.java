/*
 * Static holder for ad services, each kept in a Lazy made from a numbered ServiceFactoryId.
 * getInitService reads one of these values, and createDispatcher builds a new AdDispatcher from a
 * new AdFactory on every call.
 */
package com.moloco.sdk.service_locator;

import ads.AdDispatcher;

import com.moloco.sdk.internal.services.init.InitService;
import com.moloco.sdk.publisher.ServiceFactoryId;

import factory.AdFactory;

import lang.Lazy;

public abstract class AdServiceLocator {

    public static final Lazy initService = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(23));

    public static final Lazy requestFactory = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(24));

    public static final Lazy adTimer = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(25));

    public static final Lazy adState = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(26));

    public static final Lazy adRegistry = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(27));

    public static AdDispatcher createDispatcher() {
        // A new factory and dispatcher are made on every call, so callers never share one
        // dispatcher instance.
        AdFactory adFactory = AdFactory.create(null);
        return new AdDispatcher(adFactory);
    }

    public static InitService getInitService() {
        // The cast throws ClassCastException if the stored value is not an InitService.
        return (InitService) initService.getValue();
    }
}
