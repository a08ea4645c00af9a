package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import de.valsavik.infotainment.core.model.PaymentConfig

private const val SCREEN = "InfotainmentScreen"

private const val TOGGLE_ROW_VISIBILITY_GRACE_DELAY_MS = 250L

private val TOGGLE_ROW_SCROLL_SLACK = 32.dp

@Composable
fun InfotainmentScreen(
    source: String,
    modifier: Modifier = Modifier,
    model: InfotainmentScreenViewModel = hiltViewModel(),
    openPremium: Boolean = false,
    onProposeChannelClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAppSoundSettingsClick: () -> Unit,
    onAboutValsavikClick: () -> Unit,
    onFaqClick: () -> Unit,
    onAboutDriveCastClick: () -> Unit,
    onBackClick: () -> Unit,
    onOpenPlayStoreSubscriptionClick: () -> Unit,
    onDeactivateClick: () -> Unit,
) {
    // The State object itself is passed on, so the content reads the current value when it
    // recomposes instead of a value captured here.
    val state = model.state.collectAsState()
    // These flags use remember, not rememberSaveable, so they reset to their defaults after a
    // configuration change or when the screen leaves composition.
    val showInfoSheet: MutableState<Boolean> = remember { mutableStateOf(false) }
    val premiumToggle: MutableState<Boolean> = remember { mutableStateOf(false) }
    val showFeedbackSheet: MutableState<Boolean> = remember { mutableStateOf(false) }
    val selectedChannelIdDisplayName: MutableState<String?> = remember { mutableStateOf<String?>(null) }
    val showDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
    val postPurchaseInfo: MutableState<PaymentConfig.PostPurchaseInfo?> =
        remember { mutableStateOf<PaymentConfig.PostPurchaseInfo?>(null) }
    // Keyed on Unit so `openPremium` is only acted on at the first composition.
    LaunchedEffect(Unit) {
        if (openPremium) model.onPremiumClicked()
    }
    // Onboarding and required consent share one gate, so the animation runs only when the combined
    // flag flips. The outgoing and incoming content each receive their own showGate, so the lambda
    // is given that value rather than re-reading state.
    AnimatedContent(
        targetState = state.value.showOnboarding || state.value.consentRequired,
    ) { showGate ->
        infotainmentScreenLambda19(state, onBackClick, model, source, modifier,
                onProposeChannelClick, onAppSoundSettingsClick, selectedChannelIdDisplayName,
                showDialog, premiumToggle, showFeedbackSheet,
                onFaqClick, onFeedbackClick, onAboutValsavikClick,
                onAboutDriveCastClick, onDeactivateClick,
                onOpenPlayStoreSubscriptionClick,
                showInfoSheet, postPurchaseInfo, showGate)
    }
}
