/*
 * Shows the premium purchase flow: a pager of package cards, a confirmation overlay for the chosen
 * package, and a post-purchase overlay. Tapping a card's button stores that package in
 * screen-local state, which slides in PaymentConfirmationScreen. Confirming hands the package to
 * the view model, clears the selection and raises the post-purchase flag. The post-purchase
 * overlay then draws whatever postPurchaseInfo the view model's state currently holds. The two
 * preview functions feed PurchasePackagesContent and PaymentPackageItem fixed sample data.
 */
package de.valsavik.infotainment.ui.screens.purchase

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.components.RichButton

import de.valsavik.infotainment.core.model.PurchaseConfig
import de.valsavik.infotainment.ui.composables.AnimatedVisibilityOnEnter
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.composables.PremiumTag
import de.valsavik.infotainment.ui.metrics.MetricDispatcher

/**
 * Sample package shared by both previews; its bullet list has three entries, so the bullet rows
 * can be checked in the item preview.
 */
val previewPackage = PurchaseConfig.Package(
    "premium_1month",
    "title",
    "description",
    "price",
    "currency",
    "priceSubtitle",
    "duration",
    listOf("bulletPoints1", "bulletPoints2", "bulletPoints3"),
    "buttonText",
    "label",
    PurchaseConfig.Package.CheckoutInfo(
        "buttonText",
        "buttonSubtitle",
        "title",
        "description",
        listOf("bulletPoints")
    )
)

/**
 * Owns the overlay state and wires view-model actions to the overlays; the list content itself is
 * stateless and only reports which package was tapped.
 */
@Composable
fun PurchasePackagesScreen(
    modifier: Modifier = Modifier,
    model: PurchasePackagesScreenViewModel = viewModel(),
    onBackPress: () -> Unit,
) {
    // Keyed on Unit, so the metric is counted once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        MetricDispatcher.increaseMetric("view.purchase.options")
    }
    // Non-null means the confirmation overlay should be visible for that package; setting it back
    // to null starts the exit animation.
    val showPurchaseConfirmation = remember { mutableStateOf<PurchaseConfig.Package?>(null) }
    // Only the success path sets this to true, and nothing in this file sets it back to false;
    // leaving the post-purchase view goes through onBackPress.
    val showPostPurchaseInfo = remember { mutableStateOf(false) }
    // Collecting here makes both the list and the post-purchase overlay recompose whenever the
    // view model emits a new state.
    val uiState = model.state.collectAsState()
    PurchasePackagesContent(
        modifier = modifier.fillMaxSize(),
        state = uiState.value,
        onBackPress = onBackPress,
        onOptionClick = {
            showPurchaseConfirmation.value = it
        }
    )
    // Routes the system back gesture to the same callback as the header, whether or not an overlay
    // is showing.
    BackHandler {
        onBackPress()
    }

    val p = showPurchaseConfirmation.value
    // The offset lambdas receive the full width, so on an 800 px wide layout the overlay slides in
    // from, and out to, 400 px to the right.
    val enterTransition = fadeIn() + slideInHorizontally(initialOffsetX = { it / 2 })
    val exitTransition = fadeOut() + slideOutHorizontally(targetOffsetX = { it / 2 })
    // Keeps the last non-null package so the content stays visible while the exit animation runs
    val storedPackage = remember { Ref<PurchaseConfig.Package>() }.also { ref ->
        ref.value = p ?: ref.value
    }
    AnimatedVisibility(
        visible = p != null,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // storedPackage is only null before the first selection, and visible is false then, so
        // nothing is drawn in that case.
        storedPackage.value?.let {
            PaymentConfirmationScreen(
                paymentPackage = it,
                onSuccess = {
                    model.onPackagePurchaseClicked(it)
                    showPurchaseConfirmation.value = null
                    showPostPurchaseInfo.value = true
                },
                onCancel = {
                    showPurchaseConfirmation.value = null
                }
            )
        }
    }

    // Declared after the confirmation overlay, so it draws on top of it while the confirmation is
    // still fading out.
    AnimatedVisibility(
        visible = showPostPurchaseInfo.value,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut() // <-- Hier fade out & scale out
    ) {
        // If the view model has not yet provided postPurchaseInfo, the overlay is visible but
        // empty until the state updates.
        uiState.value.postPurchaseInfo?.let {
            PostPurchaseScreen(
                info = it,
                onHideRequest = { onBackPress() },
            )
        }
    }
}

/**
 * Stateless layout: a black column with handle and header, a centred title and description filling
 * the free space, and the package pager anchored at the bottom.
 */
@Composable
fun PurchasePackagesContent(
    modifier: Modifier = Modifier,
    state: PurchasePackagesScreenViewModel.UiState,
    onBackPress: () -> Unit,
    onOptionClick: (PurchaseConfig.Package) -> Unit
) {
    Column(
        modifier
            .background(Color.Black)
            .padding(bottom = 16.dp)
    ) {

        BottomSheetHandle()
        Header(
            "DriveCast Premium",
            Modifier.fillMaxWidth(),
            onBackPress
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // weight(1f) gives this block all height left over after the pager, which keeps the
            // pager pinned to the bottom edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
                    .weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                AnimatedVisibilityOnEnter(durationMs = 150) {
                    Text(
                        text = "DriveCast Premium",
                        color = Color.White,
                        style = MaterialTheme.typography.h5
                    )
                }
                // The description line is left out entirely when the state has none.
                state.description?.let {
                    Text(
                        text = it,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1
                    )
                }
            }

            // The page count is read through a lambda, so a change in the package list size
            // updates the pager; an empty list gives zero pages.
            val pagerState = rememberPagerState(pageCount = { state.packages.size })
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(
                    start = 16.dp,
                    end = 24.dp
                ),
                verticalAlignment = Alignment.Bottom
            ) { page ->
                val itemModifier = Modifier.padding(
                    end = if (page == state.packages.size - 1) 0.dp else 16.dp
                )
                // The id passed to onButtonClick is ignored here; the package object at this page
                // index is what gets forwarded.
                PaymentPackageItem(
                    state.packages[page],
                    itemModifier,
                    onButtonClick = { onOptionClick(state.packages[page]) })
            }
        }
    }
}

/**
 * One package card: tag, title, description, price row with an optional badge, bullet list and a
 * full-width button that reports the package id.
 */
@Composable
fun PaymentPackageItem(
    option: PurchaseConfig.Package,
    modifier: Modifier = Modifier,
    onButtonClick: (String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFF1D1D1D), shape = RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        PremiumTag(label = option.label)
        Text(
            text = option.title,
            color = Color.White,
            style = MaterialTheme.typography.h6
        )
        Text(
            text = option.description,
            color = Color.Gray,
            style = MaterialTheme.typography.body2
        )
        Spacer(Modifier.height(8.dp))
        Row(
            verticalAlignment = Alignment.Bottom
        ) {
            // Built from three fields; with the preview data it reads "price currency / duration".
            Text(
                text = "${option.price} ${option.currency} / ${option.duration}",
                color = Color.White,
                style = MaterialTheme.typography.h6.copy(fontSize = 18.sp)
            )
            // Optional badge, limited to one line and at most 128 dp wide, with overflowing text
            // ellipsized.
            option.priceTag?.let {
                Text(
                    it,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .background(Color.White, shape = RoundedCornerShape(16.dp))
                        .widthIn(max = 128.dp)
                        .padding(horizontal = 6.dp, vertical = 3.dp),
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // One row per bullet point, each with a bullet glyph and the point's text; an empty list
        // adds no rows.
        option.bulletPoints.forEach { point ->
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "\u2022",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.body2
                )
                Text(
                    text = point,
                    modifier = Modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.body2
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        RichButton(
            option.buttonText,
            Modifier.fillMaxWidth(),
            onClick = {
                onButtonClick(option.id)
            })
    }
}


@Preview
@Composable
fun PaymentOptionScreenPreview() {
    // Three copies of the same package fill the pager so paging and the last-page padding can be
    // seen in the preview.
    val state = PurchasePackagesScreenViewModel.UiState(
        description = "Wähle dein DriveCast Premium Abo und genieße dein Hörerlebnis ohne Limit.",
        packages = listOf(previewPackage, previewPackage, previewPackage),
        postPurchaseInfo = null
    )
    PurchasePackagesContent(
        state = state,
        onBackPress = { },
        onOptionClick = { }
    )
}

/**
 * Renders a single card alone, without the screen's black background.
 */
@Preview
@Composable
fun PaymentOptionItemPreview() {
    PaymentPackageItem(
        previewPackage,
        onButtonClick = { })
}
