/*
 * Starts the main activity in a phone-sized configuration with MapLibre's native parts shadowed.
 * It finds the centre NavigationFragment among all nested fragments and moves a TestDriver towards
 * the warning with id w-fixed-westring. After each move the test waits on the main looper until
 * the sign and distance views reach the expected alpha or text. It then checks the sign drawable's
 * resource name, the distance text and the status bar label.
 */
package com.ellavio.blitzerde.views

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.TestDriver
import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.views.navigation.NavigationFragment
import java.time.Duration
import net.ixdavel.blitzerde.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ellavio.blitzerde.shared.startMainActivity
import com.ellavio.blitzerde.shared.StandInBackend

/**
 * The warning display on the default (map) main screen: the fixed camera on the Westring
 * (52.37, 9.73, 50 km/h, facing east) that the backend stand-in sends reaches the centre fragment's
 * warning sign and distance and the status bar as the driver approaches it, and leaves them once
 * the driver has passed it.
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
class WarningDisplayTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(app)
    /**
     * Created for each test and closed in tearDown.
     */
    private val backend = StandInBackend()

    private val camera = LatLng(52.37, 9.73)

    @After
    fun tearDown() {
        backend.close()
    }

    /**
     * Walks the fragments depth first, each one followed by everything in its child manager, so
     * nested fragments are found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun warningFromTheBackendShowsOnTheMapScreenAndClearsOncePassed() {
        val main = startMainActivity(app).get()
        // single fails if the screen holds no NavigationFragment or more than one.
        val centre = main.supportFragmentManager.all().filterIsInstance<NavigationFragment>().single()
        val label = centre.statusBarView.findViewById<TextView>(R.id.label)
        val sign = centre.warningIcon
        val distance = centre.warningDistance

        val driver = TestDriver(app, camera)
        // The sign starts fully transparent: it is hidden by alpha, not removed from the layout.
        assertEquals(0f, sign.alpha)
        driver.approach("w-fixed-westring")

        // Re-checks every 100 ms of looper time until both views are fully opaque.
        awaitOnMainLooper(Duration.ofMillis(100)) { sign.alpha == 1f && distance.alpha == 1f }
        assertEquals("ic_schild_lordetor_geschwindigkeit_50", app.resources.getResourceEntryName(shadowOf(sign.drawable).createdFromResId))
        assertEquals("800m", distance.text.toString())
        assertEquals("Westring", label.text.toString())

        // As the expected 400m shows, driveTo takes the metres left before the warning; the later
        // -100 puts the driver 100 m past it.
        driver.driveTo(400)
        awaitOnMainLooper(Duration.ofMillis(100)) { distance.text.toString() == "400m" }

        driver.driveTo(-100)
        awaitOnMainLooper(Duration.ofMillis(100)) { sign.alpha == 0f && distance.alpha == 0f }
        assertNotEquals("Westring", label.text.toString())
    }
}
