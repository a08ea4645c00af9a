/*
 * Base for the settings pages, covering toolbar setup, back and close forwarding, helpers that
 * find preferences by the string resource of their key, and opening sub-pages. Shared-preference
 * changes reach onSharedPreferenceChanged only between onResume and onPause, while this fragment
 * is registered with PreferenceDelegate; subclasses override that hook. A preference whose
 * fragment attribute names another BasePreferenceFragment opens that page over this one in the
 * same container and back stack. Close falls back to the back listener when the host set no close
 * listener.
 */
package com.ellavio.blitzerde.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.navigation.NavigationListener
import com.ellavio.blitzerde.preferences.widgets.ClickBlockingSwitchPreference
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

abstract class BasePreferenceFragment : PreferenceFragmentCompat(), Toolbar.OnMenuItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener, NavigationListener {

    /**
     * Set by the host. While these are null, back and close clicks do nothing.
     */
    override var onBackClickedListener: (() -> Unit)? = null
    override var onCloseClickedListener: (() -> Unit)? = null

    override fun onResume() {
        super.onResume()

        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)

        // Only direct children of the screen are visited, so switches nested inside a category are
        // not checked.
        verifyCheckState()
    }

    private fun verifyCheckState() {
        for (index in 0 until preferenceScreen.preferenceCount) {
            val preference = preferenceScreen.getPreference(index)
            if (preference is ClickBlockingSwitchPreference) {
                preference.verifyCheckState()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
    }

    /**
     * Root page layout. Subclasses such as the audio page override this with their own XML.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_root, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar)?.apply {
            // The title comes from the preference screen, which onCreatePreferences sets before
            // the view exists.
            title = this@BasePreferenceFragment.preferenceScreen.title
            setNavigationOnClickListener {
                this@BasePreferenceFragment.onBackClicked()
            }
            inflateMenu(R.menu.menu_preferences)
            setOnMenuItemClickListener(this@BasePreferenceFragment)
        }
        view.findViewById<View>(R.id.app_bar_layout)?.also { appBarLayout ->
            // Push the app bar below the status bar
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                appBarLayout.updatePadding(top = insets.systemWindowInsetTop)
                insets
            }
        }
    }

    /**
     * Resolves the key string first. Returns null when detached or when no preference has that
     * key.
     */
    fun <T : Preference> findPreference(@StringRes keyId: Int): T? {
        return context?.getString(keyId)?.let { super.findPreference(it) }
    }

    fun setOnPreferenceClickListener(@StringRes keyId: Int, action: (Context) -> Unit) {
        val preference: Preference? = findPreference(keyId)
        // The click is reported as handled even when detached and the action is skipped. The
        // action receives the activity as its Context.
        preference?.setOnPreferenceClickListener {
            activity?.let(action)
            true
        }
    }

    fun setOnPreferenceChangedListener(
        @StringRes keyId: Int,
        action: (preference: Preference, value: Boolean) -> Unit
    ) {
        // Returning true accepts and stores every new value, but the action runs only for Boolean
        // values.
        findPreference<Preference>(keyId)?.setOnPreferenceChangeListener { preference, newValue ->
            (newValue as? Boolean)?.let {
                action(preference, it)
            }
            true
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }

    /**
     * Only the close item is handled. Returning false leaves other items to other handlers.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean =
        when (item?.itemId) {
            R.id.close -> {
                onCloseClicked()
                true
            }
            else -> false
        }

    /**
     * preferenceId is the string resource of the key, as in findPreference.
     */
    fun setVisible(preferenceId: Int, visible: Boolean) {
        val preference: Preference? = findPreference(preferenceId)
        preference?.isVisible = visible
    }

    protected open fun onBackClicked() {
        onBackClickedListener?.invoke()
    }

    protected open fun onCloseClicked() {
        // Close uses the back listener when no close listener is set.
        onCloseClickedListener?.invoke() ?: onBackClickedListener?.invoke()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val fragmentName = preference.fragment

        // Entries naming a preference page open it over this one on the back stack. All others get
        // the default handling, which hands another page (the app icon picker) to the activity's
        // onPreferenceStartFragment.
        fragmentName?.let {
            val factory = parentFragmentManager.fragmentFactory
            val newFragment = factory.instantiate(
                requireActivity().classLoader,
                fragmentName
            )
            // Fragments of other types get the default handling, and the instance built here is
            // dropped.
            if (newFragment !is BasePreferenceFragment) return super.onPreferenceTreeClick(preference)
            // The preference's extras become the new page's arguments.
            newFragment.arguments = preference.extras

            newFragment.setTargetFragment(this, 0)
            // add rather than replace keeps this page below the new one, and going back pops the
            // new page.
            parentFragmentManager.beginTransaction()
                .add(R.id.preference_fragment_container, newFragment, "preference-fragment")
                .addToBackStack("preference-backstack")
                .commit()
        } ?: return super.onPreferenceTreeClick(preference)

        // Reports the click as handled so the default handling does not also run.
        return true
    }
}
