/*
 * Builds one UiState for the infotainment screen from three sources: the component's own state,
 * its channel repository state and the billing repository state, plus a listener on the audio
 * preference. The first UiState is built at construction from the current value of each source.
 * Three coroutines in init then keep fields up to date with copy, and some fields are refreshed by
 * more than one of them. User actions either go to the channel repository or feature handler, or
 * flip dialog flags and persist preferences.
 */
package de.valsavik.infotainment.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import dagger.hilt.android.lifecycle.HiltViewModel

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.core.model.Quota
import de.valsavik.infotainment.ui.billing.BillingRepository
import de.valsavik.infotainment.ui.billing.IsPremiumOnlyModelUseCase
import de.valsavik.infotainment.ui.billing.IsPurchaseAcknowledgementRequiredUseCase
import de.valsavik.infotainment.ui.usecases.ShouldShowAutoplayNotificationUseCase
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase

import javax.inject.Inject

import kotlin.time.Clock
import kotlin.time.Duration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class InfotainmentScreenViewModel @Inject constructor(
    private val infotainmentFeatureHandler: InfotainmentFeatureHandler,
    private val infotainmentComponent: InfotainmentComponent,
    private val shouldShowAutoplayNotificationUseCase: ShouldShowAutoplayNotificationUseCase,
    private val shouldShowOnboardingUseCase: ShouldShowOnboardingUseCase,
    private val isPremiumOnlyModelUseCase: IsPremiumOnlyModelUseCase,
    private val isPurchaseAcknowledgementRequiredUseCase: IsPurchaseAcknowledgementRequiredUseCase,
    private val billingRepository: BillingRepository
) : ViewModel() {

    /**
     * Screen snapshot. Flags that start with show decide which dialog or overlay is visible, and
     * entries lists every channel with whether it is active.
     */
    data class UiState(
        val initialized: Boolean = false,
        val featureState: FeatureState,
        val loading: Boolean,
        val showAcknowledgementFailed: Boolean = false,
        val showSubscriptionSelection: Boolean,
        val hasPaywall: Boolean,
        val premiumLabel: String?,
        val showOnboarding: Boolean,
        val showExplanation: Boolean,
        val showQuotaExceeded: Boolean,
        val muteDuration: Duration? = null,
        val quota: Quota? = null,
        val surveyAvailable: Boolean = false,
        val infoBanner: PaymentConfig.InfoBanner? = null,
        val statusBanner: StatusBanner? = null,
        val entries: List<Entry> = emptyList()
    ) {

        data class Entry(
            val channel: Channel,
            val enabled: Boolean
        )

        /**
         * Sound counts as enabled unless the SoundDisabled banner is set, so this value follows
         * getStatusBanner.
         */
        val soundEnabled: Boolean get() = statusBanner !is StatusBanner.SoundDisabled

        enum class FeatureState {
            ENABLED, DISABLED, DISABLED_FOR_SESSION, DISABLED_TEMPORARILY,
        }

        sealed interface StatusBanner {
            data object SoundDisabled : StatusBanner
        }
    }

    /**
     * Built from the current values, so the screen has complete data before any collector emits.
     * Building it calls shouldShowQuotaExceeded, which can clear the dialog-seen preference while
     * the ViewModel is being constructed.
     */
    private val _state = MutableStateFlow(
        UiState(
            initialized = infotainmentComponent.state.value.initialized,
            featureState = getFeatureState(infotainmentComponent.state.value.enabledState),
            loading = infotainmentComponent.channelRepository.state.value.loading,
            showAcknowledgementFailed = isPurchaseAcknowledgementRequiredUseCase(),
            showSubscriptionSelection = shouldShowPremium(),
            hasPaywall = hasPaywall(),
            premiumLabel = infotainmentComponent.state.value.paymentConfig?.premiumLabel,
            showOnboarding = shouldShowOnboardingUseCase(),
            showExplanation = shouldShowAutoplayNotificationUseCase(),
            showQuotaExceeded = shouldShowQuotaExceeded(),
            muteDuration = getRemainingMuteDuration(infotainmentComponent.state.value.enabledState),
            statusBanner = getStatusBanner()
        )
    )

    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        // Mark the drivecast screen as opened (opened-once preference)
        PreferenceDelegate.putBoolean(de.valsavik.infotainment.ui.R.string.key_setting_drivecast_opened_once, true)

        viewModelScope.launch {
            // loading is ORed with the component's initializing flag, so the spinner stays until
            // both the channel fetch and initialization are done. An entry is enabled when its
            // channel is in activeChannels.
            infotainmentComponent.channelRepository.state.collect { state ->
                _state.update {
                    it.copy(
                        loading = state.loading || infotainmentComponent.state.value.initializing,
                        statusBanner = getStatusBanner(),
                        entries = state.channels.map {
                            UiState.Entry(
                                channel = it,
                                enabled = state.activeChannels.contains(it)
                            )
                        }
                    )
                }
            }
        }

        viewModelScope.launch {
            // surveyAvailable needs both a non-blank surveyUrl and an infoBanner. If either is
            // missing, it is false.
            infotainmentComponent.state.collect { state ->
                _state.update {
                    it.copy(
                        initialized = state.initialized,
                        featureState = getFeatureState(infotainmentComponent.state.value.enabledState),
                        loading = state.initializing || infotainmentComponent.channelRepository.state.value.loading,
                        showAcknowledgementFailed = isPurchaseAcknowledgementRequiredUseCase(),
                        hasPaywall = hasPaywall(),
                        premiumLabel = state.paymentConfig?.premiumLabel,
                        showExplanation = shouldShowAutoplayNotificationUseCase(),
                        showQuotaExceeded = shouldShowQuotaExceeded(),
                        muteDuration = getRemainingMuteDuration(state.enabledState),
                        quota = state.quota,
                        surveyAvailable = !state.surveyUrl.isNullOrBlank() && state.paymentConfig?.infoBanner != null,
                        infoBanner = state.paymentConfig?.infoBanner,
                        statusBanner = getStatusBanner()
                    )
                }
            }
        }

        viewModelScope.launch {
            // The emitted billing value is not read. Each emission only re-runs the use cases that
            // depend on purchases. This is the only collector that updates
            // showSubscriptionSelection.
            billingRepository.state.collect {
                _state.update {
                    it.copy(
                        showAcknowledgementFailed = isPurchaseAcknowledgementRequiredUseCase(),
                        showSubscriptionSelection = shouldShowPremium(),
                        hasPaywall = hasPaywall()
                    )
                }
            }
        }

        // Rebuilds the status banner whenever the audio setting changes, so soundEnabled follows
        // the preference without any other emission.
        PreferenceDelegate.addOnPreferenceChangeListener(de.valsavik.infotainment.ui.R.string.key_settings_audio_enabled) {
            _state.update { it.copy(statusBanner = getStatusBanner()) }
        }
    }

    /**
     * The subscription selection waits until onboarding no longer needs to be shown, so the two
     * never appear together.
     */
    private fun shouldShowPremium() = hasPaywall() && !shouldShowOnboardingUseCase()

    /**
     * A paywall exists only when the model is premium-only and the user has no premium access yet.
     */
    private fun hasPaywall() = isPremiumOnlyModelUseCase() && !infotainmentComponent.hasPremiumAccess

    /**
     * The seen flag is reset whenever the quota is not exceeded. Example: quota exceeded and flag
     * unset gives true. After dismissal the flag is true, so this gives false. Once the quota
     * clears, the flag is removed, and the next time it is exceeded the dialog shows again.
     */
    private fun shouldShowQuotaExceeded(): Boolean {
        // If there is no quota exceeded condition, reset the preference so that the dialog can be shown again
        if (!infotainmentComponent.quotaExceeded) {
            PreferenceDelegate.clearPreference(QUOTA_EXCEEDED_DIALOG_SEEN)
            return false
        }

        // If the quota exceeded condition is active but the dialog has already been seen, do not show it
        return infotainmentComponent.quotaExceeded && !PreferenceDelegate.getBoolean(
            QUOTA_EXCEEDED_DIALOG_SEEN, false)
    }

    private fun getStatusBanner(): UiState.StatusBanner? {
        return when {
            // A disabled audio setting is the only case that produces a banner.
            !PreferenceDelegate.getBoolean(de.valsavik.infotainment.ui.R.string.key_settings_audio_enabled) -> UiState.StatusBanner.SoundDisabled
            else -> null
        }
    }

    /**
     * This when is exhaustive over EnabledState. DisabledTemporarily needs an is-check because it
     * carries data (until).
     */
    private fun getFeatureState(enabledState: InfotainmentComponent.EnabledState) = when (enabledState) {
        InfotainmentComponent.EnabledState.Enabled -> UiState.FeatureState.ENABLED
        InfotainmentComponent.EnabledState.DisabledPermanently -> UiState.FeatureState.DISABLED
        InfotainmentComponent.EnabledState.DisabledForSession -> UiState.FeatureState.DISABLED_FOR_SESSION
        is InfotainmentComponent.EnabledState.DisabledTemporarily -> UiState.FeatureState.DISABLED_TEMPORARILY
    }

    /**
     * Example: until lies 5 minutes ahead, so the result is 5m. If until is already past, the
     * difference is negative and takeIf returns null. States other than DisabledTemporarily also
     * give null.
     */
    private fun getRemainingMuteDuration(enabledState: InfotainmentComponent.EnabledState): Duration? {
        return (enabledState as? InfotainmentComponent.EnabledState.DisabledTemporarily)
            ?.until
            ?.let { it - Clock.System.now() }
            ?.takeIf { it.isPositive() }
    }

    fun onChannelSelected(channel: Channel) {
        infotainmentComponent.channelRepository.toggleChannelActive(channel)
    }

    /**
     * Before initialization there are no channels to fetch, so this path starts initialization
     * instead. loading is set by hand here and later replaced by the collectors' combined loading
     * value.
     */
    fun onRefreshClicked() {
        viewModelScope.launch {
            if (infotainmentComponent.state.value.initialized) {
                infotainmentComponent.channelRepository.getOrFetchChannels()
            } else {
                _state.update { it.copy(loading = true) }
                infotainmentFeatureHandler.validateAvailabilityAndInitialize()
            }
        }
    }

    /**
     * showSubscriptionSelection is recomputed after the onboarding preference is written, so
     * shouldShowPremium runs with the stored flag.
     */
    fun onOnboardingFinished(enableAllChannels: Boolean) {
        PreferenceDelegate.putBoolean(de.valsavik.infotainment.ui.R.string.key_setting_drivecast_onboarding_finished, true)
        _state.update { it.copy(showSubscriptionSelection = shouldShowPremium(), showOnboarding = false) }
        if (enableAllChannels) {
            infotainmentComponent.channelRepository.enableAllChannels()
        }
    }

    /**
     * Persisting the seen flag keeps later component emissions from reopening the dialog while the
     * quota stays exceeded.
     */
    fun onQuotaExceededDialogDismissed() {
        PreferenceDelegate.putBoolean(QUOTA_EXCEEDED_DIALOG_SEEN, true)
        _state.update { it.copy(showQuotaExceeded = false) }
    }

    /**
     * Opens the subscription selection and closes the quota dialog, so only one of the two is
     * shown.
     */
    fun onPremiumClicked() {
        _state.update { it.copy(showSubscriptionSelection = true, showQuotaExceeded = false) }
    }

    /**
     * While a paywall exists, dismissing does nothing and the selection stays open. It closes only
     * once hasPaywall is false.
     */
    fun onPaywallDismissed() {
        if (!state.value.hasPaywall) {
            _state.update { it.copy(showSubscriptionSelection = false) }
        }
    }

    private companion object {
        /**
         * Key for the quota-exceeded dialog-seen preference. It is set on dismissal and cleared in
         * shouldShowQuotaExceeded.
         */
        const val QUOTA_EXCEEDED_DIALOG_SEEN = "drivecast-quota-exceeded-dialog-seen"
    }
}
