/*
 * Builds DefaultTestWarningDispatcher objects for Dagger from three providers: a ContextProvider,
 * a SelectedAudioWarningDispatcher and a VibratingAudioWarningDispatcher. The factory keeps the
 * providers and calls none of them until get runs. Each get asks every provider for a value and
 * hands the three values to newInstance, which calls the constructor with them in the same order.
 */
package net.ixdavel.blitzerde.warning.dispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.warning.dispatcher.audio.SelectedAudioWarningDispatcher;

public final class DefaultTestWarningDispatcher_Factory implements Factory<DefaultTestWarningDispatcher> {
    private final Provider<ContextProvider> contextProvider;

    private final Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider;

    private final Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

    /**
     * Only stores the providers, so building the factory builds no dependency. A null provider
     * shows up only later, as a NullPointerException inside get.
     */
    public DefaultTestWarningDispatcher_Factory(Provider<ContextProvider> contextProvider,
                                                Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider, Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.audioWarningDispatcherProvider = audioWarningDispatcherProvider;
        this.vibratingAudioWarningDispatcherProvider = vibratingAudioWarningDispatcherProvider;
    }

    @Override
    public DefaultTestWarningDispatcher get() {
        // Nothing is cached here, so each call asks all three providers again and returns a new
        // DefaultTestWarningDispatcher.
        return newInstance(contextProvider.get(), audioWarningDispatcherProvider.get(), vibratingAudioWarningDispatcherProvider.get());
    }

    /**
     * Static entry point that does the same as the constructor and likewise resolves nothing.
     */
    public static DefaultTestWarningDispatcher_Factory create(
            Provider<ContextProvider> contextProvider,
            Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider, Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
        return new DefaultTestWarningDispatcher_Factory(contextProvider, audioWarningDispatcherProvider, vibratingAudioWarningDispatcherProvider);
    }

    /**
     * Used by get and open to callers that already hold the three objects, so no Provider is
     * involved.
     */
    public static DefaultTestWarningDispatcher newInstance(
            ContextProvider contextProvider,
            SelectedAudioWarningDispatcher audioWarningDispatcher, VibratingAudioWarningDispatcher vibratingAudioWarningDispatcher) {
        return new DefaultTestWarningDispatcher(contextProvider, audioWarningDispatcher, vibratingAudioWarningDispatcher);
    }
}
