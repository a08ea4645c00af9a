package com.ellavio.blitzerde.activity.main

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.views.MapLibreStandIn
import com.ellavio.blitzerde.views.ShadowCircleLayer
import com.ellavio.blitzerde.views.ShadowFillLayer
import com.ellavio.blitzerde.views.ShadowGeoJsonSource
import com.ellavio.blitzerde.views.ShadowLayer
import com.ellavio.blitzerde.views.ShadowLineLayer
import com.ellavio.blitzerde.views.ShadowMapRenderer
import com.ellavio.blitzerde.views.ShadowNativeMapView
import com.ellavio.blitzerde.views.ShadowSource
import com.ellavio.blitzerde.views.ShadowSymbolLayer
import com.maxkeppeler.sheets.info.InfoSheet
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * With the permissions granted but location switched off, the main screen shows the sticky
 * prompt to switch location on; once location is on, the prompt of the next state in line (no
 * precise fix yet) takes its place. The battery optimisation dialog the start opens reads as written.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w411dp-h891dp-port-xxhdpi",
    instrumentedPackages = ["org.maplibre.android"],
    shadows = [
        ShadowMapRenderer::class, ShadowNativeMapView::class, ShadowLayer::class, ShadowSymbolLayer::class, ShadowLineLayer::class,
        ShadowCircleLayer::class, ShadowFillLayer::class, ShadowSource::class, ShadowGeoJsonSource::class,
    ],
)
class SystemStatePromptTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(app)

    @Test
    fun locationSwitchedOffShowsThePromptUntilItIsOn() {
        // Both this and the startup provider below are set up before the activity is built, since
        // its setup runs straight away when built.
        MapLibreStandIn.install(app)
        // Robolectric does not create the manifest's content providers by itself, so the androidx
        // startup initializers run only through this call.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
        )
        // The shadow is kept so the same manager can switch location back on later in the test.
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setLocationEnabled(false)

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // Two seconds of main looper time let the work the start posts run, including the prompt
        // and the dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // This view reference is reused for the second check, which passes only if the prompt is
        // updated in the same view.
        val prompt = main.findViewById<TextView>(R.id.notificationStickyText)
        assertEquals(app.getString(R.string.notification_enable_gps_location), prompt.text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.notificationSticky).visibility)
        // the battery optimisation dialog the start opens, its text as shown
        fun View.texts(): List<String> = (this as? ViewGroup)?.let { (0 until childCount).flatMap { getChildAt(it).texts() } } ?: listOfNotNull((this as? TextView)?.text?.toString())
        // single fails if no info sheet, or more than one, shows the battery title; the other
        // sheets the start opens are ignored.
        val battery = main.supportFragmentManager.fragments.filterIsInstance<InfoSheet>().map { it.requireDialog().window!!.decorView.texts() }
            .single { app.getString(R.string.battery_optimization_dialog_title) in it }
        // Any shown line with a percent sign fails, so a format placeholder left unfilled in the
        // dialog text would be caught.
        assertTrue(battery.toString(), app.getString(R.string.battery_optimization_dialog_content) in battery && battery.none { "%" in it })

        locationManager.setLocationEnabled(true)
        // Idling again lets the change of location state reach the screen before the prompt is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // next in line: no precise fix has come yet
        assertEquals(app.getString(R.string.location_inaccurate), prompt.text.toString())
    }
}
