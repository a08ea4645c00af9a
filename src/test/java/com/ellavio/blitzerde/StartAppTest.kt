package com.ellavio.blitzerde

import com.ellavio.blitzerde.shared.bindWhenFree
import android.Manifest
import android.app.Application
import androidx.startup.InitializationProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.activity.splash.SplashActivity
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.views.BaseCenterFragment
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
import com.ellavio.blitzerde.views.navigation.NavigationFragment
import ixdavel.stubs.AllStandIns
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import android.os.Looper

/**
 * The start runner of the README (`mvn test -Dtest=StartAppTest`): the app starts
 * as a person starts it, with the launcher intent to SplashActivity in the BlitzerdeApplication of
 * the manifest, while the stand-ins of every server it reaches (the backend, the remote config, the
 * telemetry input, DriveCast and the radio streams) listen where the app looks for them; the start
 * reaches MainActivity with its centre fragment (the map view, the default) and the foreground
 * service. What the main screen shows is printed and drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w411dp-h891dp-port-xxhdpi",
    instrumentedPackages = ["org.maplibre.android"],
    shadows = [
        ShadowMapRenderer::class, ShadowNativeMapView::class, ShadowLayer::class, ShadowSymbolLayer::class, ShadowLineLayer::class,
        ShadowCircleLayer::class, ShadowFillLayer::class, ShadowSource::class, ShadowGeoJsonSource::class,
    ],
)
class StartAppTest {

    private val preferences = usePreferencesOf(ApplicationProvider.getApplicationContext())
    /** What the README's stand-in command starts, where the app looks for it (it names port 443). */
    private val servers = bindWhenFree { AllStandIns(APP_PORT) }

    @After
    fun tearDown() = servers.close()

    @Test
    fun launcherStartReachesTheMainScreenWithItsCentreFragment() {
        val app: Application = ApplicationProvider.getApplicationContext()
        assertTrue(app is BlitzerdeApplication)
        MapLibreStandIn.install(app)
        // what Android's startup provider of the manifest does when the process starts; the host here does not
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // the person has granted the location permission the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val mainIntent = shadowOf(splash.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component?.className)
        splash.pause().stop().destroy()

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val centre = main.get().supportFragmentManager.fragments.filterIsInstance<BaseCenterFragment>().single()
        assertTrue(centre.javaClass.name, centre is NavigationFragment)
        assertTrue(centre.isResumed)
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(services.toString(), BlitzerdeService::class.java.name in services)
        // a plain start carries no link, so no toast tells of a broken one
        assertNull(ShadowToast.getTextOfLatestToast())

        val screen = main.get().window.decorView
        println("Main screen (${centre.javaClass.simpleName}) shows:")
        visibleTexts(screen).forEach { println("  $it") }
        val png = File("target/main-screen.png")
        saveScreenshot(screen, png)
        println("Screenshot: ${png.absolutePath}")
    }

    /** Texts on screen: those of visible TextViews and of the Compose content. */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun saveScreenshot(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }


    private companion object {
        /** The port of the app's addresses (https://config.example/..., telemetry.example:443, https://infotainment.valsavik.de, ...). */
        const val APP_PORT = 443
    }
}
