package net.ixdavel.blitzerde.rating

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.activity.webview.WebViewActivity
import net.ixdavel.blitzerde.navigation.NavigationListener

@AndroidEntryPoint
class RatingFragment : Hilt_RatingFragment(), NavigationListener {
    // Injected -----------------------------------------------------------------------------------

    @Inject
    lateinit var measurementInfoAttachmentProvider: MeasurementInfoAttachmentProvider

    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    // Attributes ---------------------------------------------------------------------------------

    private val rateMarketUrl: String
        get() = getString(R.string.rate_market_url)

    /**
     * Set by the host; while null, the back and close buttons do nothing.
     */
    override var onBackClickedListener: (() -> Unit)? = null
    override var onCloseClickedListener: (() -> Unit)? = null

    // Lifecycle ----------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after a configuration change, so the flag
        // is set again each time.
        measurementInfoAttachmentProvider.setRatingFragmentShown(true)
    }

    /**
     * The UI is built entirely in Compose; there is no XML layout to inflate.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            Surface(color = colorResource(id = R.color.background)) {
                RatingScreen(
                    onBackClick = { onBackArrowClicked() },
                    onCloseClick = { onExitClicked() },
                    onRateClick = { onRateClick() },
                    onContactClick = { onContactClick() }
                )
            }
        }
    }

    // Actions ------------------------------------------------------------------------------------

    private fun onRateClick() {
        // rateMarketUrl reads a string resource, so this needs the fragment attached;
        // startActivity throws if no installed app handles the URL.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(rateMarketUrl))
        startActivity(browserIntent)
    }

    private fun onContactClick() {
        // A detached fragment has no context, and the click is then ignored.
        context?.let {
            WebViewActivity.show(
                it,
                R.string.drawer_more_contact,
                R.string.url_contact,
                queryParamProvider.queryParams
            )
        }
    }

    private fun onBackArrowClicked() {
        onBackClickedListener?.invoke()
    }

    private fun onExitClicked() {
        onCloseClickedListener?.invoke()
    }
}
