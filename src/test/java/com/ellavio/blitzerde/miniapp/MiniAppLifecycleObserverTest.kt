/*
 * Drives a MiniAppLifecycleObserver with a LifecycleRegistry that the test moves by hand in place
 * of the process lifecycle. The observer's show and close callbacks are recorded in the order they
 * fire. Automatic activation is stored as on before observing starts. The test then sends
 * foreground and background events, with the keyguard locked once and a ready Android Auto session
 * once, and compares the whole call list.
 */
package com.ellavio.blitzerde.miniapp

import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.shared.usePreferencesOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The mini app's background entry: MainActivity lets the observer open the overlay when the
 * app goes to the background and close it when the app comes back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MiniAppLifecycleObserverTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(context)
    /**
     * A LifecycleOwner whose state changes only when the test sends events to its registry.
     */
    private val process = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val carSession = AndroidAutoSessionState()

    @Test
    fun backgroundOpensTheMiniAppOnlyWhenTheDriverCanUseItAndForegroundClosesIt() {
        // commit() writes synchronously, so the observer already sees the setting on the first
        // event.
        preferences.edit().putBoolean(context.getString(R.string.key_settings_mini_app_automatic_activation), true).commit()
        val calls = mutableListOf<String>()
        MiniAppLifecycleObserver(context, process.lifecycle, carSession)
            .startObserving(onShowMiniApp = { calls += "show" }, onCloseMiniApp = { calls += "close" })
        // ON_PAUSE takes the registry from RESUMED to STARTED, and ON_RESUME brings it back to
        // RESUMED.
        fun background() = process.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun foreground() = process.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        foreground()
        background()
        foreground()
        // Not on the lock screen, nor while Android Auto shows the app in the car.
        shadowOf(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setKeyguardLocked(true)
        background()
        shadowOf(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setKeyguardLocked(false)
        foreground()
        carSession.onSessionReady()
        background()

        // Trace: foreground gives close, background gives show, foreground gives close. The locked
        // background adds nothing, foreground gives close, and the background during the car
        // session adds nothing.
        assertEquals(listOf("close", "show", "close", "close"), calls)
    }
}
