/*
 * Supplies SelectedAudioWarningDispatcher objects to Dagger by gathering four dependencies: a
 * RawResourceMediaPlayerDispatcher, a TextToSpeechWarningDispatcher, a
 * PrerecordedVoiceWarningDispatcher and a TextToSpeechHandler. The providers are stored when the
 * factory is made but not called. Each get resolves all four and passes them to newInstance, which
 * calls the constructor with the same argument order. The factory holds no other state, so what
 * each get returns depends only on what the providers return.
 */
package net.ixdavel.blitzerde.warning.dispatcher.audio;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler;

public final class SelectedAudioWarningDispatcher_Factory implements Factory<SelectedAudioWarningDispatcher> {
    /**
     * The beep-named provider is typed as RawResourceMediaPlayerDispatcher, so any change to its
     * type must match the constructor's first parameter.
     */
    private final Provider<RawResourceMediaPlayerDispatcher> beepWarningDispatcherProvider;

    private final Provider<TextToSpeechWarningDispatcher> textToSpeechWarningDispatcherProvider;

    private final Provider<PrerecordedVoiceWarningDispatcher> prerecordedVoiceWarningDispatcherProvider;

    private final Provider<TextToSpeechHandler> textToSpeechHandlerProvider;

    /**
     * Plain assignment with no checks, so a null provider fails only when get dereferences it.
     */
    public SelectedAudioWarningDispatcher_Factory(
            Provider<RawResourceMediaPlayerDispatcher> beepWarningDispatcherProvider,
            Provider<TextToSpeechWarningDispatcher> textToSpeechWarningDispatcherProvider,
            Provider<PrerecordedVoiceWarningDispatcher> prerecordedVoiceWarningDispatcherProvider,
            Provider<TextToSpeechHandler> textToSpeechHandlerProvider) {
        this.beepWarningDispatcherProvider = beepWarningDispatcherProvider;
        this.textToSpeechWarningDispatcherProvider = textToSpeechWarningDispatcherProvider;
        this.prerecordedVoiceWarningDispatcherProvider = prerecordedVoiceWarningDispatcherProvider;
        this.textToSpeechHandlerProvider = textToSpeechHandlerProvider;
    }

    @Override
    public SelectedAudioWarningDispatcher get() {
        // The four providers are asked left to right on every call. Nothing is kept between calls,
        // so each call builds a fresh SelectedAudioWarningDispatcher around whatever instances the
        // providers return at that moment.
        return newInstance(beepWarningDispatcherProvider.get(), textToSpeechWarningDispatcherProvider.get(), prerecordedVoiceWarningDispatcherProvider.get(), textToSpeechHandlerProvider.get());
    }

    /**
     * Static counterpart to the constructor. It resolves nothing, so calling it never triggers
     * building any of the four dependencies.
     */
    public static SelectedAudioWarningDispatcher_Factory create(
            Provider<RawResourceMediaPlayerDispatcher> beepWarningDispatcherProvider,
            Provider<TextToSpeechWarningDispatcher> textToSpeechWarningDispatcherProvider,
            Provider<PrerecordedVoiceWarningDispatcher> prerecordedVoiceWarningDispatcherProvider,
            Provider<TextToSpeechHandler> textToSpeechHandlerProvider) {
        return new SelectedAudioWarningDispatcher_Factory(beepWarningDispatcherProvider, textToSpeechWarningDispatcherProvider, prerecordedVoiceWarningDispatcherProvider, textToSpeechHandlerProvider);
    }

    /**
     * Builds directly from already resolved instances. The parameters follow the constructor's
     * order: beep player, speech dispatcher, prerecorded voice dispatcher, then handler.
     */
    public static SelectedAudioWarningDispatcher newInstance(
            RawResourceMediaPlayerDispatcher beepWarningDispatcher,
            TextToSpeechWarningDispatcher textToSpeechWarningDispatcher,
            PrerecordedVoiceWarningDispatcher prerecordedVoiceWarningDispatcher,
            TextToSpeechHandler textToSpeechHandler) {
        return new SelectedAudioWarningDispatcher(beepWarningDispatcher, textToSpeechWarningDispatcher, prerecordedVoiceWarningDispatcher, textToSpeechHandler);
    }
}
