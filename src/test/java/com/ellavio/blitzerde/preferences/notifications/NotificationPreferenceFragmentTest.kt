package com.ellavio.blitzerde.preferences.notifications

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.shared.preferences.NotificationDisplayBehavior
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider
import com.maxkeppeler.sheets.options.OptionsSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 19, the notification settings screen (hosted in a plain activity until MainActivity is in
 * the build): switching the warning notification on shows the display behavior row, and the
 * behavior chosen in its dialog is stored and read back by the warning notifications' provider.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPreferenceFragmentTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(context)

    @Test
    fun chosenDisplayBehaviorIsStoredAndReadByTheWarningNotifications() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_Blitzerde)
        val activity = controller.setup().get()
        val fragment = NotificationPreferenceFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val behaviorRow = fragment.findPreference<Preference>(R.string.key_settings_general_warning_notification_display_behavior)!!
        assertFalse(behaviorRow.isVisible)

        fragment.findPreference<TwoStatePreference>(R.string.key_settings_general_warning_notification)!!.performClick()
        idle()
        assertTrue(preferences.getBoolean(context.getString(R.string.key_settings_general_warning_notification), false))
        assertTrue(behaviorRow.isVisible)
        assertEquals(context.getString(R.string.settings_notifications_warning_once_title), behaviorRow.summary)

        behaviorRow.performClick()
        idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<OptionsSheet>().single()
        val sheetView = sheet.requireView().rootView
        clickText(sheetView, context.getString(R.string.settings_notifications_warning_ongoing_title))
        clickText(sheetView, context.getString(R.string.save))
        idle()

        assertEquals(NotificationDisplayBehavior.ONGOING, DisplayBehaviorProvider(AndroidAutoSessionState()).getDisplayBehavior())
        assertEquals(context.getString(R.string.settings_notifications_warning_ongoing_title), behaviorRow.summary)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks the first clickable view that shows [text] or holds a view that shows it. */
    private fun clickText(root: View, text: String) {
        fun find(view: View): TextView? =
            if (view is TextView && view.text.toString().equals(text, ignoreCase = true)) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var view: View = find(root) ?: error("no view shows \"$text\"")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }
}
