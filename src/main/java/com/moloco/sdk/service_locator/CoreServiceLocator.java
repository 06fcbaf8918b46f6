/*
 * Static holder for core services (config, tracking, session, error handling and permissions),
 * each a Lazy built from a ServiceFactoryId. Only the session service and error handler have typed
 * getters; callers read the other fields and cast them themselves.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.error.ErrorHandler;
import com.moloco.sdk.internal.services.UserService;
import com.moloco.sdk.publisher.ServiceFactoryId;

import lang.Lazy;

public abstract class CoreServiceLocator {

    public static final Lazy configService = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(4));

    public static final Lazy trackingService = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(5));

    public static final Lazy sessionService = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(6));

    public static final Lazy errorHandler = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(7));

    public static final Lazy permissionService = com.bumptech.glide.c_2.J(
            new ServiceFactoryId(8));

    public static UserService getSessionService() {
        // The session Lazy is read as a UserService; the cast throws ClassCastException if its
        // value is of another type.
        return (UserService) sessionService.getValue();
    }

    public static ErrorHandler getErrorHandler() {
        // The cast throws ClassCastException if the stored value is not an ErrorHandler.
        return (ErrorHandler) errorHandler.getValue();
    }
}
