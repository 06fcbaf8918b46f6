/*
 * Exposes one config factory through a static Lazy field built from a ServiceFactoryId.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.publisher.ServiceFactoryId;

import lang.Lazy;

public abstract class ConfigServiceLocator {

    public static final Lazy configFactory = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(9));
}
