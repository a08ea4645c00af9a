/*
 * Starts MainActivity with MapLibre shadows and ShadowPreferenceLookup installed, and reaches the
 * settings pages the way a user does: through the drawer, rows, options sheets and dialogs. Each
 * test then reads the result back through PreferenceDelegate, SharedPreferences or the class that
 * consumes the setting. The helpers openFromDrawer, openSubPage and closeSettings move between
 * pages, and choose and clickText operate the options sheets. After each UI step, idle advances
 * the main looper by one second so that fragment transactions and sheets settle.
 * ShadowPreferenceLookup keeps one static list of failed lookups across every preference fragment.
 */
package com.ellavio.blitzerde.preferences

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.TwoStatePreference
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.activity.main.drawer.navigation.SettingsEntryFragment.Entry
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoConnectionState
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.audio.config.PreferencesAudioConfigProvider
import com.ellavio.blitzerde.navigation.NavigationListener
import com.ellavio.blitzerde.preferences.audio.OutputChannelPreferenceFragment
import com.ellavio.blitzerde.preferences.notifications.NotificationPreferenceFragment
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.preferences.NotificationDisplayBehavior
import com.ellavio.blitzerde.shared.logging.file.LogFileUtils
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.WarningSoundSelection
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider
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
import com.maxkeppeler.sheets.options.OptionsSheet
import de.lordetor.preferences.OutputChannelPreferenceConverter
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.ellavio.blitzerde.shared.startMainActivity

/**
 * The settings screens in the running app: each opens in MainActivity from its drawer
 * entry (sub-pages from the preference naming them) over its XML screen, where every preference
 * its fragment looks up is found; a setting chosen on a screen is stored and read back by the code
 * that uses it; the log chosen on the support page is shared zipped through the FileProvider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w411dp-h891dp-port-xxhdpi",
    instrumentedPackages = ["org.maplibre.android", "androidx.preference"],
    shadows = [
        ShadowMapRenderer::class, ShadowNativeMapView::class, ShadowLayer::class, ShadowSymbolLayer::class, ShadowLineLayer::class,
        ShadowCircleLayer::class, ShadowFillLayer::class, ShadowSource::class, ShadowGeoJsonSource::class,
        PreferenceScreensTest.ShadowPreferenceLookup::class,
    ],
)
/**
 * The fixed screen qualifiers give every run the same size and density for the drawer, pages and
 * sheets.
 */
class PreferenceScreensTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(app)

    /** Records every key a preference fragment looks up on its screen and does not find there. */
    @Implements(PreferenceFragmentCompat::class, isInAndroidSdk = false)
    class ShadowPreferenceLookup {
        // Robolectric puts the fragment that this shadow belongs to in this field.
        @RealObject
        lateinit var fragment: PreferenceFragmentCompat

        // Takes the place of the fragment's findPreference. It asks the fragment's
        // preferenceManager and records the fragment's class name and the key whenever nothing is
        // found, including when there is no preferenceManager.
        @Implementation
        fun findPreference(key: CharSequence): Preference? =
            fragment.preferenceManager?.findPreference<Preference>(key)
                .also { if (it == null) missing += "${fragment.javaClass.simpleName}: $key" }

        companion object {
            /**
             * A static list that every shadow instance and every test shares. It is cleared only
             * where it is asserted.
             */
            val missing = mutableListOf<String>()
        }
    }

    /** The drawer's settings entries: the view a person taps and the page MainActivity opens for it. */
    private val entries = mapOf(
        Entry.GENERAL to (R.id.drawer_settings_general to GeneralPreferenceFragment::class),
        Entry.AUTO_START to (R.id.drawer_settings_auto_start to AutoStartPreferenceFragment::class),
        Entry.AUDIO to (R.id.drawer_settings_audio to AudioPreferenceFragment::class),
        Entry.WARNINGS to (R.id.drawer_settings_warning to WarningsPreferenceFragment::class),
        Entry.VIEW to (R.id.drawer_settings_view to ViewPreferenceFragment::class),
        Entry.DEBUG to (R.id.drawer_settings_debug to DebugPreferenceFragment::class),
        Entry.MINI_APP to (R.id.drawer_settings_miniapp to MiniAppPreferenceFragment::class),
        Entry.NOTIFICATIONS to (R.id.drawer_settings_notification to NotificationPreferenceFragment::class),
        Entry.PERMISSIONS to (R.id.drawer_settings_permissions to PermissionsPreferenceFragment::class),
    )

    @Test
    fun everySettingsPageOpensFromItsEntryOverItsScreen() {
        // A new Entry value fails this check until it is added to entries.
        assertEquals(Entry.values().toSet(), entries.keys)
        // Cleared because entries from earlier tests in the same process would otherwise remain.
        ShadowPreferenceLookup.missing.clear()
        val main = startMainActivity(app).get()
        val opened = mutableListOf<String>()
        for ((entry, target) in entries) {
            // openFromDrawer requires exactly one preference fragment, which closeSettings at the
            // end of each round ensures.
            val page = openFromDrawer(main, entry)
            assertEquals(target.second.java, page.javaClass)
            opened += checkOpen(page)
            // the telemetry opt-in, off as the app's start reads it
            if (page is GeneralPreferenceFragment) assertFalse(page.findPreference<TwoStatePreference>(R.string.key_settings_general_telemetry_opt_in)!!.isChecked)
            // the sub-pages, from the rows that name them
            for (row in rows(page.preferenceScreen).filter { it.fragment != null }) {
                // Preference.fragment holds the class name of the page the row opens; clicking the
                // row opens it.
                row.performClick()
                idle()
                // The page just opened is the fragment manager's last fragment.
                val subPage = main.supportFragmentManager.fragments.last()
                assertEquals(row.fragment, subPage.javaClass.name)
                opened += checkOpen(subPage)
                // Back returns to the parent page, so the next row is clicked on that page.
                main.onBackPressedDispatcher.onBackPressed()
                idle()
            }
            // Closing removes every preference fragment before the next entry is opened.
            closeSettings(main)
        }
        // The nine drawer pages plus six sub-pages. Comparing sorted lists ignores order but
        // counts repeats, so each page must open exactly once.
        assertEquals(
            (entries.values.map { it.second.java.simpleName } + listOf(
                "GeneralMorePreferenceFragment", "SoundPreferenceFragment", "WarningSoundPreferenceFragment",
                "OutputChannelPreferenceFragment", "MorePreferenceFragment", "AppIconSelectionFragment",
            )).sorted(),
            opened.sorted(),
        )
        // Every key any page looked up during the test was found on its screen.
        assertEquals(emptyList<String>(), ShadowPreferenceLookup.missing)
    }

    @Test
    fun legacySpeakerAndTheChosenOutputReachTheAudioConfig() {
        val main = startMainActivity(app).get()
        val page = openSubPage(main, Entry.AUDIO, R.string.key_settings_audio_channel_volume_screen) as OutputChannelPreferenceFragment
        val output = page.findPreference<Preference>(R.string.key_settings_audio_output)!!

        // the speaker an install of the previous version chose: the Bluetooth phone call
        preferences.edit().putString("typeOfSpeaker", "BLUETOOTH_HFP").commit()
        // The repository is passed as a lambda, so the converter reads the page's instance when it
        // needs it. The conversion replaces the legacy key with the app's current output setting.
        OutputChannelPreferenceConverter(app) { page.outputTypeRepository }.convert()
        idle()
        // The legacy key is gone after the conversion, so it is not converted again.
        assertFalse(preferences.contains("typeOfSpeaker"))
        // The summary is the assertion message, shown if it does not start with the hands-free
        // title.
        assertTrue(output.summary.toString(), output.summary!!.startsWith(app.getString(R.string.settings_audio_output_hfp_title)))
        assertEquals(AudioConfig.OutputTypeSelection.PHONE_CALL to AudioConfig.AudioStream.VOICE_CALL, audioOutput(page))

        output.performClick()
        idle()
        // Choosing the automatic option on the sheet and saving it must move both the summary and
        // the audio config to the system output.
        choose(main, app.getString(R.string.settings_audio_output_automatic))
        assertEquals(app.getString(R.string.settings_audio_output_automatic), output.summary)
        assertEquals(AudioConfig.OutputTypeSelection.SYSTEM to AudioConfig.AudioStream.MUSIC, audioOutput(page))
    }

    @Test
    fun chosenWarningSoundIsTheSelectionTheAudioWarningsRead() {
        val main = startMainActivity(app).get()
        // the speech engine, where the start puts a locale without the classic voice
        PreferenceDelegate.putSelection(R.string.key_settings_audio_warning_sound_selection, WarningSoundSelection.TTS)
        val page = openSubPage(main, Entry.AUDIO, R.string.key_settings_audio_warning_sound_screen)
        val sound = page.findPreference<Preference>(R.string.key_settings_audio_warning_sound)!!
        assertEquals(app.getString(R.string.settings_audio_warning_sound_type_voice_title), sound.summary)

        sound.performClick()
        idle()
        choose(main, app.getString(R.string.settings_audio_warning_sound_type_beep_title))
        assertEquals(app.getString(R.string.settings_audio_warning_sound_type_beep_title), sound.summary)
        // The selection is stored as an int; byValue turns it back into a WarningSoundSelection.
        assertEquals(WarningSoundSelection.BEEP, WarningSoundSelection.byValue(PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)))
    }

    @Test
    fun savingTheWarningSoundSheetUnchangedKeepsTheClassicVoice() {
        val main = startMainActivity(app).get()
        // the classic voice, chosen while no speech engine is installed (none is here)
        PreferenceDelegate.putSelection(R.string.key_settings_audio_warning_sound_selection, WarningSoundSelection.PRERECORDED)
        val page = openSubPage(main, Entry.AUDIO, R.string.key_settings_audio_warning_sound_screen)
        page.findPreference<Preference>(R.string.key_settings_audio_warning_sound)!!.performClick()
        idle()
        // The sheet opened by the row; Save is pressed without picking any option.
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<OptionsSheet>().single()
        clickText(sheet.requireView().rootView, app.getString(R.string.save))
        idle()
        // Saving an unchanged sheet must leave the stored selection as it was.
        assertEquals(WarningSoundSelection.PRERECORDED, WarningSoundSelection.byValue(PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)))
    }

    @Test
    fun chosenMapStyleReachesTheMap() {
        val main = startMainActivity(app).get()
        val map = main.supportFragmentManager.fragments.filterIsInstance<NavigationFragment>().single()
        // The map's style URL before the night mode is changed.
        val styleBefore = map.styleUrlProvider.styleUrl.value

        val view = openFromDrawer(main, Entry.VIEW)
        view.findPreference<Preference>(R.string.key_settings_view_night_mode_selection)!!.performClick()
        idle()
        choose(main, app.getString(R.string.settings_view_night_mode_dark))
        closeSettings(main)
        val style = map.styleUrlProvider.styleUrl.value
        // The provider's URL must change, and the map's loaded style must use the new URL.
        assertNotEquals(styleBefore, style)
        assertEquals(style, map.mapLibreMap!!.style!!.uri)
    }

    @Test
    fun pickedFileThatHoldsNoImageLeavesTheFreeDriveDisplayAsItWas() {
        val main = startMainActivity(app).get()
        // The stored display selection before the picker, compared again at the end.
        val before = PreferenceDelegate.getInt(R.string.key_settings_classic_free_drive_info_selection)
        openFromDrawer(main, Entry.VIEW).findPreference<Preference>(R.string.key_settings_view_classic_free_drive_info)!!.performClick()
        idle()
        choose(main, app.getString(R.string.settings_free_drive_display_entries_custom_image))
        // the picker hands back a file the person chose that holds no image (decoded as a device
        // decodes: no image data, no bitmap)
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val picked = File(app.filesDir, "notes.txt").apply { writeText("no image") }
        // The request the option started. receiveResult delivers the chosen file to the activity
        // under that request's code.
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle()
        // The error toast is shown and the stored selection is unchanged.
        assertEquals(app.getString(R.string.error_starting_image_selection), ShadowToast.getTextOfLatestToast())
        assertEquals(before, PreferenceDelegate.getInt(R.string.key_settings_classic_free_drive_info_selection))
    }

    @Test
    fun logFileChosenOnTheSupportPageIsSharedZippedThroughTheFileProvider() {
        val main = startMainActivity(app).get()
        val general = openFromDrawer(main, Entry.GENERAL)
        rows(general.preferenceScreen).single { it.fragment == GeneralMorePreferenceFragment::class.java.name }.performClick()
        idle()
        val page = main.supportFragmentManager.fragments.last() as GeneralMorePreferenceFragment
        val share = page.findPreference<Preference>(R.string.key_settings_support_share_log_file)!!
        // The share row stays hidden until file logging is switched on.
        assertFalse(share.isVisible)
        page.findPreference<TwoStatePreference>(R.string.key_settings_support_enable_log_file)!!.performClick()
        idle()
        assertTrue(share.isVisible)
        // a session log the file logger left
        File(LogFileUtils.getDirectory(app)).apply { mkdirs() }.resolve("session.txt").writeText("started")

        share.performClick()
        idle()
        // The dialog lists the logs to choose from. The first entry is picked and then confirmed
        // with the positive button.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(dialog.listView.adapter.getView(0, null, dialog.listView), 0, 0)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra(name, Class) needs API 33 or later.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream URI's authority is the package name plus ".provider", the app's FileProvider.
        assertEquals("${app.packageName}.provider", stream.authority)
        // The URI's last segment names the zip in the temp directory; a non-zero length shows that
        // it was written. The URI is the failure message.
        assertTrue(stream.toString(), File(LogFileUtils.getTempDirectory(app), stream.lastPathSegment!!).length() > 0)
    }

    @Test
    fun chosenNotificationDisplayBehaviorIsReadByTheWarningNotifications() {
        val main = startMainActivity(app).get()
        val page = openFromDrawer(main, Entry.NOTIFICATIONS)
        val behaviorRow = page.findPreference<Preference>(R.string.key_settings_general_warning_notification_display_behavior)!!
        page.findPreference<TwoStatePreference>(R.string.key_settings_general_warning_notification)!!.apply {
            // Unchecking first starts from off whatever value is stored, so the test can check
            // that the behavior row is hidden while notifications are off.
            if (isChecked) performClick()
            idle()
            assertFalse(behaviorRow.isVisible)
            performClick()
        }
        idle()
        // The default false means that a missing key also fails the check.
        assertTrue(preferences.getBoolean(app.getString(R.string.key_settings_general_warning_notification), false))
        assertTrue(behaviorRow.isVisible)

        behaviorRow.performClick()
        idle()
        choose(main, app.getString(R.string.settings_notifications_warning_ongoing_title))
        // A new DisplayBehaviorProvider must read the stored choice, just as the warning
        // notifications read it.
        assertEquals(NotificationDisplayBehavior.ONGOING, DisplayBehaviorProvider(AndroidAutoSessionState()).getDisplayBehavior())
        assertEquals(app.getString(R.string.settings_notifications_warning_ongoing_title), behaviorRow.summary)
    }

    /**
     * Each step advances the main looper by one second so that transactions, sheets and dialogs
     * finish.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Menu, the Settings category of the drawer, then the entry: the page it opens. */
    private fun openFromDrawer(main: MainActivity, entry: Entry): BasePreferenceFragment {
        // The drawer is opened through the view model, as the menu button opens it.
        main.viewModel.onDrawerClicked()
        idle()
        val drawer = main.findViewById<View>(R.id.drawer_left_container)
        drawer.findViewById<View>(R.id.drawer_category_settings).performClick()
        idle()
        drawer.findViewById<View>(entries.getValue(entry).first).performClick()
        idle()
        // single() fails if no settings page is open, or if one is still open from an earlier
        // step.
        return main.supportFragmentManager.fragments.filterIsInstance<BasePreferenceFragment>().single()
    }

    private fun openSubPage(main: MainActivity, entry: Entry, rowKey: Int): BasePreferenceFragment {
        openFromDrawer(main, entry).findPreference<Preference>(rowKey)!!.performClick()
        idle()
        // The sub-page is the last fragment added after the row is clicked.
        return main.supportFragmentManager.fragments.last() as BasePreferenceFragment
    }

    private fun closeSettings(main: MainActivity) {
        // Afterwards no preference fragment may remain, including sub-pages.
        main.viewModel.onSettingsCloseClicked()
        idle()
        assertEquals(emptyList<Any>(), main.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>())
    }

    /** The page is resumed (a preference page over its screen) with its back arrow joined; its class name. */
    private fun checkOpen(page: Fragment): String {
        // Pages that are not BasePreferenceFragment only need to be resumed. Preference pages also
        // need at least one preference on their screen.
        assertTrue(page.javaClass.simpleName, page.isResumed && (page !is BasePreferenceFragment || page.preferenceScreen.preferenceCount > 0))
        // The cast fails the test for a page that is not a NavigationListener.
        assertNotNull(page.javaClass.simpleName, (page as NavigationListener).onBackClickedListener)
        return page.javaClass.simpleName
    }

    /**
     * Flattens depth-first and returns only the leaves, without the groups themselves. For
     * example, [A, Category[B, C]] gives [A, B, C].
     */
    private fun rows(group: PreferenceGroup): List<Preference> = (0 until group.preferenceCount).flatMap {
        val row = group.getPreference(it)
        if (row is PreferenceGroup) rows(row) else listOf(row)
    }

    /**
     * The output and stream the app's audio config gives its warnings and instructions, with the
     * output read back from the store as on the next start.
     */
    private fun audioOutput(page: OutputChannelPreferenceFragment) = PreferencesAudioConfigProvider(
        app, OutputTypeRepository(), page.isAppVolumeAvailableUseCase, page.isNavigationAttributeAvailableUseCase,
        AndroidAutoSessionState(), AndroidAutoConnectionState(app),
    ).getAudioConfig().let { it.selectedOutputTypeSelection to it.audioStream }

    /** In the open options sheet: taps the option showing [title], then Save. */
    private fun choose(main: MainActivity, title: String) {
        // Exactly one options sheet must be open.
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<OptionsSheet>().single()
        // The search starts from the root view of the sheet's window rather than from the
        // fragment's own view.
        val sheetView = sheet.requireView().rootView
        clickText(sheetView, title)
        // The chosen option is stored only when Save is pressed.
        clickText(sheetView, app.getString(R.string.save))
        idle()
    }

    /** Clicks the first clickable view that shows [text] or holds a view that shows it. */
    private fun clickText(root: View, text: String) {
        // Searches depth-first and returns the first TextView whose text equals [text], ignoring
        // case.
        fun find(view: View): TextView? =
            if (view is TextView && view.text.toString().equals(text, ignoreCase = true)) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // Fails with the text when no view shows it.
        var view: View = find(root) ?: error("no view shows \"$text\"")
        // Climbs from the text view to its first clickable ancestor, or stops at the text view
        // itself if it is clickable, since options often take clicks on their containing row.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }
}
