/*
 * Shows the settings part of the navigation drawer and turns a tap on any of its rows into one
 * Entry value for a listener set by the host. onCreateView inflates the layout and stores the
 * binding. onViewCreated then wires the clicks, so it needs that binding to exist first. While no
 * listener is set, taps are dropped silently. The debug row appears only when a stored boolean
 * preference is true.
 */
package net.ixdavel.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.databinding.FragmentDrawerSettingsBinding
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class SettingsEntryFragment : Fragment() {

    // region data
    private lateinit var binding: FragmentDrawerSettingsBinding
    /**
     * The handlers read this at click time, so the host may set or swap it before or after the
     * view exists.
     */
    var onSettingsEntryClickListener: OnSettingsEntryClickListener? = null
    // endregion


    // region lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the fragment machinery. The binding is
        // replaced each time the view is recreated.
        binding = FragmentDrawerSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.drawerSettingsGeneral.setOnClickListener {
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.GENERAL)
        }
        binding.drawerSettingsAutoStart.setOnClickListener {
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.AUTO_START)
        }
        binding.drawerSettingsAudio.setOnClickListener {
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.AUDIO)
        }
        binding.drawerSettingsWarning.setOnClickListener {
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.WARNING)
        }
        binding.drawerSettingsView.setOnClickListener {
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.VIEW)
        }
        binding.drawerSettingsDebug.setOnClickListener {
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.DEBUG)
        }
        binding.drawerSettingsMiniapp.setOnClickListener {
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.MINIAPP)
        }
        binding.drawerSettingsPermissions.setOnClickListener {
            onSettingsEntryClickListener?.onSettingsEntryClicked(Entry.PERMISSIONS)
        }

        // This is read once per view creation and defaults to false, so the row stays hidden if
        // the key was never stored. A later change to the preference shows only after the view is
        // rebuilt. GONE also frees the row's space in the layout.
        binding.drawerSettingsDebug.visibility = (
                if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_enabled, false)) {
                    View.VISIBLE
                } else {
                    View.GONE
                })
    }
    // endregion


    // region nested declarations
    interface OnSettingsEntryClickListener {
        fun onSettingsEntryClicked(entry: Entry)
    }

    enum class Entry {
        GENERAL,
        AUTO_START,
        AUDIO,
        WARNING,
        VIEW,
        DEBUG,
        MINIAPP,
        PERMISSIONS
    }
    // endregion

}
