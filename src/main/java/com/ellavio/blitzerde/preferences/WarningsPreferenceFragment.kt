/*
 * Shows the warnings settings screen, whose help entry counts the click and opens the warnings
 * help page in a web view. Each time the fragment detaches, it asks the injected filter refresher
 * to refresh and reports any error to analytics.
 */
package com.ellavio.blitzerde.preferences

import android.os.Bundle
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WarningsPreferenceFragment : Hilt_WarningsPreferenceFragment() {

    @Inject
    lateinit var filterRefresher: FilterRefresher

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_warnings, rootKey)

        setOnPreferenceClickListener(R.string.key_settings_help) { context ->
            AppAnalytics.incrementCounter(getString(R.string.metric_settings_warnings_help_clicked))
            InAppUrls.warningsHelp.openInWebView(context)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // This runs on every detach, after the user leaves the screen; errors from the refresh are
        // only posted to analytics.
        filterRefresher.refresh { throwable ->
            AppAnalytics.postError(throwable)
        }
    }
}
