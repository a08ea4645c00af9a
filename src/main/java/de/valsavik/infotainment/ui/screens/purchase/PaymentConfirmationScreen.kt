/*
 * Shows a confirmation sheet for a chosen purchase package and reports user actions to
 * MetricDispatcher. PaymentConfirmationScreen takes the package and its checkout texts, records a
 * view metric, and passes the texts plus two wrapped callbacks to the private
 * PaymentConfirmationContent, which only lays them out. The purchase button callback records a
 * click metric and then hands the package id to onPurchaseClick. The header's back action records
 * a dismiss metric before calling onBackPress. Each metric is tagged with the package id under the
 * key packageId.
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.metrics.MetricDispatcher

@Composable
fun PaymentConfirmationScreen(
    purchasePackage: PaymentConfig.Package,
    checkoutInfo: PaymentConfig.Package.CheckoutInfo,
    onPurchaseClick: (packageId: String) -> Unit,
    onBackPress: () -> Unit,
) {
    // Wraps onBackPress so that the dismiss metric is logged before leaving. The header's back
    // action and the BackHandler below both call this one lambda, so they log the same event.
    val onDismiss = {
        MetricDispatcher.increaseMetric("view.purchase.confirmation.dismiss", "packageId" to purchasePackage.id)
        onBackPress()
    }

    // The view metric is logged from the composable body itself, not from inside any callback.
    MetricDispatcher.increaseMetric("view.purchase.confirmation", "packageId" to purchasePackage.id)

    // Only headerTitle comes from the package itself, and every other text comes from
    // checkoutInfo. The button lambda logs the click metric first and only then passes the package
    // id on.
    PaymentConfirmationContent(
        modifier = Modifier.fillMaxSize(),
        headerTitle = purchasePackage.title,
        title = checkoutInfo.title,
        description = checkoutInfo.description,
        bulletPoints = checkoutInfo.bulletPoints,
        buttonText = checkoutInfo.buttonText,
        buttonSubtitle = checkoutInfo.buttonSubtitle,
        onButtonClick = {
            MetricDispatcher.increaseMetric("click.button.purchase.package.get", "packageId" to purchasePackage.id)
            onPurchaseClick(purchasePackage.id)
        },
        onBackPress = onDismiss,
    )

    BackHandler(enabled = false) { onDismiss() }
}

/**
 * A stateless layout with a grey sheet that has a handle and a header on top, a scrolling block of
 * title, description and bullet rows, and a fixed button area underneath. It holds no state of its
 * own and reports events only through the two callbacks.
 */
@Composable
private fun PaymentConfirmationContent(
    headerTitle: String,
    title: String,
    description: String,
    bulletPoints: List<String>,
    buttonText: String,
    buttonSubtitle: String?,
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit,
    onBackPress: () -> Unit,

    ) {
    Column(
        modifier = modifier.background(PrimitiveColors.grey900),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetHandle()
        Header(
            headerTitle,
            Modifier.fillMaxWidth(), onBackPress,
        )
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the list only the height left over after the button area below it
            // is measured. This keeps the button on screen while the texts above it scroll.
            LazyColumn(
                modifier = modifier
                    .weight(1f)
                    .fillMaxSize()
                    .padding(top = 64.dp),
                horizontalAlignment = Alignment.CenterHorizontally,

                ) {
                // All texts sit in one lazy item, so they are composed as a single unit rather
                // than loaded item by item as the list scrolls.
                item {
                    Text(
                        text = title,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h6.copy(fontSize = 28.sp),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = description,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1,
                    )
                    Spacer(modifier = Modifier.height(48.dp))

                    // An empty list adds no rows. Each bullet adds one row plus a 32 dp spacer, so
                    // four bullets add four rows and 128 dp of spacing.
                    bulletPoints.forEach { bulletPoint ->

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The bullet glyph has 16 dp of padding on each side, which indents
                            // the bullet text from the left edge.
                            Text(
                                text = "•",
                                color = Color.White,
                                modifier = Modifier.padding(horizontal = 16.dp),
                                style = MaterialTheme.typography.body1,
                            )
                            Text(
                                text = bulletPoint,
                                color = Color.White,
                                modifier = Modifier,
                                style = MaterialTheme.typography.body1,
                            )
                        }
                        Spacer(modifier = Modifier.height(32.dp))
                    }

                }
            }
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                RichButton(
                    text = buttonText,
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = Color.White,
                    onClick = onButtonClick,
                )
                // When the subtitle is null, neither the spacer nor the text is drawn, so the
                // button area ends right under the button.
                buttonSubtitle?.let {
                    Spacer(modifier = Modifier.height(16.dp))

                    // A 0.4 alpha dims the subtitle so it stands out less than the white button
                    // text.
                    Text(text = buttonSubtitle, color = Color.White.copy(alpha = 0.4f))
                }
            }
        }
    }
}

/**
 * Renders the content with sample German texts, four bullets, a subtitle and no-op callbacks, so
 * the layout can be checked without a real package.
 */
@Preview(showBackground = true)
@Composable
fun PaymentConfirmationContentPreview() {
    PaymentConfirmationContent(
        headerTitle = "Monatspaket",
        title = "Einmal zahlen,\ndas ganze Jahr genießen.",
        description = "Bezahle einmal jährlich und profitiere vom günstigeren Monatspreis. Alle Premium-Vorteile inklusive.",
        bulletPoints = listOf(
            "Alle Kanäle ohne Limit hören",
            "Einmal abschließen, ein Jahr genießen",
            "Ein Jahr zum Preis von 5 Monaten",
            "Jederzeit zum Jahresablauf kündbar",
        ),
        buttonText = "Für mich einkaufen",
        buttonSubtitle = "entspricht 0,83 € / Monat",
        onButtonClick = {},
        onBackPress = {},
    )
}
