/*
 * Assembles the warning pipeline as Dagger singletons. provideWarningDispatcher combines
 * vibration, notification and the selected audio dispatcher into one WarningDispatcher.
 * WarningHandler is built from that combined dispatcher and a FilterProvider, so every warning it
 * forwards takes that fan-out path. The notification dispatcher is also registered with the SDK's
 * warning repository when it is created, so it receives active-warning updates as well as direct
 * dispatch calls.
 */
package net.ixdavel.blitzerde.warning

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.warning.WarningDispatcher
import net.ixdavel.blitzerde.core.common.warning.WarningHandler
import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider
import net.ixdavel.blitzerde.warning.dispatcher.CombinedAudioWarningDispatcher
import net.ixdavel.blitzerde.warning.dispatcher.DefaultTestWarningDispatcher
import net.ixdavel.blitzerde.warning.dispatcher.NotificationWarningDispatcher
import net.ixdavel.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher
import net.ixdavel.blitzerde.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher
import net.ixdavel.blitzerde.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher
import net.ixdavel.blitzerde.warning.dispatcher.audio.SelectedAudioWarningDispatcher
import net.ixdavel.blitzerde.warning.dispatcher.audio.TextToSpeechWarningDispatcher
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

@Module
class WarningModule {

    @Provides
    @Singleton
    fun providerTestWarningDispatcher(
        defaultTestWarningDispatcher: DefaultTestWarningDispatcher
    ): TestWarningDispatcher {
        return defaultTestWarningDispatcher
    }

    /**
     * The dispatcher injected here is the combined one returned by provideWarningDispatcher below.
     */
    @Provides
    @Singleton
    fun provideWarningHandler(
        warningDispatcher: WarningDispatcher,
        filterProvider: FilterProvider
    ): WarningHandler {
        return WarningHandler(warningDispatcher, filterProvider)
    }

    @Provides
    @Singleton
    fun provideVibratingAudioWarningDispatcher(
        contextProvider: ContextProvider
    ): VibratingAudioWarningDispatcher {
        return VibratingAudioWarningDispatcher(contextProvider)
    }

    @Provides
    @Singleton
    fun provideTextToSpeechWarningDispatcher(
        audioPlayer: AudioPlayer,
        contextProvider: ContextProvider
    ): TextToSpeechWarningDispatcher {
        return TextToSpeechWarningDispatcher(audioPlayer, contextProvider)
    }

    @Provides
    @Singleton
    fun provideNotificationWarningDispatcher(
        contextProvider: ContextProvider,
        blitzerdeSdk: BlitzerdeSdk
    ): NotificationWarningDispatcher {
        val dispatcher = NotificationWarningDispatcher(contextProvider)
        // Registration happens before the dispatcher is returned, so no consumer can get an
        // instance that is not yet listening to the repository.
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(dispatcher)
        return dispatcher
    }

    @Provides
    @Singleton
    fun provideMediaPlayerDispatcher(
        audioPlayer: AudioPlayer
    ): RawResourceMediaPlayerDispatcher {
        // The four raw sound resources are passed by position, so their order must match the
        // constructor's parameter order.
        return RawResourceMediaPlayerDispatcher(
            audioPlayer, R.raw.gefahren_piep,
            R.raw.lordetor_piep_1000,
            R.raw.lordetor_piep_500,
            R.raw.lordetor_piep_150
        )
    }

    @Provides
    @Singleton
    fun provideClassicVoiceWarningDispatcher(
        audioPlayer: AudioPlayer,
        contextProvider: ContextProvider
    ): PrerecordedVoiceWarningDispatcher {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and the path
        // then falls back to internal filesDir. The result has the form "<files
        // dir>/voice_instructions/", ending in a slash.
        return PrerecordedVoiceWarningDispatcher(
            audioPlayer, contextProvider, (contextProvider.context.getExternalFilesDir(null)
                ?: contextProvider.context.filesDir).toString() + "/voice_instructions/"
        )
    }

    @Provides
    @Singleton
    fun provideWarningDispatcher(
        selectedAudioWarningDispatcher: SelectedAudioWarningDispatcher,
        vibratingAudioWarningDispatcher: VibratingAudioWarningDispatcher,
        notificationWarningDispatcher: NotificationWarningDispatcher
    ): WarningDispatcher {
        // The selected audio dispatcher fills the audio slot, which CombinedAudioWarningDispatcher
        // can mute through preferences. The vibrating and notification dispatchers are called for
        // every warning.
        return CombinedAudioWarningDispatcher(
            selectedAudioWarningDispatcher, vibratingAudioWarningDispatcher,
            notificationWarningDispatcher
        )
    }
}
