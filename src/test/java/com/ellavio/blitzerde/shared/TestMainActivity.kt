package com.ellavio.blitzerde.shared

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.views.MapLibreStandIn
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * MainActivity as the app opens it, on the map stand-in, after what the manifest's startup provider
 * does when the process starts, with the location permission granted; the main looper then runs on
 * for a second.
 */
fun startMainActivity(app: Application): ActivityController<MainActivity> {
    MapLibreStandIn.install(app)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    return main
}
