/*
 * Hosts a rating screen built in Compose inside a fragment and forwards its actions.
 * RatingFragment wraps the fragment's own handlers in remembered lambdas and passes them to
 * RatingScreen. Rating opens the store link from resources with ACTION_VIEW, contact opens an
 * in-app web page, and back and close are passed on to the listeners that NavigationListener
 * exposes. RatingScreen stacks a two-layer toolbar over a scrolling column holding a logo, a card
 * with an overlapping pill button, and a card with a clickable text link. Both cards scale text by
 * the mini-app theme instead of the system font scale.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme

@AndroidEntryPoint
class RatingFragment : Hilt_RatingFragment(), NavigationListener {

    /**
     * Assigned by the host; while null, the back tap does nothing. The same holds for
     * onCloseClickedListener.
     */
    override var onBackClickedListener: (() -> Unit)? = null

    override var onCloseClickedListener: (() -> Unit)? = null

    /**
     * Re-read from resources on every access, so it needs the fragment to be attached; onRateClick
     * reads it only after confirming a context exists.
     */
    private val rateMarketUrl: String get() = getString(R.string.rate_market_url)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Surface(
                    color = colorResource(id = R.color.background)
                ) {
                    // Keyed on the fragment instance, so each lambda is created once per fragment
                    // and stays stable across recompositions, while still calling the private
                    // handlers below.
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
                        onBackClick = onBackArrowClicked,
                        onActionClick = onExitClicked,
                        onRateClick = onRateClick,
                        onContactClick = onContactClick,
                    )
                }
            }
        }
    }

    private fun onRateClick() {
        val context = context
        // Short-circuits: with a null context the start is never tried, and the early return
        // happens only when tryStartActivity reports true. Both the detached case and the failed
        // start fall through to the toast.
        if (context != null && context.tryStartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(rateMarketUrl)))) return
        BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
    }

    private fun onContactClick() {
        // Does nothing when the fragment has no context.
        context?.let { InAppUrls.contact.openInWebView(it) }
    }

    private fun onBackArrowClicked() {
        onBackClickedListener?.invoke()
    }

    private fun onExitClicked() {
        onCloseClickedListener?.invoke()
    }
}

/**
 * Every callback defaults to a no-op, so the screen can be composed without a host, as the preview
 * does.
 */
@Composable
fun RatingScreen(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onActionClick: () -> Unit = {},
    onRateClick: () -> Unit = {},
    onContactClick: () -> Unit = {}
) {
    Column(modifier = modifier) {
        // The outer bar supplies the toolbar colour and pads its content below the status bar. The
        // inner bar is transparent with no elevation, so only its white icons and the outer
        // background show.
        TopAppBar(
            backgroundColor = colorResource(id = R.color.toolbar),
            contentPadding = WindowInsets.statusBars.asPaddingValues()
        ) {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null
                        )
                    }
                },
                actions = {
                    IconButton(onClick = onActionClick) {
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = ""
                        )
                    }
                },
                backgroundColor = Color.Transparent,
                contentColor = Color.White,
                elevation = 0.dp
            )
        }
        // Only this column scrolls, so the toolbar stays pinned above it.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_logo_freund),
                contentDescription = "",
                modifier = Modifier.padding(top = 24.dp, bottom = 56.dp)
            )
            // The bottom padding of 56dp keeps the rating card apart from the contact card below.
            HoveringButtonBox(
                title = stringResource(id = R.string.service_rate_summary),
                buttonText = stringResource(id = R.string.service_rate_action),
                modifier = Modifier.padding(bottom = 56.dp),
                onClick = onRateClick
            )
            LinkCard(
                title = stringResource(id = R.string.service_rate_contact_summary),
                actionText = stringResource(id = R.string.service_rate_contact_action),
                onClick = onContactClick
            )
        }
    }
}

/**
 * Draws a rounded card with a pill button straddling its bottom edge. The button is 56dp tall and
 * aligned to the box's bottom centre, and the card stops 28dp above that bottom. Half of the
 * button therefore overlaps the card, and the text's 48dp bottom padding keeps the title clear of
 * it.
 */
@Composable
private fun HoveringButtonBox(
    title: String,
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    backgroundColor: Color = colorResource(id = R.color.primary)
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Surface(
            modifier = Modifier
                .padding(bottom = 28.dp)
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(id = R.color.grey_11)
        ) {
            Text(
                text = title,
                // Font size ignores the system font scale and follows the mini-app theme scale instead
                fontSize = (16 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 48.dp
                ),
                color = Color.White,
                textAlign = TextAlign.Center
            )
        }
        // The button is at least 240dp wide and may grow with its label. A label longer than one
        // line is cut with an ellipsis instead of wrapping.
        Button(
            onClick = onClick,
            modifier = Modifier
                .height(56.dp)
                .widthIn(min = 240.dp)
                .align(Alignment.BottomCenter),
            shape = RoundedCornerShape(percent = 100),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                contentColor = Color.White
            )
        ) {
            Text(
                text = buttonText,
                fontSize = (24 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Uses the same card shell as HoveringButtonBox but has no overlapping button, so the 28dp bottom
 * padding only adds space below the card. The action is a tappable line of text inside it.
 */
@Composable
private fun LinkCard(
    title: String,
    actionText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Surface(
            modifier = Modifier
                .padding(bottom = 28.dp)
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(id = R.color.grey_11)
        ) {
            Column {
                Text(
                    text = title,
                    fontSize = (16 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp
                    ),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = actionText,
                    fontSize = (24 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                    modifier = Modifier
                        .clickable(onClick = onClick)
                        .align(Alignment.CenterHorizontally)
                        .padding(16.dp),
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.green_approve)
                )
            }
        }
    }
}

/**
 * Renders with default no-op callbacks. The resource colours and LocalMiniAppTheme must still
 * resolve in the preview.
 */
@Preview
@Composable
fun RatingScreenPreview() = RatingScreen()
