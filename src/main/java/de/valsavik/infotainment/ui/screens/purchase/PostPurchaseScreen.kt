/*
 * Shows the confirmation after a purchase: a centred check icon, the title and message from
 * PostPurchaseInfo, and a full-width button. PostPurchaseScreen records screen lifecycle metrics
 * and wraps the back callback so that header and button taps log a "back" click before running it.
 * It then hands layout to PostPurchaseContent. The system back gesture is routed separately
 * through BackHandler. The preview renders the screen with sample texts.
 */
package de.valsavik.infotainment.ui.screens.purchase

import androidx.activity.compose.BackHandler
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
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.components.AnimatedVisibilityOnEnter
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric

/**
 * One name serves as the metric key for both the lifecycle metric and the click events, so the two
 * can be matched.
 */
private const val SCREEN = "PostPurchaseScreen"

@Composable
fun PostPurchaseScreen(
    postPurchaseInfo: PaymentConfig.PostPurchaseInfo,
    onBackPress: () -> Unit,
) {
    ScreenLifecycleMetric(screen = SCREEN)
    PostPurchaseContent(
        modifier = Modifier.fillMaxSize(),
        postPurchaseInfo = postPurchaseInfo,
        onBackPress = {
            MetricDispatcher.click(SCREEN, "back")
            onBackPress()
        },
    )
    // Calls the unwrapped onBackPress, so the system back gesture leaves the screen without
    // dispatching the "back" click metric that header and button taps send.
    BackHandler { onBackPress() }
}

@Composable
fun PostPurchaseContent(
    modifier: Modifier = Modifier,
    postPurchaseInfo: PaymentConfig.PostPurchaseInfo,
    showHeader: Boolean = true,
    onBackPress: () -> Unit,
) {
    Column(
        modifier = modifier.background(PrimitiveColors.grey800),
    ) {
        // Passing showHeader = false embeds the content without a header; the button is then the
        // only back action inside this composable.
        if (showHeader) {
            Header(
                title = stringResource(R.string.drivecast_premium_title),
                onBackClick = onBackPress,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // The caller's modifier is applied here as well as on the outer Column, so anything it
        // sets affects both. From PostPurchaseScreen that means fillMaxSize on each, with 16 dp
        // padding added only to the list.
        LazyColumn(
            modifier = modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // All elements sit in one item, so the list treats them as a single block;
            // Arrangement.Center centres that block vertically when it fits the viewport.
            item {
                // Only the icon animates in, over 150 ms; the texts and button appear at once.
                AnimatedVisibilityOnEnter(durationMillis = 150) {
                    // The icon has no content description, so accessibility services treat it as
                    // decorative.
                    Icon(
                        imageVector = Icons.Outlined.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.height(48.dp),
                    )
                }

                // The gaps grow down the column: 16 dp after the icon, 32 dp after the title, 48
                // dp before the button.
                Spacer(Modifier.height(16.dp))

                Text(
                    text = postPurchaseInfo.title,
                    color = PrimitiveColors.greyWhite,
                    textAlign = TextAlign.Center,
                    style = Typography.extraLarge,
                )

                Spacer(Modifier.height(32.dp))

                Text(
                    text = postPurchaseInfo.message,
                    color = PrimitiveColors.greyWhite,
                    textAlign = TextAlign.Center,
                    style = Typography.body,
                )

                Spacer(Modifier.height(48.dp))

                // The button uses the same callback as the header, so within PostPurchaseScreen it
                // also logs the "back" click before leaving.
                RichButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = postPurchaseInfo.buttonText,
                    onClick = onBackPress,
                    icon = {
                        Icon(
                            imageVector = Icons.Outlined.CheckCircle,
                            contentDescription = null,
                        )
                    },
                )
            }
        }
    }
}

/**
 * The preview uses a no-op back callback, so tapping back in it does nothing beyond the metric
 * call.
 */
@Preview
@Composable
fun PostPurchaseScreenPreview() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        PostPurchaseScreen(
            postPurchaseInfo =
                PaymentConfig.PostPurchaseInfo(
                    title = "DriveCast Premium ist für dich kostenfrei während der Beta-Testphase!",
                    message =
                        "Dein Klick als Beta-Tester hilft uns sehr. Wir validieren gerade, " +
                            "ob und wie wir ein Premium-Abo entwickeln sollen. Bis dahin kannst " +
                            "du DriveCast Premium kostenfrei nutzen!",
                    buttonText = "Zurück zu DriveCast",
                ),
            onBackPress = {},
        )
    }
}
