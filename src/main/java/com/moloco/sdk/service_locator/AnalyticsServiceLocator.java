/*
 * Exposes one analytics tracker through a static Lazy field.
 */
package com.moloco.sdk.service_locator;

import lang.Lazy;

public abstract class AnalyticsServiceLocator {

    public static final Lazy analyticsTracker = com.bumptech.glide.c_2.J(
            new ServiceFactory(2));
}
