package com.ellavio.blitzerde.activity.main

import android.Manifest
import android.app.Application
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.TestDriver
import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.views.ShadowCircleLayer
import com.ellavio.blitzerde.views.ShadowFillLayer
import com.ellavio.blitzerde.views.ShadowGeoJsonSource
import com.ellavio.blitzerde.views.ShadowLayer
import com.ellavio.blitzerde.views.ShadowLineLayer
import com.ellavio.blitzerde.views.ShadowMapRenderer
import com.ellavio.blitzerde.views.ShadowNativeMapView
import com.ellavio.blitzerde.views.ShadowSource
import com.ellavio.blitzerde.views.ShadowSymbolLayer
import io.grpc.stub.StreamObserver
import ixdavel.bff.blitzerde.v1.Blitzerde
import java.time.Duration
import net.ixdavel.blitzerde.TestWarnings.east
import net.ixdavel.blitzerde.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.ellavio.blitzerde.shared.startMainActivity
import com.ellavio.blitzerde.shared.StandInBackend

/**
 * A warning the backend asks to have confirmed once passed (the mobile camera on the
 * Nordallee, 52.38, 9.73, facing east) brings up MainActivity's confirmation dialog, or with the app
 * in the background its notification, and the driver's answer there reaches the backend; a question
 * left unanswered reaches it as Ignored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w411dp-h891dp-port-xxhdpi",
    instrumentedPackages = ["org.maplibre.android", "net.ixdavel.blitzerde"],
    shadows = [
        ShadowMapRenderer::class, ShadowNativeMapView::class, ShadowLayer::class, ShadowSymbolLayer::class, ShadowLineLayer::class,
        ShadowCircleLayer::class, ShadowFillLayer::class, ShadowSource::class, ShadowGeoJsonSource::class,
    ],
)
class WarningConfirmationDialogTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    // The driver has mobile cameras switched on; the client asks the backend for them by this filter.
    private val preferences = usePreferencesOf(app).apply {
        edit().putBoolean(app.getString(R.string.key_settings_warnings_mobile_speed_camera), true).commit()
    }
    private val backend = StandInBackend()

    @After
    fun tearDown() {
        backend.close()
    }

    /** The confirmation dialog among the dialogs shown (the news popup may be one of them). */
    private fun confirmationDialog(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.seenYes) != null }

    /** MainActivity started, the driver passes the camera until its confirmation dialog shows. */
    private fun passTheCameraInTheApp() {
        startMainActivity(app)
        val driver = TestDriver(app, LatLng(52.38, 9.73))
        driver.approach(CAMERA)
        for (meters in listOf(700, 400, 200, 50)) driver.driveTo(meters)
        awaitOnMainLooper(Duration.ofMillis(100)) { confirmationDialog() != null }
    }

    @Test
    fun passedCameraAnsweredYesInTheDialogReachesTheBackend() {
        passTheCameraInTheApp()
        val dialog = confirmationDialog()!!
        assertEquals(app.getString(R.string.warning_confirmation_title), dialog.findViewById<TextView>(R.id.title).text.toString())

        // "yes, still there"
        assertTrue(dialog.findViewById<View>(R.id.seenYes).performClick())

        awaitOnMainLooper(Duration.ofMillis(100)) { backend.bff.confirmations.isNotEmpty() }
        assertEquals(CAMERA to Blitzerde.ConfirmWarningRequest.Status.Seen, backend.bff.confirmations.single().let { it.warningId to it.status })
        assertFalse(dialog.isShowing)
    }

    @Test
    fun unansweredQuestionReachesTheBackendAsIgnored() {
        passTheCameraInTheApp()

        awaitOnMainLooper(Duration.ofMillis(100)) { backend.bff.confirmations.isNotEmpty() }
        assertEquals(CAMERA to Blitzerde.ConfirmWarningRequest.Status.Ignored, backend.bff.confirmations.single().let { it.warningId to it.status })
    }

    /** The confirmation notification posted, if any. */
    private fun confirmationNotification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull { it.channelId == "confirmation-channel-2" }

    /** The button [answer] of the confirmation notification pressed, once the notification is there. */
    private fun answerTheNotification(answer: Int) {
        awaitOnMainLooper(Duration.ofMillis(100)) { confirmationNotification() != null }
        confirmationNotification()!!.actions.single { it.title.toString() == app.getString(answer) }.actionIntent.send()
        awaitOnMainLooper(Duration.ofMillis(100)) { confirmationNotification() == null }
    }

    /** A mobile camera facing east, reported to the backend by another driver at [at]; its id. */
    private fun reportedByAnotherDriver(at: LatLng): String {
        var id: String? = null
        val location = Blitzerde.GeoLocation.newBuilder().setLat(at.latitude).setLng(at.longitude)
        backend.bff.reportWarning(
            Blitzerde.ReportWarningRequest.newBuilder().setKey("YOUR_APP_KEY").setHeading(Blitzerde.Angle.newBuilder().setDegrees(90.0))
                .setMobileSpeedCamera(Blitzerde.MobileSpeedCamera.newBuilder().setLocation(location)).build(),
            object : StreamObserver<Blitzerde.Warning> {
                override fun onNext(value: Blitzerde.Warning) { id = value.id }
                override fun onError(t: Throwable) { throw t }
                override fun onCompleted() {}
            },
        )
        return id!!
    }

    @Test
    fun twoQuestionsAnsweredFromTheNotificationReachTheBackendEachForItsWarning() {
        preferences.edit().putBoolean(app.getString(R.string.key_settings_allow_background_mode), true)
            .putBoolean(app.getString(R.string.key_settings_general_confirmation_notification), true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val second = reportedByAnotherDriver(east(LatLng(52.38, 9.73), 1500.0))
        // The driver leaves the app, which keeps running in the background. The process lifecycle
        // follows only the first app of the test JVM (androidx.startup initialises it once), whose
        // MainActivity an earlier test may have left shown, so the handler hears the leaving itself.
        startMainActivity(app).pause().stop()
        val driver = TestDriver(app, LatLng(52.38, 9.73))
        driver.service.confirmationNotificationHandler.onPause(ProcessLifecycleOwner.get())
        driver.approach(CAMERA)
        for (meters in listOf(700, 400, 200, 50)) driver.driveTo(meters)
        answerTheNotification(R.string.yes)

        // On to the camera 1.5 km further east.
        for (meters in listOf(700, 400, 200, 50)) driver.driveTo(meters - 1500)
        answerTheNotification(R.string.no)

        awaitOnMainLooper(Duration.ofMillis(100)) { backend.bff.confirmations.size == 2 }
        assertEquals(
            listOf(CAMERA to Blitzerde.ConfirmWarningRequest.Status.Seen, second to Blitzerde.ConfirmWarningRequest.Status.NotSeen),
            backend.bff.confirmations.map { it.warningId to it.status },
        )
    }

    /** The answers of the confirmation notification are broadcasts that only the app itself may send. */
    @Test
    fun notificationAnswersAreTakenFromTheAppAlone() {
        TestDriver(app, LatLng(52.38, 9.73))
        val answers = shadowOf(app).registeredReceivers
            .filter { listOf("net.ixdavel.blitzerde.WARNING_SEEN", "net.ixdavel.blitzerde.WARNING_NOT_SEEN").any(it.intentFilter::hasAction) }
        assertEquals(listOf(Context.RECEIVER_NOT_EXPORTED, Context.RECEIVER_NOT_EXPORTED), answers.map { it.flags })
    }

    private companion object {
        const val CAMERA = "w-mobile-nordallee"
    }
}
