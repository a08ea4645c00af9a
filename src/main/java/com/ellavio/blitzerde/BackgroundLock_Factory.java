/*
 * Builds BackgroundLock objects by taking an AndroidAutoSessionState and an
 * IsRedesignEnabledUseCase from two Dagger providers and passing them to the BackgroundLock
 * constructor. Callers get the factory through create and then call get for each object they need.
 * newInstance lets code that already holds both dependencies skip the providers.
 */
package com.ellavio.blitzerde;

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackgroundLock_Factory implements Factory<BackgroundLock> {
    private final Provider<AndroidAutoSessionState> androidAutoSessionStateProvider;

    private final Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider;

    /**
     * The constructor is private, so instances come only from create. It stores the providers
     * without resolving them, so nothing is fetched until get runs.
     */
    private BackgroundLock_Factory(Provider<AndroidAutoSessionState> androidAutoSessionStateProvider,
                                   Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider) {
        this.androidAutoSessionStateProvider = androidAutoSessionStateProvider;
        this.isRedesignEnabledUseCaseProvider = isRedesignEnabledUseCaseProvider;
    }

    @Override
    public BackgroundLock get() {
        // Both providers are resolved on every call, and every call returns a new BackgroundLock.
        // The factory itself keeps no built instance.
        return newInstance(androidAutoSessionStateProvider.get(), isRedesignEnabledUseCaseProvider.get());
    }

    public static BackgroundLock_Factory create(
            Provider<AndroidAutoSessionState> androidAutoSessionStateProvider,
            Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider) {
        return new BackgroundLock_Factory(androidAutoSessionStateProvider, isRedesignEnabledUseCaseProvider);
    }

    public static BackgroundLock newInstance(AndroidAutoSessionState androidAutoSessionState,
                                             IsRedesignEnabledUseCase isRedesignEnabledUseCase) {
        return new BackgroundLock(androidAutoSessionState, isRedesignEnabledUseCase);
    }
}
