/*
 * Shows the screen a user sees when a purchase has not been activated yet, with a retry button and
 * a link to manage subscriptions. PurchaseFailedScreen reads state from its view model and sends
 * retry clicks back to it. It passes these to the stateless PurchaseFailedContent, which lays out
 * the visible content. It also routes system back to onBackPress and shows a loading dialog on top
 * while state.loading is true. The preview renders only the content, with empty callbacks.
 */
package de.valsavik.infotainment.ui.screens.purchase

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.shared.compose.components.AnimatedVisibilityOnEnter
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import com.ellavio.blitzerde.shared.utils.tryStartActivity
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.composables.LoadingDialog
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric

/**
 * Name this screen reports to ScreenLifecycleMetric.
 */
private const val SCREEN = "PurchaseFailedScreen"

@Composable
fun PurchaseFailedScreen(
    isPremium: Boolean,
    modifier: Modifier = Modifier,
    model: PurchaseFailedScreenViewModel = viewModel(),
    onBackPress: () -> Unit,
) {
    // Reports this screen under the SCREEN name on each composition of PurchaseFailedScreen.
    ScreenLifecycleMetric(SCREEN)
    // collectAsState recomposes this function whenever model.state emits, so the loading dialog
    // below appears and disappears with state.loading.
    val state by model.state.collectAsState()

    PurchaseFailedContent(
        isPremium = isPremium,
        modifier = modifier.fillMaxSize(),
        onBackPress = onBackPress,
        onRetryClick = model::onRetryClick,
    )

    // System back runs the same onBackPress as the header's back button, so both exits behave
    // alike.
    BackHandler { onBackPress() }

    // The dialog is declared after the content, so it is drawn on top of it.
    if (state.loading) {
        LoadingDialog()
    }
}

/**
 * Holds no state: the caller supplies both callbacks, so the preview can pass empty lambdas.
 */
@Composable
fun PurchaseFailedContent(
    isPremium: Boolean,
    modifier: Modifier = Modifier,
    onBackPress: () -> Unit,
    onRetryClick: () -> Unit,
) {
    Column(
        modifier = modifier.background(PrimitiveColors.grey800),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header, and with it the on-screen back button, appears only when isPremium is true;
        // otherwise only system back leaves the screen.
        if (isPremium) Header(
            title = stringResource(R.string.drivecast_premium_title),
            modifier = Modifier.fillMaxWidth(),
            onBackClick = onBackPress,
        )

        // Arrangement.Center centres the block vertically when it is shorter than the viewport.
        // Being a LazyColumn, it still scrolls when a small display cannot fit the block.
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // All content sits in one item, so it is composed and scrolled as a single block.
            item {
                // The image is wrapped in AnimatedVisibilityOnEnter with delayMillis = 150.
                AnimatedVisibilityOnEnter(delayMillis = 150) {
                    // A null contentDescription treats the image as decorative, since the texts
                    // below carry the message.
                    Image(
                        painter = painterResource(R.drawable.ic_purchase_failed),
                        contentDescription = null,
                    )
                }

                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))

                Text(
                    text = stringResource(R.string.drivecast_purchase_activation_pending),
                    color = PrimitiveColors.greyWhite,
                    style = Typography.extraLarge,
                    textAlign = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))

                Text(
                    text = stringResource(R.string.drivecast_purchase_activation_message),
                    color = PrimitiveColors.greyWhite,
                    style = Typography.body,
                    textAlign = TextAlign.Center,
                )

                // The XL gap separates the explanatory text from the two buttons.
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))

                // Retry only calls onRetryClick. In PurchaseFailedScreen that is
                // model::onRetryClick, and any loading it starts appears through state.loading.
                RichButton(
                    text = stringResource(R.string.drivecast_purchase_retry),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onRetryClick,
                )

                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingM))

                // The context is read here during composition because the onClick lambda below
                // cannot read a CompositionLocal.
                val context = LocalContext.current
                RichButton(
                    text = stringResource(R.string.drivecast_purchase_manage_subscription),
                    modifier = Modifier.fillMaxWidth(),
                    painter = painterResource(R.drawable.ic_external_link),
                    backgroundColor = PrimitiveColors.grey800,
                    contentColor = PrimitiveColors.grey100,
                    onClick = {
                        // Opens the Play Store subscription management page for this app
                        val url =
                            Uri.parse("https://play.google.com/store/account/subscriptions?package=${context.packageName}")
                        context.tryStartActivity(Intent(Intent.ACTION_VIEW, url))
                    },
                )
            }
        }
    }
}

/**
 * Previews the content with isPremium false, so no header is shown. Both callbacks are empty.
 */
@Preview
@Composable
fun PurchaseFailedScreenPreview() {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        PurchaseFailedContent(
            isPremium = false,
            onBackPress = {},
            onRetryClick = {},
        )
    }
}
