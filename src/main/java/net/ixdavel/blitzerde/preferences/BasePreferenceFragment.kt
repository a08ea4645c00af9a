/*
 * Serves as the shared base for settings screens. By default it inflates the root preference XML,
 * sets up the toolbar with back and close callbacks, and offers lookup and listener helpers keyed
 * by string resource IDs. While resumed, it is registered for shared-preference changes through
 * PreferenceDelegate and re-syncs the top-level ClickBlockingSwitchPreference items. Its
 * onSharedPreferenceChanged is empty, so subclasses override it. A click on a preference that
 * names a fragment swaps that fragment into the container and adds it to the back stack.
 */
package net.ixdavel.blitzerde.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.navigation.NavigationListener
import net.ixdavel.blitzerde.preferences.widgets.ClickBlockingSwitchPreference
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

abstract class BasePreferenceFragment : PreferenceFragmentCompat(), Toolbar.OnMenuItemClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener, NavigationListener {
    override var onBackClickedListener: (() -> Unit)? = null
    override var onCloseClickedListener: (() -> Unit)? = null

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so change callbacks reach only a resumed fragment.
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
        verifyCheckState()
    }

    private fun verifyCheckState() {
        val preferenceCount = preferenceScreen.preferenceCount
        // Visits only direct children of the screen; switches nested inside categories are not
        // reached by this loop.
        for (i in 0 until preferenceCount) {
            when (val preference = preferenceScreen.getPreference(i)) {
                is ClickBlockingSwitchPreference -> preference.verifyCheckState()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
    }

    /**
     * Does nothing here; subclasses override it to react to changed keys.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_root, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup toolbar
        view.findViewById<Toolbar?>(R.id.toolbar)?.apply {
            title = preferenceScreen.title
            setNavigationOnClickListener {
                onBackClickedListener?.invoke()
            }
            inflateMenu(R.menu.menu_preferences)
            setOnMenuItemClickListener(this@BasePreferenceFragment)
        }

        // Fix Toolbar positioning
        view.findViewById<View?>(R.id.app_bar_layout)?.let {
            // Moves the top system-window inset into the app bar's top padding, keeps the other
            // padding, and returns the insets unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                it.setPadding(it.paddingLeft, insets.systemWindowInsetTop, it.paddingRight, it.paddingBottom)
                insets
            }
        }
    }

    /**
     * Resolves the string resource to a key. Returns null when the fragment has no context
     * (detached) or no preference has that key.
     */
    fun <T : Preference> findPreference(key: Int): T? {
        return context?.let {
            super.findPreference(it.getString(key))
        }
    }

    fun setOnPreferenceClickListener(@StringRes key: Int, action: (Context) -> Unit) {
        findPreference<Preference>(key)?.setOnPreferenceClickListener {
            // Runs the action with the host activity as its Context only while attached; the click
            // is reported as handled either way.
            activity?.run {
                action(this)
            }
            return@setOnPreferenceClickListener true
        }
    }

    fun setOnPreferenceChangedListener(@StringRes key: Int, action: (Preference, Boolean) -> Unit) {
        findPreference<Preference>(key)?.setOnPreferenceChangeListener { preference, newValue ->
            if (newValue is Boolean)
                action(preference, newValue)
            return@setOnPreferenceChangeListener true
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.close -> {
                // Falls back to the back listener only when no close listener is set; close
                // returns true even if neither listener exists.
                onCloseClickedListener?.invoke() ?: onBackClickedListener?.invoke()
                return true
            }
            else -> return false
        }
    }

    fun setVisible(@StringRes preferenceId: Int, visible: Boolean) {
        findPreference<Preference>(preferenceId)?.isVisible = visible
    }

    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        // Handles only preferences that carry a fragment class name. The new fragment receives the
        // preference's extras as arguments and this fragment as its target.
        preference?.fragment?.let { fragmentName ->
            val newFragment =
                parentFragmentManager.fragmentFactory.instantiate(requireActivity().classLoader, fragmentName)
            newFragment.arguments = preference.extras
            newFragment.setTargetFragment(this, 0)

            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, newFragment, "preference-fragment")
                .addToBackStack("settings-backstack")
                .commit()
            return true
        }
        return super.onPreferenceTreeClick(preference)
    }
}
