/*
 * Builds the warnings settings screen from an XML resource and opens a help page in a web view
 * when the help entry is tapped. The warning filter is refreshed once the fragment detaches, after
 * the user has left the screen.
 */
package net.ixdavel.blitzerde.preferences

import android.os.Bundle

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.activity.webview.WebViewActivity
import net.ixdavel.blitzerde.core.common.warning.filter.FilterRefresher
import net.ixdavel.multiplatform.core.analytics.GMAnalytics

@AndroidEntryPoint
class WarningsPreferenceFragment : Hilt_WarningsPreferenceFragment() {

    @Inject
    lateinit var filterRefresher: FilterRefresher

    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_warnings, rootKey)

        // The web view gets the screen title, the help URL resource and the query parameters from
        // the injected provider, which are read at the moment of the tap.
        setOnPreferenceClickListener(R.string.key_settings_help) {
            WebViewActivity.show(
                it,
                R.string.settings_warnings_title,
                R.string.settings_warnings_help_url,
                queryParamProvider.getQueryParams(),
            )
        }
    }

    override fun onDetach() {
        super.onDetach()

        // The refresh runs on every detach; any exception is reported to analytics and not
        // rethrown.
        try {
            filterRefresher.refresh()
        } catch (exception: Exception) {
            GMAnalytics.postError(exception)
        }
    }
}
