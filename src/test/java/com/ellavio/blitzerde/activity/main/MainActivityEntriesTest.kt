package com.ellavio.blitzerde.activity.main

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment
import com.ellavio.blitzerde.activity.developer.DeveloperInfoActivity
import com.ellavio.blitzerde.activity.webview.LocationPublishingWebViewActivity
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import android.content.ComponentName
import android.content.pm.PackageManager
import com.ellavio.blitzerde.activity.splash.SplashActivity
import com.ellavio.blitzerde.feature.appicon.AppIconSelection
import com.ellavio.blitzerde.feature.appicon.AppIconSelectionFragment
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetWrapper
import com.ellavio.blitzerde.feature.report.ReportBottomSheetWrapper
import com.ellavio.blitzerde.warning.dialog.WebViewBottomSheet
import com.ellavio.blitzerde.warning.dialog.WebViewHelper
import android.net.Uri
import android.webkit.WebResourceRequest
import android.widget.TextView
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.news.News
import com.ellavio.blitzerde.feature.rating.RatingFragment
import com.ellavio.blitzerde.preferences.AudioPreferenceFragment
import com.ellavio.blitzerde.preferences.DebugPreferenceFragment
import com.ellavio.blitzerde.preferences.GeneralPreferenceFragment
import com.ellavio.blitzerde.preferences.ViewPreferenceFragment
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetWrapper
import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.composeNodes
import com.ellavio.blitzerde.shared.texts
import com.ellavio.blitzerde.shared.viewShowing
import com.ellavio.blitzerde.views.BaseCenterFragment
import com.ellavio.blitzerde.views.classic.ClassicFragment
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
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ellavio.blitzerde.shared.startMainActivity
import com.ellavio.blitzerde.shared.StandInBackend
import com.ellavio.blitzerde.shared.TestDriver
import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.preferences.ClassicImageSelection
import net.ixdavel.blitzerde.model.LatLng

/**
 * The main screen and the screens it opens: MainActivity runs in the app's own
 * BlitzerdeApplication, and each screen is opened from the entry a person uses (the centre
 * fragment's buttons, the drawer and its entries) and does its job.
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
class MainActivityEntriesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(app)

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun MainActivity.click(id: Int) {
        val view = checkNotNull(findViewById<View>(id)) { resources.getResourceEntryName(id) }
        assertTrue(view.performClick())
        idle(1000)
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private inline fun <reified T : Fragment> MainActivity.shown(): T? =
        supportFragmentManager.all().filterIsInstance<T>().firstOrNull()

    private val MainActivity.centre: BaseCenterFragment?
        get() = supportFragmentManager.all().filterIsInstance<BaseCenterFragment>().singleOrNull()

    /** Taps the Compose element that shows [text] (or is described by it). */
    private fun View.tapText(text: String) {
        val node = composeNodes().firstOrNull { node ->
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                text in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()) &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        } ?: error("No tappable \"$text\" among ${texts()}")
        checkNotNull(node.config[SemanticsActions.OnClick].action).invoke()
        idle(1000)
    }

    private fun MainActivity.openDrawerCategory(category: Int) {
        click(R.id.drawerMapToggle)
        assertNotNull(shown<MenuDrawerFragment>())
        click(category)
    }

    /** The drawer button of the map opens the drawer; its service entry News opens the news page. */
    @Test
    fun drawerNewsEntryOpensTheNewsPage() {
        val main = startMainActivity(app).get()
        main.openDrawerCategory(R.id.drawer_category_service)
        main.click(R.id.drawer_service_news)

        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        val url = page.getStringExtra("url")!!
        assertTrue(url, url.startsWith(app.getString(R.string.url_news)) && "source=drawer" in url)
    }

    /** The drawer's More > Thanks entry opens the thanks page. */
    @Test
    fun drawerThanksEntryOpensTheThanksPage() {
        val main = startMainActivity(app).get()
        main.openDrawerCategory(R.id.drawer_category_more)
        main.click(R.id.drawer_more_thanks)

        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertTrue(page.getStringExtra("url")!!.startsWith(app.getString(R.string.url_thanks)))
    }

    /** The drawer's Start > Traffic entry opens the traffic page in the web view that publishes the location. */
    @Test
    fun drawerTrafficEntryOpensTheTrafficPageWithTheLocation() {
        val main = startMainActivity(app).get()
        main.openDrawerCategory(R.id.drawer_category_start)
        main.click(R.id.drawer_start_traffic)

        val page = shadowOf(main).nextStartedActivity
        assertEquals(LocationPublishingWebViewActivity::class.java.name, page.component?.className)
        assertTrue(page.getStringExtra("url")!!.startsWith(app.getString(R.string.url_traffic)))
    }

    /** The drawer's Service > Rate entry opens the rating screen over the map. */
    @Test
    fun drawerRateEntryOpensTheRating() {
        val main = startMainActivity(app).get()
        main.openDrawerCategory(R.id.drawer_category_service)
        main.click(R.id.drawer_more_rate)

        val rating = main.shown<RatingFragment>()
        assertNotNull(rating)
        assertTrue(rating!!.isResumed)
        assertEquals(R.id.preference_fragment_container, (rating.requireView().parent as View).id)
    }

    /**
     * Confirm app close, turned off in the general settings (drawer > Settings > General), makes
     * one back press on the main screen quit once the settings are closed.
     */
    @Test
    fun confirmAppCloseTurnedOffInTheSettingsQuitsOnOneBack() {
        val closes = mutableListOf<kotlin.time.Duration?>()
        val main = startMainActivity(app).get()
        CloseAppBroadcastReceiver.register(app) { closes += it }
        main.openDrawerCategory(R.id.drawer_category_settings)
        main.click(R.id.drawer_settings_general)

        val settings = checkNotNull(main.shown<GeneralPreferenceFragment>())
        assertEquals(null, main.shown<MenuDrawerFragment>())
        checkNotNull(settings.findPreference<Preference>(app.getString(R.string.key_settings_general_confirm_app_close))).performClick()
        assertFalse(preferences.getBoolean(app.getString(R.string.key_settings_general_confirm_app_close), true))

        main.onBackPressed()
        idle(1000)
        assertEquals(null, main.shown<GeneralPreferenceFragment>())
        main.onBackPressed()
        idle(500)
        assertTrue(main.isFinishing)
        assertEquals(listOf(1.seconds), closes)
    }

    /** Back on the app icon page, which replaced the view settings, closes the settings. */
    @Test
    fun backOnTheAppIconPageClosesTheSettings() {
        val main = startMainActivity(app).get()
        main.openDrawerCategory(R.id.drawer_category_settings)
        main.click(R.id.drawer_settings_view)
        val screen = checkNotNull(main.shown<ViewPreferenceFragment>()).preferenceScreen
        (0 until screen.preferenceCount).map { screen.getPreference(it) }
            .first { it.title == app.getString(R.string.pref_app_icon) }.performClick()
        idle(1000)
        assertNotNull(main.shown<AppIconSelectionFragment>())

        main.onBackPressed()
        idle(1000)
        assertEquals(null, main.shown<AppIconSelectionFragment>())
    }

    /** Debug settings (shown once enabled) open the developer screen, which lists the developer info. */
    @Test
    fun debugSettingsOpenTheDeveloperInfoScreen() {
        preferences.edit().putBoolean(app.getString(R.string.key_settings_debug_settings_enabled), true).commit()
        val main = startMainActivity(app).get()
        main.openDrawerCategory(R.id.drawer_category_settings)
        main.click(R.id.drawer_settings_debug)

        val debug = checkNotNull(main.shown<DebugPreferenceFragment>())
        val open = checkNotNull(debug.findPreference<Preference>(app.getString(R.string.key_settings_debug_open_developer_activity)))
        open.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DeveloperInfoActivity::class.java.name, intent.component?.className)

        val developer = Robolectric.buildActivity(DeveloperInfoActivity::class.java, intent).setup().get()
        idle(1000)
        assertTrue(app.getString(R.string.developer_info_activity_title) in developer.window.decorView.texts())
    }

    /** The quick settings button opens the sheet; its view tab switches the main view to the classic design. */
    @Test
    fun quickSettingsViewTabSwitchesToTheClassicDesign() {
        val main = startMainActivity(app).get()
        main.click(R.id.quickSettings)
        val sheet = checkNotNull(main.shown<QuickSettingsBottomSheetWrapper>())
        val sheetView = sheet.requireDialog().window!!.decorView

        sheetView.tapText(app.getString(R.string.settings_view_title))
        sheetView.tapText(app.getString(R.string.drawer_start_classic))

        assertTrue(main.centre is ClassicFragment)
    }

    /** The search button of the map opens the search sheet. */
    @Test
    fun searchButtonOpensTheSearchSheet() {
        val main = startMainActivity(app).get()
        main.click(R.id.searchToggle)
        val sheet = main.shown<SearchBottomSheetWrapper>()
        assertNotNull(sheet)
        assertTrue((sheet as DialogFragment).dialog?.isShowing == true)
    }

    /**
     * With the classic view selected in the settings, the main screen shows the classic design; with
     * 'speed' chosen for free driving, its centre shows the driver's speed once connected.
     */
    @Test
    fun classicDesignShowsWhenTheViewSettingSelectsIt() = StandInBackend().use {
        preferences.edit().putInt(app.getString(R.string.key_settings_main_view_selection), 1)
            .putInt(app.getString(R.string.key_settings_classic_free_drive_info_selection), ClassicImageSelection.SPEED.value).commit()
        val main = startMainActivity(app).get()
        assertTrue(main.centre.toString(), main.centre is ClassicFragment)
        assertTrue(main.centre!!.isResumed)
        val driver = TestDriver(app, LatLng(52.38, 9.73))
        awaitOnMainLooper { driver.fix(3000); "50" in main.findViewById<View>(R.id.centerContainer).texts() }
    }

    /** The debug setting for the new design shows the Compose main screen instead of the centre fragments. */
    @Test
    fun newDesignSettingShowsTheComposeMainScreen() {
        preferences.edit().putBoolean(app.getString(R.string.key_settings_debug_show_new_design), true).commit()
        val main = startMainActivity(app).get()
        assertEquals(null, main.centre)
        assertEquals(View.GONE, main.findViewById<View>(R.id.center_fragment_container).visibility)
        val compose = main.findViewById<View>(R.id.composeView)
        assertEquals(View.VISIBLE, compose.visibility)
        val texts = compose.texts()
        assertTrue(texts.toString(), app.getString(R.string.status_bar_connecting) in texts && app.getString(R.string.menu) in texts)
        // The debug overlay is drawn after (above) the full-screen Compose view.
        val root = compose.parent as ViewGroup
        assertTrue(root.indexOfChild(main.findViewById(R.id.developerInfoOverlay)) > root.indexOfChild(compose))
    }

    /** Once the new design's main screen is closed, its classic screen model no longer follows setting changes. */
    @Test
    fun closedClassicScreenNoLongerFollowsTheSettings() {
        preferences.edit().putBoolean(app.getString(R.string.key_settings_debug_show_new_design), true)
            .putInt(app.getString(R.string.key_settings_main_view_selection), 1)
            .putInt(app.getString(R.string.key_settings_classic_free_drive_info_selection), ClassicImageSelection.LOGO.value).commit()
        val controller = startMainActivity(app)
        val model = ViewModelProvider(controller.get())[ClassicScreenViewModel::class.java]
        controller.pause().stop().destroy()

        val drivecastKey = app.getString(R.string.key_settings_drivecast_enabled)
        preferences.edit().putInt(app.getString(R.string.key_settings_classic_free_drive_info_selection), ClassicImageSelection.SMILEY.value)
            .putBoolean(drivecastKey, !preferences.getBoolean(drivecastKey, false)).commit()
        idle(1000)
        assertTrue(model.state.value.centerContent.toString(), model.state.value.centerContent is ClassicScreenViewModel.UiState.CenterContent.Logo)
    }

    /** Back on the main screen first shows the hint; a second back within the window quits the app. */
    @Test
    fun backTwiceQuitsTheApp() {
        val closes = mutableListOf<kotlin.time.Duration?>()
        val main = startMainActivity(app).get()
        CloseAppBroadcastReceiver.register(app) { closes += it }

        main.onBackPressed()
        idle(500)
        assertFalse(main.isFinishing)
        assertEquals(emptyList<kotlin.time.Duration?>(), closes)

        main.onBackPressed()
        idle(500)
        assertTrue(main.isFinishing)
        assertEquals(listOf(1.seconds), closes)
    }

    /** With the location switched off, the start shows the GPS dialog, whose button opens the location settings. */
    @Test
    fun gpsOffDialogOpensTheLocationSettings() {
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLocationEnabled(false)
        val main = startMainActivity(app).get()
        val sheet = checkNotNull(main.shown<com.maxkeppeler.sheets.info.InfoSheet>())
        val positive = app.getString(R.string.enable_gps_dialog_positive_button)

        val button = checkNotNull(sheet.requireDialog().window!!.decorView.viewShowing(positive))
        button.performClick()
        idle(500)

        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).nextStartedActivity?.action)
    }

    /** The quick settings' audio tab switches the sound back on with its sound tile. */
    @Test
    fun quickSettingsAudioTabSwitchesTheSoundOn() {
        preferences.edit().putBoolean(app.getString(R.string.key_settings_audio_enabled), false).commit()
        val main = startMainActivity(app).get()
        main.click(R.id.quickSettings)
        val sheetView = checkNotNull(main.shown<QuickSettingsBottomSheetWrapper>()).requireDialog().window!!.decorView

        // the sheet opens on its audio tab
        sheetView.tapText(app.getString(R.string.audio_quicksettings_sound_disabled))

        val texts = sheetView.texts()
        assertTrue(texts.toString(), app.getString(R.string.audio_quicksettings_sound_enabled) in texts)
    }

    /** After the screen is rebuilt (a theme switch, say) with quick settings open, the sheet reopened from its button opens all settings. */
    @Test
    fun quickSettingsReopenedAfterARebuiltScreenOpenAllSettings() {
        val controller = startMainActivity(app)
        controller.get().click(R.id.quickSettings)
        val main = controller.recreate().get()
        idle(1000)
        main.click(R.id.quickSettings)
        val sheetView = checkNotNull(main.shown<QuickSettingsBottomSheetWrapper>()).requireDialog().window!!.decorView

        sheetView.tapText(app.getString(R.string.quick_settings_all_settings))

        assertNotNull(main.shown<AudioPreferenceFragment>())
    }

    /** Before the first accurate fix the report button opens no report sheet but tells why. */
    @Test
    fun reportButtonWithoutAccurateFixTellsWhy() {
        val main = startMainActivity(app).get()
        assertEquals(ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE, main.blitzerdeSdk.reportAvailabilityState)

        main.click(R.id.report)
        val notice = main.findViewById<TextView>(R.id.notification)
        val expected = app.getString(R.string.error_report_gps_inaccurate)
        // the notification is shown from the notifier's own thread
        val deadline = System.currentTimeMillis() + 20_000
        while (notice.text?.toString() != expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(expected, notice.text?.toString())
        idle(2500)
        assertEquals(null, main.shown<ReportBottomSheetWrapper>())
    }

    /** Unread news from the backend pops up as the news sheet, its page marked as opened by the popup. */
    @Test
    fun unreadNewsPopsUpTheNewsSheet() {
        val main = startMainActivity(app).get()
        val sheets = mutableListOf<String?>()
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: android.os.Bundle?) {
                if (f is WebViewBottomSheet) sheets += f.arguments?.getString("url")
            }
        }, false)

        main.newsRepository.onNewsReceived(News(id = "news-1", url = "https://links.example/news/1", displayDurationMs = 8000, versionCode = 1))
        idle(500)

        val url = checkNotNull(sheets.singleOrNull())
        assertTrue(url, url.startsWith("https://links.example/news/1") && "source=popup" in url)
    }

    private fun link(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** A tapped ordinary link loads in the web sheet itself; a link to an in-app page opens that page instead. */
    @Test
    fun webSheetLoadsOrdinaryLinksAndHandsInAppLinksOn() {
        val main = startMainActivity(app).get()
        val web = WebViewHelper.prepareWebView(main, {})
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(web, link("https://www.example.com/page")))
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, link(app.getString(R.string.url_news))))
        assertEquals(WebViewActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    /** A malformed intent link in the web sheet opens nothing and does not crash the app. */
    @Test
    fun webSheetIgnoresAMalformedIntentLink() {
        val web = WebViewHelper.prepareWebView(startMainActivity(app).get(), {})
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(web, link("intent://scan/#Intent;S.title;end")))
    }

    /** The app icon selection stores the tapped icon and makes its launcher entry the only one enabled. */
    @Test
    fun appIconSelectionSwitchesTheLauncherEntry() {
        val main = startMainActivity(app).get()
        val fragment = AppIconSelectionFragment()
        main.supportFragmentManager.beginTransaction().add(R.id.preference_fragment_container, fragment).commitNow()
        idle(500)

        fragment.requireView().tapText(AppIconSelection.SHIELD.name)

        assertEquals(AppIconSelection.SHIELD.value, preferences.getInt(app.getString(R.string.key_settings_launcher_icon_selection), 0))
        val packages = app.packageManager
        val alias = ComponentName(app, "${SplashActivity::class.java.name}Alias${AppIconSelection.SHIELD.value}")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(alias))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(ComponentName(app, SplashActivity::class.java)))
    }
}
