/*
 * Clicks the view sheet's day/night button once and checks three effects. The model moves from the
 * light selection to the dark one. The selection's int value is stored under the night-mode
 * preference key. A separately built style URL provider, reading the same config repository,
 * switches from the light style URI to the dark one. Expected URIs are read from the repository's
 * own config, so the test does not depend on how style names become URIs.
 */
package com.ellavio.blitzerde.viewsheet

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.location.provider.RouteLocationProvider
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.usePreferencesOf
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.config.MapStyles
import net.ixdavel.blitzerde.config.RemoteConfig
import net.ixdavel.blitzerde.config.RemoteConfigComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The view sheet: its day/night button stores the next map style, and the map's style
 * provider reads the stored setting back and switches the map to the dark style.
 */
@RunWith(RobolectricTestRunner::class)
class ViewBottomSheetViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(context)

    /**
     * The default config is the only source of style names here, and the beta URL provider returns
     * null on every call.
     */
    private val appConfigRepository = AppConfigRepository(
        defaultConfig = RemoteConfig(
            grpcUrl = "api.example:443",
            appMapStyles = MapStyles("app-light", "app-dark", "app-testing-light", "app-testing-dark"),
            carMapStyles = MapStyles("car-light", "car-dark", "car-testing-light", "car-testing-dark"),
        ),
        betaUrlProvider = { null },
        remoteConfigComponent = RemoteConfigComponent("https://config.example", 2.seconds, "de.lordetor.plus", 681),
    )

    @Test
    fun dayNightButtonSwitchesTheMapToTheDarkStyle() {
        val styles = appConfigRepository.appConfig.value.appMapStyleUris
        val styleUrlProvider = StyleUrlProvider(context, TimeOfDayProvider(RouteLocationProvider()), appConfigRepository)
        val model = ViewBottomSheetViewModel(context)
        // Both starting values are asserted before the click, so the later dark values show a
        // change rather than a default.
        assertEquals(MapStyleSelection.LIGHT, model.state.value.mapStyleSelection)
        assertEquals(styles.light, styleUrlProvider.styleUrl.value)

        model.onDayNightSelectionClicked()
        // Idling the main looper runs the work the click posted there; without it the state,
        // provider and preference checks could run before the switch.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(MapStyleSelection.DARK, model.state.value.mapStyleSelection)
        assertEquals(styles.dark, styleUrlProvider.styleUrl.value)
        // The -1 default makes a missing key fail the assertion instead of matching a stored
        // value.
        assertEquals(MapStyleSelection.DARK.value, preferences.getInt(context.getString(com.ellavio.blitzerde.R.string.key_settings_view_night_mode_selection), -1))
    }
}
