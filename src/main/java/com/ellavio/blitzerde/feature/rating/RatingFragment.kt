package com.ellavio.blitzerde.feature.rating

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.navigation.NavigationListener
import com.ellavio.blitzerde.shared.utils.tryStartActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RatingFragment : Hilt_RatingFragment(), NavigationListener {

    /**
     * Stays null until the host sets it. The back arrow then does nothing.
     */
    override var onBackClickedListener: (() -> Unit)? = null

    override var onCloseClickedListener: (() -> Unit)? = null

    /**
     * Resolved on every access. getString needs the fragment to be attached to a context.
     */
    private val rateMarketUrl: String get() = getString(R.string.rate_market_url)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Surface(
                    color = colorResource(id = R.color.background)
                ) {
                    // Keyed on the fragment so RatingScreen receives the same callback instances
                    // across recompositions.
                    val onBackArrowClicked = remember(this@RatingFragment) {
                        { onBackArrowClicked() }
                    }
                    val onExitClicked = remember(this@RatingFragment) {
                        { onExitClicked() }
                    }
                    val onRateClick = remember(this@RatingFragment) {
                        { onRateClick() }
                    }
                    val onContactClick = remember(this@RatingFragment) {
                        { onContactClick() }
                    }
                    RatingScreen(
                        onBackClicked = onBackArrowClicked,
                        onExitClicked = onExitClicked,
                        onRateClick = onRateClick,
                        onContactClick = onContactClick,
                    )
                }
            }
        }
    }

    private fun onRateClick() {
        val context = context
        // The toast shows when the fragment is detached (context null) or when tryStartActivity
        // reports that the intent could not be started.
        if (context != null && context.tryStartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(rateMarketUrl)))) return
        BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
    }

    private fun onContactClick() {
        // Does nothing when the fragment is detached. No fallback toast here, unlike onRateClick.
        context?.let { InAppUrls.contact.openInWebView(it) }
    }

    private fun onBackArrowClicked() {
        onBackClickedListener?.invoke()
    }

    private fun onExitClicked() {
        onCloseClickedListener?.invoke()
    }
}
