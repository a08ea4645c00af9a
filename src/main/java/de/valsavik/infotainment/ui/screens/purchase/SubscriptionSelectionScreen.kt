/*
 * Shows a full-screen subscription picker: the public composable connects a view model's state
 * flow and its purchase events to a stateless overload, which draws the header above the content
 * column. Each click first logs a click metric under SCREEN and then calls the view model.
 * Purchase results come back through purchaseEvent: a success goes to the caller, and an error is
 * stored in remembered state that opens a dismissable dialog. Only the public overload shows the
 * loading overlay, so the stateless overload and the preview render without it.
 */
package de.valsavik.infotainment.ui.screens.purchase

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.shared.compose.blockClick
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.components.dialog.AlertDialogContentContainer
import com.ellavio.blitzerde.shared.compose.components.dialog.DialogButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.utils.findActivity
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.composables.LoadingDialog
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric
import de.valsavik.infotainment.ui.screens.purchase.components.BulletPointEntry
import de.valsavik.infotainment.ui.screens.purchase.components.SubscriptionEntry

/**
 * Screen name used both for the lifecycle metric and as the screen key of every click event sent
 * from this file.
 */
private const val SCREEN = "SubscriptionSelectionScreen"

/**
 * Full-screen modal for selecting and purchasing a DriveCast Premium subscription.
 *
 * On a successful purchase [onPurchaseSuccess] is called with the [PaymentConfig.PostPurchaseInfo]
 * emitted by the VM.
 *
 * @param modifier Outer modifier for the root layout.
 * @param model ViewModel providing [SubscriptionSelectionScreenViewModel.UiState] and purchase logic.
 * @param onPurchaseSuccess Called after a successful purchase with the post-purchase info.
 * @param onBackPress Called when the user presses the back button or the header's back action.
 */
@Composable
fun SubscriptionSelectionScreen(
    modifier: Modifier = Modifier,
    model: SubscriptionSelectionScreenViewModel = viewModel(),
    onPurchaseSuccess: (PaymentConfig.PostPurchaseInfo) -> Unit,
    onBackPress: () -> Unit,
) {
    ScreenLifecycleMetric(SCREEN)
    val context = LocalContext.current
    // Holds the error event currently shown, and null hides the dialog. It uses remember rather
    // than saved state, so an open error dialog is lost when the composition is recreated.
    val purchaseError = remember { mutableStateOf<SubscriptionSelectionScreenViewModel.PurchaseEvent.Error?>(null) }

    // Keyed on both the model and the callback, so passing a new onPurchaseSuccess instance
    // cancels the running collection and starts a new one.
    LaunchedEffect(model, onPurchaseSuccess) {
        model.purchaseEvent.collect { event ->
            when (event) {
                is SubscriptionSelectionScreenViewModel.PurchaseEvent.Success -> onPurchaseSuccess(event.postPurchaseInfo)
                is SubscriptionSelectionScreenViewModel.PurchaseEvent.Error -> purchaseError.value = event
            }
        }
    }
    val activity = context.findActivity()
    val state = model.state.collectAsState()

    // The system back action calls onBackPress directly, without the "back" click metric that the
    // header's back action records.
    BackHandler { onBackPress() }

    // Each callback handed down wraps the view model call with a click metric. The purchase metric
    // logs "unknown" as packageId when no package is selected, and the activity resolved above is
    // passed to onPackagePurchaseClicked.
    SubscriptionSelectionScreen(
        state = state.value,
        onBackPress = {
            MetricDispatcher.click(SCREEN, "back")
            onBackPress()
        },
        modifier = modifier
            .fillMaxSize()
            .blockClick(),
        onOptionClick = { pkg ->
            MetricDispatcher.click(SCREEN, "select_package", mapOf("packageId" to pkg.id))
            model.onPackageSelected(pkg.id)
        },
        onPurchaseClick = {
            MetricDispatcher.click(SCREEN, "purchase_package", mapOf("packageId" to (state.value.selectedPackageId ?: "unknown")))
            model.onPackagePurchaseClicked(activity!!)
        }
    )

    // Drawn after the screen so the loading dialog appears above it while state.loading is true.
    if (state.value.loading) LoadingDialog()

    purchaseError.value?.let { error ->
        val errorMessage = stringResource(R.string.drivecast_premium_purchase_failed)
        Dialog(onDismissRequest = { purchaseError.value = null }) {
            // Dismissing, closing or tapping outside all reset purchaseError to null. The response
            // code is appended only when present: code 7 adds "\n\n[7]" after the message, and a
            // null code adds nothing because of orEmpty.
            AlertDialogContentContainer(
                title = stringResource(R.string.drivecast_init_error_title),
                text = errorMessage + error.responseCode?.let { "\n\n[$it]" }.orEmpty(),
                firstButton = DialogButton(text = stringResource(R.string.close), onClick = { purchaseError.value = null }),
                onDismiss = { purchaseError.value = null }
            )
        }
    }
}

@Composable
internal fun SubscriptionSelectionScreen(
    state: SubscriptionSelectionScreenViewModel.UiState,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier,
    onOptionClick: (PaymentConfig.Package) -> Unit,
    onPurchaseClick: () -> Unit = {}
) {
    Column(
        modifier = modifier.background(PrimitiveColors.grey800)
    ) {
        // Top Bar
        Header(
            title = stringResource(R.string.drivecast_premium_title),
            modifier = Modifier.fillMaxWidth(),
            onBackClick = onBackPress
        )

        // Content
        SubscriptionSelectionContent(
            state = state,
            onOptionClick = onOptionClick,
            onPurchaseClick = onPurchaseClick
        )
    }
}


/**
 * Stacks two parts from the bottom. The first takes all remaining height through weight(1f) and
 * holds the scrolling bullet list over the price row. The second, below it, keeps the disclaimer
 * and the purchase button fixed at the bottom edge.
 */
@Composable
fun SubscriptionSelectionContent(
    state: SubscriptionSelectionScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onOptionClick: (PaymentConfig.Package) -> Unit,
    onPurchaseClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom
    ) {
        // Bullet Points
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(bottom = PrimitiveSizes.contentSpacingXL),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The second weight(1f) lets the list fill only the space that the spacer and price
            // row leave free. Longer bullet content scrolls instead of pushing the prices down.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = PrimitiveSizes.contentSpacing2XL),
                verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The first list item is a fixed composable lambda and takes no data from state.
                item(content = ComposableSingletonsSubscriptionSelectionScreen.completedItemLambda)
                item {
                    // All bullet points sit in one list item, so they are composed together rather
                    // than lazily one by one.
                    Column(verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingXL)) {
                        state.bulletPoints.forEach { BulletPointEntry(it) }
                    }
                }
            }

            Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))

            // Price Options
            val width = remember {
                mutableStateOf(0.dp)
            }
            val currentDensity = LocalDensity.current
            // Records the row's measured width so each entry can be sized from it. A 600dp row
            // gives each entry 200dp minus contentSpacingXS. The divisor is fixed at 3 whatever
            // the number of packages, and the size takes effect on the recomposition after the
            // first layout pass.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PrimitiveSizes.contentSpacingM)
                    .onGloballyPositioned { coordinates ->
                        width.value = with(currentDensity) {
                            coordinates.size.width.toDp()
                        }
                    },
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Bottom
            ) {
                // An entry is marked selected by comparing ids with state.selectedPackage. No
                // entry is highlighted while that is null.
                state.packages.forEach { packageEntry ->
                    SubscriptionEntry(
                        packageEntry,
                        modifier = Modifier.width(width.value / 3 - PrimitiveSizes.contentSpacingXS),
                        selected = packageEntry.id == state.selectedPackage?.id
                    ) {
                        onOptionClick(packageEntry)
                    }
                }
            }
        }

        // Disclaimer & Button
        Column(
            modifier = Modifier.padding(
                start = PrimitiveSizes.contentSpacingXL,
                top = PrimitiveSizes.contentSpacingM,
                end = PrimitiveSizes.contentSpacingXL,
                bottom = PrimitiveSizes.contentSpacingXL
            )
        ) {
            val selectedPackage = state.selectedPackage
            val disclaimer = selectedPackage?.disclaimer
            // With no selected package, or a package without a disclaimer, nothing is shown above
            // the button.
            if (disclaimer != null) {
                // The disclaimer string is the animation target, so switching to a package with
                // different text animates the change.
                AnimatedContent(disclaimer, content = ComposableSingletonsSubscriptionSelectionScreen.targetTextLambda)
            }

            Spacer(Modifier.height(PrimitiveSizes.contentSpacingXS))

            // A non-null trialPeriodDays on the selected package picks the trial label. A selected
            // package without a trial, or no selection at all, shows the purchase label.
            RichButton(
                text = if (selectedPackage?.trialPeriodDays != null) {
                    stringResource(id = R.string.drivecast_premium_start_trial)
                } else {
                    stringResource(id = R.string.drivecast_premium_purchase)
                },
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_drivecast_rocket),
                backgroundColor = PrimitiveColors.green500,
                contentColor = PrimitiveColors.grey100,
                onClick = onPurchaseClick
            )
        }
    }
}

/**
 * Sample package used by the preview. It is public, and the preview copies it with new ids.
 */
val previewPackage = PaymentConfig.Package(
    id = "premium_1month",
    storeProductId = "premium_1month_billing",
    price = "X.xx",
    currency = "€",
    duration = "duration",
    priceTag = "priceTag",
    buttonText = "buttonText",
    title = "title",
    description = "description",
    disclaimer = "disclaimer",
    label = "label",
    trialPeriodDays = null
)

@Preview
@Composable
fun PaymentOptionScreenPreview() {
    // Three copies with ids "1" to "3" fill the row's three equal slots.
    val packages = listOf(
        previewPackage.copy(id = "1"),
        previewPackage.copy(id = "2"),
        previewPackage.copy(id = "3")
    )

    val bulletPoints = listOf(
        PaymentConfig.BulletPoint(
            "Werbefreiheit",
            "Genieße deine Musik und Podcasts ohne Unterbrechungen durch Werbung.",
            "hat"
        ),
        PaymentConfig.BulletPoint(
            "Werbefreiheit",
            "Genieße deine Musik und Podcasts ohne Unterbrechungen durch Werbung.",
            "tower"
        ),
        PaymentConfig.BulletPoint(
            "Werbefreiheit",
            "Genieße deine Musik und Podcasts ohne Unterbrechungen durch Werbung.",
            "shield"
        )
    )

    // loading = true has no visible effect here, because the stateless overload never reads
    // loading.
    val state = SubscriptionSelectionScreenViewModel.UiState(
        bulletPoints = bulletPoints,
        packages = packages,
        selectedPackageId = "1",
        null,
        loading = true
    )

    SubscriptionSelectionScreen(state = state, onBackPress = {}, onOptionClick = {})
}
