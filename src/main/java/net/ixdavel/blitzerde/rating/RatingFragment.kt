/*
 * Shows a rating screen inside a fragment: the fragment records on creation that the screen was
 * shown, then hosts a Compose layout built by RatingScreen. RatingScreen stacks a toolbar with
 * back and close icons above a scrollable column holding a logo, a card with an overlapping rate
 * button and a card with a clickable contact link. The fragment's actions open the rating URL in
 * an external viewer, open the contact page in WebViewActivity with query parameters, or forward
 * back and close to listeners that the host sets through NavigationListener.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.clickable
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
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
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
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme

/**
 * Hilt injects fragments when they attach, so the fields below are populated before onCreate uses
 * them.
 */
@AndroidEntryPoint
class RatingFragment : Hilt_RatingFragment(), NavigationListener {
    // Injected -----------------------------------------------------------------------------------

    @Inject
    lateinit var measurementInfoAttachmentProvider: MeasurementInfoAttachmentProvider

    /**
     * Read on each contact click for the query parameters handed to WebViewActivity.
     */
    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    // Attributes ---------------------------------------------------------------------------------

    private val rateMarketUrl: String
        get() = getString(R.string.rate_market_url)

    /**
     * Set by the host; until then both stay null and the back and close handlers below do nothing,
     * because they invoke through a safe call.
     */
    override var onBackClickedListener: (() -> Unit)? = null
    override var onCloseClickedListener: (() -> Unit)? = null

    // Lifecycle ----------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, including recreation from saved state, so the
        // flag is set again each time.
        measurementInfoAttachmentProvider.setRatingFragmentShown(true)
    }

    /**
     * Each view creation builds a fresh ComposeView; the Surface makes the screen draw on the app
     * background color.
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
        // rateMarketUrl reads the string resource on each access through getString, which needs
        // the fragment to be attached; the VIEW action lets the system choose the app that handles
        // the URL.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(rateMarketUrl))
        startActivity(browserIntent)
    }

    private fun onContactClick() {
        // When the fragment is detached, context is null and the click is ignored instead of
        // throwing as requireContext would.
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

/**
 * Every callback defaults to a no-op, so the preview below can call it with no arguments; the
 * caller's modifier applies only to the outer column.
 */
@Composable
fun RatingScreen(
    modifier: Modifier = Modifier,
    onBackArrowClick: () -> Unit = {},
    onExitClicked: () -> Unit = {},
    onRateClicked: () -> Unit = {},
    onContactClicked: () -> Unit = {}
) {
    Column(modifier = modifier) {
        // The outer bar supplies the toolbar color and pads its content by the status bar inset so
        // the icons sit below the status bar; the inner bar is transparent with no elevation, so
        // only the outer color shows while the inner one lays out the navigation icon and actions.
        TopAppBar(
            backgroundColor = colorResource(R.color.toolbar),
            contentPadding = WindowInsets.statusBars.asPaddingValues()
        ) {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = onBackArrowClick) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "")
                    }
                },
                actions = {
                    IconButton(onClick = onExitClicked) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = "")
                    }
                },
                backgroundColor = Color.Transparent,
                contentColor = Color.White,
                elevation = 0.dp
            )
        }

        // Only this column scrolls, so the toolbar stays fixed at the top while the logo and cards
        // move.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_logo_freund),
                contentDescription = "",
                modifier = Modifier.padding(top = 24.dp, bottom = 56.dp)
            )

            // Arguments are positional: description, button label, a 56dp bottom padding that
            // separates it from the contact card, then the rate callback.
            HoveringButtonBox(
                stringResource(R.string.service_rate_summary),
                stringResource(R.string.service_rate_action),
                Modifier.padding(bottom = 56.dp), onRateClicked
            )

            LinkCard(
                stringResource(R.string.service_rate_contact_summary),
                stringResource(R.string.service_rate_contact_action), onClick = onContactClicked
            )
        }
    }
}

/**
 * Draws a rounded card with a pill button centred on its lower edge. The card has 28dp of bottom
 * padding, half the 56dp button height, and the button is aligned to the box bottom, so the
 * button's upper 28dp overlaps the card and its lower 28dp hangs below it.
 */
@Composable
private fun HoveringButtonBox(
    description: String,
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    buttonColor: Color = colorResource(R.color.primary)
) {
    Box(modifier = modifier.fillMaxWidth()) {
        Surface(
            modifier = Modifier
                .padding(bottom = 28.dp)
                .align(Alignment.TopCenter)
                .fillMaxWidth(), shape = RoundedCornerShape(8.dp),
            color = colorResource(id = R.color.grey_11)
        ) {
            // The 48dp bottom padding keeps the text clear of the 28dp of button that overlaps the
            // card, leaving 20dp between them.
            Text(
                text = description,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 48.dp
                ),
                color = Color.White,
                // Ignores the system font scale and applies the mini app theme scale instead
                fontSize = (16 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                textAlign = TextAlign.Center
            )
        }

        // RoundedCornerShape(100) is a percentage, so the ends are fully round; widthIn keeps the
        // button at least 240dp wide for a short label, while a long label is cut to one line with
        // an ellipsis.
        Button(
            onClick = onClick,
            modifier = Modifier
                .height(56.dp)
                .widthIn(min = 240.dp)
                .align(Alignment.BottomCenter),
            shape = RoundedCornerShape(100),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = buttonColor,
                contentColor = Color.White
            )
        ) {
            // Same compensation as the description: with a system font scale of 1.5 the size is 24
            // / 1.5 = 16sp, which the system scale turns back into 24sp before the theme factor
            // multiplies it.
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
 * Uses the same card and 28dp bottom padding as HoveringButtonBox, but the action is green
 * clickable text inside the card, so the padding leaves empty space below the card instead of room
 * for a button.
 */
@Composable
private fun LinkCard(
    description: String,
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Box(modifier = modifier.fillMaxWidth()) {
        Surface(
            modifier = Modifier
                .padding(bottom = 28.dp)
                .align(Alignment.TopCenter)
                .fillMaxWidth(), shape = RoundedCornerShape(8.dp),
            color = colorResource(id = R.color.grey_11)
        ) {
            Column() {
                Text(
                    text = description,
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp
                    ),
                    color = Color.White,
                    // Ignores the system font scale and applies the mini app theme scale instead
                    fontSize = (16 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                    textAlign = TextAlign.Center
                )

                // clickable comes before padding, so the 16dp padding is part of the touch area;
                // align centres the label in the column while the description above spans the full
                // width.
                Text(
                    text = buttonText,
                    modifier = Modifier
                        .clickable(onClick = onClick)
                        .align(Alignment.CenterHorizontally)
                        .padding(16.dp),
                    color = colorResource(id = R.color.green_approve),
                    fontSize = (24 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Renders RatingScreen with its no-op callbacks inside a frame that shows the system bars.
 */
@Preview(showSystemUi = true)
@Composable
fun RatingScreenPreview() {
    RatingScreen()
}
