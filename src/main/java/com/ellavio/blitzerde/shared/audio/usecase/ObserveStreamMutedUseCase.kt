/*
 * Emits as a Flow whether an audio stream is muted, checking the volume again whenever any system
 * setting changes. Each collector registers its own content observer and gets the current state at
 * once. It unregisters when collection ends.
 */
package com.ellavio.blitzerde.shared.audio.usecase

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Singleton
class ObserveStreamMutedUseCase @Inject constructor(
    @param:ApplicationContext private val context: Context
) {

    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * distinctUntilChanged drops the many settings changes that leave the muted state unchanged.
     */
    operator fun invoke(streamType: Int = AudioManager.STREAM_MUSIC): Flow<Boolean> = callbackFlow {
        val handler = Handler(Looper.getMainLooper())
        // Callbacks run on the main looper's thread.
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                trySend(isMuted(streamType))
            }
        }

        // Passing true also watches descendant URIs, so any change under the system settings tree
        // triggers a check.
        context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            observer
        )

        // Collectors get the current state without waiting for a settings change.
        trySend(isMuted(streamType))

        // Unregistering on cancellation keeps the observer from outliving its collector.
        awaitClose {
            context.contentResolver.unregisterContentObserver(observer)
        }
    }.distinctUntilChanged()

    private fun isMuted(streamType: Int): Boolean {
        return audioManager.getStreamVolume(streamType) == 0
    }
}
