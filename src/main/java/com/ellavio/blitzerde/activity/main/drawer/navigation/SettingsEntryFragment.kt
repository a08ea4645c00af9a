/*
 * Shows the settings section of the navigation drawer as a list of rows, each of which logs an
 * analytics counter and reports a fixed Entry value to a host-supplied listener. The layout is
 * inflated in onCreateView, and onViewCreated then wires every row's click handler onto that
 * binding, so that order must hold. The debug row is the exception: it sends no metric, and it is
 * shown or hidden from a stored boolean preference.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.databinding.FragmentDrawerSettingsBinding
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

class SettingsEntryFragment : Fragment() {

    /**
     * Callback through which the host learns which settings row was tapped; the fragment does no
     * navigation itself.
     */
    interface OnSettingsEntryClickListener {
        fun onSettingsEntryClicked(entry: Entry)
    }

    /**
     * Set in onCreateView and read in onViewCreated; any access before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDrawerSettingsBinding

    /**
     * Read at click time rather than captured, so the host may assign it after the view exists.
     * While it is null, a tap still increments the metric but nothing else happens.
     */
    var onSettingsEntryClickListener: OnSettingsEntryClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDrawerSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.drawerSettingsGeneral.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_general_clicked))
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.GENERAL)
        }
        binding.drawerSettingsAutoStart.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_autostart_clicked))
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.AUTO_START)
        }
        binding.drawerSettingsAudio.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_audio_clicked))
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.AUDIO)
        }
        binding.drawerSettingsWarning.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_warnings_clicked))
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.WARNINGS)
        }
        binding.drawerSettingsView.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_view_clicked))
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.VIEW)
        }
        // Unlike the other rows, this one increments no analytics counter before notifying the
        // listener.
        binding.drawerSettingsDebug.setOnClickListener {
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.DEBUG)
        }
        binding.drawerSettingsMiniapp.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_mini_app_clicked))
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.MINI_APP)
        }
        binding.drawerSettingsNotification.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_notifications_clicked))
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.NOTIFICATIONS)
        }

        binding.drawerSettingsPermissions.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_permissions_clicked))
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.PERMISSIONS)
        }

        // Read only when the view is created, so changing the preference has no effect until the
        // view is recreated. A missing key falls back to false, which hides the row.
        val debugSettingsEnabled =
            PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled, false)
        // GONE rather than INVISIBLE, so the hidden debug row also takes up no space in the
        // layout.
        binding.drawerSettingsDebug.visibility = if (debugSettingsEnabled) View.VISIBLE else View.GONE
    }

    /**
     * One constant per clickable row, handed to the listener so the host can decide which settings
     * screen to open.
     */
    enum class Entry {
        GENERAL, AUTO_START, AUDIO, WARNINGS, VIEW, DEBUG, MINI_APP, NOTIFICATIONS, PERMISSIONS
    }
}
