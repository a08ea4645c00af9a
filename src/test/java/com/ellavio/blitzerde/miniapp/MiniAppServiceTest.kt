package com.ellavio.blitzerde.miniapp

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.activity.splash.SplashActivity
import com.ellavio.blitzerde.miniapp.di.ContainerViewModelFactory
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel.State.ViewType
import com.ellavio.blitzerde.shared.InternalIntentData
import com.ellavio.blitzerde.shared.TestDriver
import com.ellavio.blitzerde.shared.sendCloseAppBroadcast
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.shared.composeNodes
import ixdavel.bff.blitzerde.v1.Blitzerde
import java.util.concurrent.TimeUnit
import net.ixdavel.blitzerde.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import com.ellavio.blitzerde.shared.StandInBackend

/**
 * The mini app as the app runs it: the MINI_APP start of SplashActivity starts MiniAppService in
 * BlitzerdeApplication, whose window handler adds the overlay. The driver's fixes go through
 * BlitzerdeService, which loads the remote config, connects the app's SDK to the backend stand-in
 * and hands the fixes on; the backend sends the mobile camera on the Nordallee (52.38, 9.73, facing
 * east, asks for a confirmation once passed).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["net.ixdavel.blitzerde"])
class MiniAppServiceTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    // The driver has mobile cameras switched on; the client asks the backend for them by this filter.
    private val preferences = usePreferencesOf(app).apply {
        edit().putBoolean(app.getString(R.string.key_settings_warnings_mobile_speed_camera), true).commit()
    }
    private val backend = StandInBackend()

    private val camera = LatLng(52.38, 9.73)

    @After
    fun tearDown() {
        backend.close()
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    /** The windows drawn over other apps (the splash screen's own window is not one). */
    private val overlays: List<View>
        get() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views
            .filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }

    /** The mini app as SplashActivity starts it for the MINI_APP start type. */
    private fun startMiniApp(): ServiceController<MiniAppService> {
        ShadowSettings.setCanDrawOverlays(true)
        val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
            .putExtra(InternalIntentData.Lifecycle.INTENT_START_MINI_APP, true)
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == MiniAppService::class.java.name }
        return Robolectric.buildService(MiniAppService::class.java, intent).create().startCommand(0, 1)
            .also { idle(1) }
    }

    /** The state the overlay's content is switched by (the container of its window). */
    private fun container(overlay: View): MiniAppContainerViewModel {
        val owner = checkNotNull(overlay.findViewTreeViewModelStoreOwner())
        val extras = (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
        return ViewModelProvider.create(owner, ContainerViewModelFactory, extras)[MiniAppContainerViewModel::class.java]
    }

    private fun clickables(view: View): List<() -> Boolean> =
        view.composeNodes().mapNotNull { node -> node.config.getOrElseNullable(SemanticsActions.OnClick) { null }?.action }

    /**
     * Waits until [condition] holds: the backend answers and the SDK takes the fixes on their own
     * threads, while the main looper's clock runs on in steps of 100 ms.
     */
    private fun awaitThat(what: String, condition: () -> Boolean) {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30)
        while (!condition()) {
            check(System.nanoTime() < deadline) { "Timed out waiting for $what (backend: ${backend.bff.updates.size} updates)" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun miniAppStartAddsTheOverlayAndCloseAppRemovesIt() {
        val service = startMiniApp()
        val overlay = overlays.single()
        assertEquals(ViewType.FREE_DRIVE, container(overlay).state.value.viewType)

        app.sendCloseAppBroadcast()
        idle(1)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        assertEquals(emptyList<View>(), overlays)
    }

    @Test
    fun carSessionStopsTheRunningMiniApp() {
        val service = startMiniApp()
        // The system lists the service as running.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { this.service = ComponentName(app, MiniAppService::class.java) })
        )

        // what the car session does once it is ready
        service.get().androidAutoSessionState.onSessionReady()
        idle(1)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun warningNearTheDriverShowsTheWarningScreenWhoseReportButtonOpensTheReport() {
        val overlay = startMiniApp().let { overlays.single() }
        val driver = TestDriver(app, camera)
        driver.approach(CAMERA)
        awaitThat("the warning screen") { container(overlay).state.value.viewType == ViewType.WARNING }

        // The report button is the warning screen's only button.
        awaitThat("the report button") { clickables(overlay).size == 1 }
        clickables(overlay).single().invoke()

        assertEquals(MiniAppService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        val report = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, report.component?.className)
        assertEquals(Uri.parse("blitzerdex://report"), report.data)
        assertEquals("MiniAppService", report.getStringExtra(MainActivity.INTENT_ORIGIN_KEY))
    }

    @Test
    fun confirmationAnsweredFromTheOverlayReachesTheBackend() {
        val overlay = startMiniApp().let { overlays.single() }
        val driver = TestDriver(app, camera)
        driver.approach(CAMERA)
        for (meters in listOf(700, 400, 200, 50)) driver.driveTo(meters)
        awaitThat("the confirmation screen") { container(overlay).state.value.viewType == ViewType.CONFIRMATION }

        // The tick (seen) comes first, the cross (not seen) second.
        awaitThat("the confirmation buttons") { clickables(overlay).size == 2 }
        clickables(overlay).first().invoke()

        awaitThat("the answer at the backend") { backend.bff.confirmations.isNotEmpty() }
        assertEquals(CAMERA to Blitzerde.ConfirmWarningRequest.Status.Seen, backend.bff.confirmations.single().let { it.warningId to it.status })
    }

    private companion object {
        const val CAMERA = "w-mobile-nordallee"
    }
}
