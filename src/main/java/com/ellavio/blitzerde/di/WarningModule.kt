/*
 * Builds the warning pipeline as singletons. Live warnings go through WarningHandler, with its
 * filter provider, to a combined dispatcher that pairs the user's selected audio with the
 * vibrating dispatcher. A separate test dispatcher picks a file-based or a random test warning
 * from the stored sound preference and the classic-voice availability check. The warning and
 * confirmation notification handlers are built on the application context and BlitzerdeSdk.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.feature.confirmation.ConfirmationNotificationExtenderProvider
import com.ellavio.blitzerde.androidauto.feature.warning.notification.WarningNotificationExtenderProvider
import com.ellavio.blitzerde.shared.ResourcesProvider
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase
import com.ellavio.blitzerde.shared.feature.confirmation.ConfirmationNotificationHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.WarningSoundSelection
import com.ellavio.blitzerde.shared.warning.WarningDispatcher
import com.ellavio.blitzerde.shared.warning.WarningHandler
import com.ellavio.blitzerde.shared.warning.dispatcher.CombinedAudioWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider
import com.ellavio.blitzerde.shared.warning.dispatcher.FileTestWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.RandomTestWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.WarningNotificationHandler
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import com.ellavio.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import net.ixdavel.blitzerde.BlitzerdeSdk

@Suppress("TooManyFunctions")
@Module
class WarningModule {

    @Provides
    @Singleton
    fun providerTestWarningDispatcher(
        fileTestWarningDispatcher: FileTestWarningDispatcher,
        randomTestWarningDispatcher: RandomTestWarningDispatcher,
        vibratingAudioWarningDispatcher: VibratingAudioWarningDispatcher,
        isClassicVoiceAvailableUseCase: IsClassicVoiceAvailableUseCase
    ): TestWarningDispatcher = object : TestWarningDispatcher {
        // Calls the two-parameter overload below with a no-op playback callback.
        override fun dispatchTestWarning() = dispatchTestWarning { }
        override fun dispatchTestWarning(audioConfig: AudioConfig?, onPlaybackDone: (PlaybackResult) -> Unit) = run {
            val audioWarningSelection = PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)
            // The stored int is matched against each entry's value. If no entry matches, for
            // example when the preference was never written with a known value, the first declared
            // entry is used instead.
            val warningSoundSelection = WarningSoundSelection.values().filter { it.value == audioWarningSelection }
            val audioSelection = warningSoundSelection.firstOrNull() ?: WarningSoundSelection.values().first()
            when {
                // The file-based test is used only for the prerecorded selection when the classic
                // voice is available. Any other selection, or prerecorded without the classic
                // voice, falls back to the random test dispatcher.
                audioSelection == WarningSoundSelection.PRERECORDED && isClassicVoiceAvailableUseCase() ->
                    fileTestWarningDispatcher
                else -> randomTestWarningDispatcher
            }.dispatchTestWarning(audioConfig, onPlaybackDone)
            // Vibration is triggered after the chosen audio dispatcher's call returns, whichever
            // one ran, and does not depend on onPlaybackDone being called.
            vibratingAudioWarningDispatcher.dispatch()
        }
    }

    @Provides
    @Singleton
    fun provideWarningHandler(
        warningDispatcher: WarningDispatcher,
        filterProvider: FilterProvider,
    ) = WarningHandler(warningDispatcher, filterProvider)

    @Provides
    @Singleton
    fun provideMediaPlayerDispatcher(audioPlayer: AudioPlayer) = RawResourceMediaPlayerDispatcher(
        audioPlayer,
        R.raw.gefahren_piep,
        R.raw.lordetor_piep_1000,
        R.raw.lordetor_piep_500,
        R.raw.lordetor_piep_150,
    )

    @Provides
    @Singleton
    fun provideClassicVoiceWarningDispatcher(
        @ApplicationContext context: Context,
        audioPlayer: AudioPlayer,
        resourcesProvider: ResourcesProvider
    )= PrerecordedVoiceWarningDispatcher(
        context,
        resourcesProvider,
        audioPlayer,
        "${context.getExternalFilesDir(null) ?: context.filesDir}/voice_instructions/",
    )

    @Provides
    @Singleton
    fun provideWarningDispatcher(
        selectedAudioWarningDispatcher: SelectedAudioWarningDispatcher,
        vibratingAudioWarningDispatcher: VibratingAudioWarningDispatcher
    ): WarningDispatcher {
        // The selected-sound dispatcher is passed first, and the vibrating dispatcher is the only
        // entry in the list.
        return CombinedAudioWarningDispatcher(selectedAudioWarningDispatcher,listOf(vibratingAudioWarningDispatcher))
    }

    @Provides
    @Singleton
    fun provideWarningNotificationHandler(
        @ApplicationContext context: Context,
        blitzerdeSdk: BlitzerdeSdk,
        displayBehaviorProvider: DisplayBehaviorProvider,
        warningNotificationExtenderProvider: WarningNotificationExtenderProvider
    ) = WarningNotificationHandler(
        context,
        blitzerdeSdk,
        displayBehaviorProvider,
        warningNotificationExtenderProvider
    )

    @Provides
    @Singleton
    fun provideConfirmationNotificationHandler(
        @ApplicationContext context: Context,
        blitzerdeSdk: BlitzerdeSdk,
        confirmationNotificationExtenderProvider: ConfirmationNotificationExtenderProvider,
    ) = ConfirmationNotificationHandler(
        context,
        blitzerdeSdk,
        confirmationNotificationExtenderProvider,
        MainScope()
    )
}
