/*
 * Exposes one auxiliary factory through a static Lazy field built from a ServiceFactoryId.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.publisher.ServiceFactoryId;

import lang.Lazy;

public abstract class AuxServiceLocator {

    public static final Lazy auxFactory = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(10));
}
