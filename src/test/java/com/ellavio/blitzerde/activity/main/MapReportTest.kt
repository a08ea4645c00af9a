package com.ellavio.blitzerde.activity.main

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.report.ReportBottomSheetWrapper
import com.ellavio.blitzerde.shared.TestDriver
import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.composeNodes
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
import java.time.Duration
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import com.ellavio.blitzerde.shared.startMainActivity
import com.ellavio.blitzerde.shared.StandInBackend

/**
 * Reporting from the map: with the driver's fixes in the SDK, the map's report button opens the
 * report sheet, and danger > accident sent from it reaches the backend stand-in.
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
class MapReportTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    // held here: the app reads them through a weak reference
    private val preferences = usePreferencesOf(app)
    private val backend = StandInBackend()

    @After
    fun tearDown() {
        // Frames run at once again and the waiting ones run now: Compose's frame clock outlives the
        // test, and a frame left waiting would hold back every later test's recomposition.
        ShadowChoreographer.setPostFrameCallbackDelay(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        backend.close()
    }

    /** Taps the Compose element that shows [text], once it is there. */
    private fun View.tapText(text: String) {
        val tappable = { node: SemanticsNode ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }
        awaitOnMainLooper(Duration.ofMillis(100)) { composeNodes().any(tappable) }
        checkNotNull(composeNodes().first(tappable).config[SemanticsActions.OnClick].action).invoke()
    }

    @Test
    fun accidentReportedFromTheMapReachesTheBackend() {
        val main = startMainActivity(app).get()

        // The driver heads east until the SDK allows reports (it has moved, with accurate fixes).
        val driver = TestDriver(app, LatLng(52.38, 9.73))
        var meters = 3000
        awaitOnMainLooper(Duration.ofMillis(100)) {
            driver.driveTo(meters)
            meters -= 14
            main.blitzerdeSdk.reportAvailabilityState == AvailabilityState.AVAILABLE
        }

        // Frames follow the clock from here: by default each frame request runs at once and moves the
        // clock on, so the sheet's 30 s close timer would run out within one step.
        ShadowChoreographer.setPostFrameCallbackDelay(16)
        assertTrue(main.findViewById<View>(R.id.report).performClick())
        awaitOnMainLooper(Duration.ofMillis(100)) {
            main.supportFragmentManager.fragments.any { it is ReportBottomSheetWrapper }
        }
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<ReportBottomSheetWrapper>().single()
        val sheetView = sheet.requireDialog().window!!.decorView
        sheetView.tapText(app.getString(R.string.report_entry_danger))
        sheetView.tapText(app.getString(R.string.report_entry_accident))
        sheetView.tapText(app.getString(R.string.report))

        awaitOnMainLooper(Duration.ofMillis(100)) { backend.bff.reports.isNotEmpty() }
        assertTrue(backend.bff.reports.single().hasAccident())
    }
}
