/*
 * Drives EnergySavingModeNotificationHandler through Robolectric's PowerManager and
 * NotificationManager shadows, with a recording AudioPlayer instead of real playback. Each test
 * writes the background-notification preference through PreferenceDelegate before constructing the
 * handler. It then moves the main looper's clock so that the delayed check runs. setEnergySaving
 * flips the shadowed power-save flag and broadcasts ACTION_POWER_SAVE_MODE_CHANGED, and idling the
 * looper delivers that broadcast before the assertions. The expected outcome is either one
 * notification on the named channel plus one spoken resource, or nothing at all when the setting
 * is off.
 */
package com.ellavio.blitzerde.shared.feature.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.AudioJob
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usePreferencesOf
import java.time.Duration
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * While the app runs in the background with energy saving on, a notification is posted and
 * an announcement spoken; switching energy saving off removes the notification.
 */
@RunWith(RobolectricTestRunner::class)
class EnergySavingModeNotificationTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(context)
    private val notificationManager = context.getSystemService(NotificationManager::class.java)
    private val powerManager = context.getSystemService(PowerManager::class.java)

    /** Records the announcements; playing them is the audio test's concern. */
    private val spoken = mutableListOf<Int>()
    /**
     * Only the resource-id text-to-speech overload records and reports success; every other play
     * method returns false. An announcement made any other way would leave spoken empty and fail
     * the assertion.
     */
    private val audioPlayer = object : AudioPlayer {
        override fun playTextToSpeech(resId: Int, audioConfig: AudioConfig?, cancelable: Boolean, priority: Long, onDone: (PlaybackResult) -> Unit, onError: (Exception) -> Unit): Boolean {
            spoken += resId
            return true
        }
        override fun playRawResource(resId: Int, audioConfig: AudioConfig?, cancelable: Boolean, priority: Long, onDone: (PlaybackResult) -> Unit, onError: (Exception) -> Unit) = false
        override fun playTextToSpeech(text: String, audioConfig: AudioConfig?, cancelable: Boolean, priority: Long, onDone: (PlaybackResult) -> Unit, onError: (Exception) -> Unit) = false
        override fun playAudioFile(uri: Uri, audioConfig: AudioConfig?, cancelable: Boolean, priority: Long, onDone: (PlaybackResult) -> Unit, onError: (Exception) -> Unit) = false
        override fun execute(audioJob: AudioJob, priority: Long, onDone: (PlaybackResult) -> Unit, onError: (Exception) -> Unit) = false
        override fun cancelPlayingAudioJob() = Unit
        override fun cancelAllAudioJobs() = Unit
        override val isAudioJobPlaying = false
    }

    /**
     * The shadow flag is set before the broadcast, so a receiver that reads PowerManager sees the
     * new state. idle() then runs the queued receiver.
     */
    private fun setEnergySaving(on: Boolean) {
        shadowOf(powerManager).setIsPowerSaveMode(on)
        context.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun notifiesInTheBackgroundWhileEnergySavingIsOn() {
        PreferenceDelegate.putBoolean(R.string.key_settings_energy_mode_background_notification, true)
        // Power saving is already on before the handler exists, and no change broadcast is sent.
        // The handler has to pick up the current state by itself.
        shadowOf(powerManager).setIsPowerSaveMode(true)

        EnergySavingModeNotificationHandler(context, audioPlayer, MainScope())
        // Started without coming to the foreground: the check runs after two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // single() also asserts that exactly one notification was posted.
        val posted = shadowOf(notificationManager).allNotifications.single()
        assertEquals("energy-saving-mode-notification-channel", posted.channelId)
        assertEquals(listOf(R.string.voice_announcement_energy_saving_mode_active), spoken)

        // Switching energy saving off goes through the broadcast, which has to cancel the posted
        // notification.
        setEnergySaving(false)
        assertEquals(0, shadowOf(notificationManager).allNotifications.size)
    }

    @Test
    fun staysQuietWhenTheSettingIsOff() {
        PreferenceDelegate.putBoolean(R.string.key_settings_energy_mode_background_notification, false)
        EnergySavingModeNotificationHandler(context, audioPlayer, MainScope())
        // Here power saving turns on after construction, through the broadcast. Even after the
        // two-second clock advance there must be neither a notification nor an announcement.
        setEnergySaving(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(0, shadowOf(notificationManager).allNotifications.size)
        assertEquals(emptyList<Int>(), spoken)
    }
}
