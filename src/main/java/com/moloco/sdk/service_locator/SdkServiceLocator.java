/*
 * Holds SDK-wide config, session and metrics in static Lazy fields, plus one mutable SdkCore
 * reference and a single shared instance.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.SdkCore;
import com.moloco.sdk.publisher.ServiceFactoryId;

import lang.Lazy;

public final class SdkServiceLocator {
    /**
     * Created once during class initialization and shared by every caller.
     */
    public static final SdkServiceLocator instance = new SdkServiceLocator();

    public static final Lazy sdkConfig = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(18));

    public static final Lazy sdkSession = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(19));

    public static final Lazy sdkMetrics = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(20));

    /**
     * volatile makes a write from one thread visible to reads on other threads; the field stays
     * null until something assigns it.
     */
    public static volatile SdkCore sdkCore;
}
