/*
 * Keeps one UiState flow for the infotainment screen by merging the component state, the channel
 * repository, playback, stream muting, the car session, billing and the audio preference. The
 * first state is built at once from the current value of each source. Each collector then copies
 * the fields it owns and re-reads the other sources through the private helpers, so derived fields
 * such as bottomInfo agree whichever source changed. User actions go to the component or the
 * repository, and their effects come back through the collectors. Only the onboarding, quota
 * dialog and subscription flags are set here directly.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.shared.audio.usecase.ObserveStreamMutedUseCase
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.core.model.Quota
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.billing.BillingRepository
import de.valsavik.infotainment.ui.billing.IsPurchaseAcknowledgementRequiredUseCase
import de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Clock
import kotlin.time.Duration

class InfotainmentScreenViewModel @Inject constructor(
    private val infotainmentFeatureHandler: InfotainmentFeatureHandler,
    private val infotainmentComponent: InfotainmentComponent,
    private val shouldShowOnboardingUseCase: ShouldShowOnboardingUseCase,
    private val isPurchaseAcknowledgementRequiredUseCase: IsPurchaseAcknowledgementRequiredUseCase,
    private val isVolumeTooLowForDriveCastUseCase: IsVolumeTooLowForDriveCastUseCase,
    private val observeStreamMutedUseCase: ObserveStreamMutedUseCase,
    private val billingRepository: BillingRepository,
    private val carSessionState: CarSessionState,
) : ViewModel() {
    private companion object {
        /**
         * This key is a raw string, not a resource id. Dismissing the dialog sets it, and
         * shouldShowQuotaExceeded clears it again once the quota is no longer exceeded.
         */
        const val QUOTA_EXCEEDED_DIALOG_SEEN = "drivecast-quota-exceeded-dialog-seen"
    }

    /**
     * The helpers run during property initialization and read only constructor properties, so this
     * works. shouldShowQuotaExceeded can already clear the seen flag here.
     */
    private val _state = MutableStateFlow(
        UiState(
            initialized = infotainmentComponent.state.value.initialized,
            loading = infotainmentComponent.channelRepository.state.value.loading,
            enabledState = infotainmentComponent.state.value.enabledState,
            showAcknowledgementFailed = isPurchaseAcknowledgementRequiredUseCase(),
            premiumLabel = infotainmentComponent.state.value.paymentConfig?.premiumLabel,
            canPurchasePremium = infotainmentComponent.state.value.canPurchasePremium,
            hasPremium = infotainmentComponent.state.value.premiumAccess,
            showOnboarding = shouldShowOnboardingUseCase(),
            consentRequired = isConsentRequired(),
            showQuotaExceeded = shouldShowQuotaExceeded(),
            muteDuration = infotainmentComponent.state.value.enabledState.getRemainingMuteDuration(),
            info = getInfo(),
            bottomInfo = getBottomInfo(),
        )
    )
    val state: StateFlow<UiState> get() = _state

    init {
        // This runs once per ViewModel instance, so the counter grows each time a new instance is
        // created, not each time the screen is shown.
        PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_opened_once, true)
        PreferenceDelegate.increaseInt(R.string.key_settings_drivecast_opened_counter)

        viewModelScope.launch {
            // The entry list is rebuilt in full on every emission, and a channel is enabled when
            // activeChannels contains it. loading ORs both sources because either one can be busy.
            infotainmentComponent.channelRepository.state.collect { s ->
                _state.update {
                    it.copy(
                        entries = s.channels.map { c ->
                            UiState.Entry(
                                channel = c,
                                enabled = s.activeChannels.contains(c)
                            )
                        },
                        loading = s.loading || infotainmentComponent.state.value.initializing,
                        info = getInfo(),
                        bottomInfo = getBottomInfo(),
                    )
                }
            }
        }
        viewModelScope.launch {
            infotainmentComponent.state.collect { s ->
                _state.update {
                    it.copy(
                        initialized = s.initialized,
                        loading = infotainmentComponent.channelRepository.state.value.loading || s.initializing,
                        enabledState = s.enabledState,
                        muteDuration = s.enabledState.getRemainingMuteDuration(),
                        surveyAvailable = !s.surveyUrl.isNullOrBlank() && s.paymentConfig?.infoBanner != null,
                        infoBanner = s.paymentConfig?.infoBanner,
                        premiumLabel = s.paymentConfig?.premiumLabel,
                        showQuotaExceeded = shouldShowQuotaExceeded(),
                        showAcknowledgementFailed = isPurchaseAcknowledgementRequiredUseCase.invoke(),
                        canPurchasePremium = s.canPurchasePremium,
                        hasPremium = s.premiumAccess,
                        info = getInfo(),
                        bottomInfo = getBottomInfo(),
                    )
                }
            }
        }
        // The playback value is not used. Only bottomInfo is recomputed, because getBottomInfo
        // reads playbackState.value itself.
        viewModelScope.launchAndCollect(infotainmentComponent.playbackState) {
            _state.update { it.copy(bottomInfo = getBottomInfo()) }
        }
        viewModelScope.launch {
            // The muted flag is ignored. The emission only triggers a recompute of bottomInfo,
            // whose volume check may depend on it.
            observeStreamMutedUseCase().collect { s ->
                _state.update { it.copy(bottomInfo = getBottomInfo()) }
            }
        }
        viewModelScope.launchAndCollect(carSessionState.state) {
            _state.update { it.copy(bottomInfo = getBottomInfo()) }
        }
        viewModelScope.launch {
            // The billing state is not read. Each emission re-asks the use case whether
            // acknowledgement is still required.
            billingRepository.state.collect { c ->
                _state.update {
                    it.copy(
                        showAcknowledgementFailed = isPurchaseAcknowledgementRequiredUseCase.invoke()
                    )
                }
            }
        }
        // Turning audio on or off changes whether the SoundDisabledWarning branch of getBottomInfo
        // applies.
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_audio_enabled) {
            _state.update { it.copy(bottomInfo = getBottomInfo()) }
        }
    }

    // Resets the "dialog seen" flag once the quota is no longer exceeded
    private fun shouldShowQuotaExceeded(): Boolean {
        // While the quota is not exceeded, the flag is cleared. The next time the quota is
        // exceeded, the dialog shows again even if it was dismissed before.
        if (!infotainmentComponent.quotaExceeded) {
            PreferenceDelegate.clearPreference(QUOTA_EXCEEDED_DIALOG_SEEN)
            return false
        }
        // This is true only while the quota is exceeded and the dialog has not been dismissed
        // since the flag was last cleared.
        return infotainmentComponent.quotaExceeded && !PreferenceDelegate.getBoolean(
            QUOTA_EXCEEDED_DIALOG_SEEN,
            false
        )

    }

    private fun isConsentRequired(): Boolean {
        return !PreferenceDelegate.getBoolean(R.string.key_settings_drivecast_enabled)
    }

    /**
     * An empty active channel set gives NO_CHANNEL_SELECTED, even while the channels are still
     * loading.
     */
    private fun getInfo(): UiState.Info? = when {
        infotainmentComponent.channelRepository.state.value.activeChannels.isEmpty() -> UiState.Info.NO_CHANNEL_SELECTED
        else -> null
    }

    /**
     * The first match wins. For example, with nothing playing, audio enabled, the volume fine and
     * a quota present, the result is QuotaBar. If anything is playing, the result is always
     * Player.
     */
    private fun getBottomInfo(): UiState.BottomInfo {
        val isPlaying = infotainmentComponent.playbackState.value != null
        val quota = infotainmentComponent.state.value.quota
        return when {
            isPlaying -> UiState.BottomInfo.Player
            !PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled) -> UiState.BottomInfo.SoundDisabledWarning
            isVolumeTooLowForDriveCastUseCase() -> UiState.BottomInfo.MediaVolumeTooLow
            quota != null -> UiState.BottomInfo.QuotaBar(quota)
            else -> UiState.BottomInfo.Player
        }
    }

    /**
     * Only DisabledTemporarily yields a value. An until of 10:05 checked at 10:00 gives 5 minutes,
     * and an until already past gives null. The value is recomputed only when the component state
     * emits, not on a timer.
     */
    private fun InfotainmentComponent.EnabledState?.getRemainingMuteDuration(): Duration? =
        (this as? InfotainmentComponent.EnabledState.DisabledTemporarily)?.until
            ?.let { (it - Clock.System.now()) }
            ?.takeIf { it.isPositive() }

    /**
     * The entries update through the channel repository collector, not here.
     */
    fun onChannelSelected(channel: Channel) {
        infotainmentComponent.channelRepository.toggleChannelActive(channel)
    }

    /**
     * If not yet initialized, loading is shown at once. Later emissions from either collector then
     * overwrite it with the real loading state.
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
     * The consent preference is written before enable(). consentRequired and showOnboarding are
     * cleared here by hand because isConsentRequired and the onboarding use case are checked only
     * when the state is built.
     */
    fun onOnboardingFinished() {
        PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_enabled, true)
        PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_onboarding_finished, true)
        infotainmentComponent.enable()
        infotainmentComponent.channelRepository.enableAllChannels()
        _state.update { it.copy(showOnboarding = false, consentRequired = false) }
    }

    /**
     * The flag is persisted, so new instances also keep the dialog hidden until the quota stops
     * being exceeded.
     */
    fun onQuotaExceededDialogDismissed() {
        PreferenceDelegate.putBoolean(QUOTA_EXCEEDED_DIALOG_SEEN, true)
        _state.update { it.copy(showQuotaExceeded = false) }
    }

    /**
     * This does nothing when the component does not allow a purchase. Otherwise it opens the
     * selection and hides the quota dialog at the same time.
     */
    fun onPremiumClicked() {
        if (infotainmentComponent.state.value.canPurchasePremium) {
            _state.update { it.copy(showSubscriptionSelection = true, showQuotaExceeded = false) }
        }
    }

    fun onDismissSubscriptionSelection() {
        _state.update { it.copy(showSubscriptionSelection = false) }
    }


    /**
     * enabledState and muteDuration come back through the component state collector, as they do
     * for the other audio actions below.
     */
    fun onAudioOnClicked() {
        infotainmentComponent.enable()
    }

    fun onAudioOffClicked() {
        infotainmentComponent.disable()
    }

    fun onSuspendForDurationClicked(duration: Duration) {
        infotainmentComponent.disableTemporarily(duration)
    }

    fun onSuspendForSessionClicked() {
        infotainmentComponent.disableForSession()
    }

    /**
     * loading, enabledState, premiumLabel, canPurchasePremium, hasPremium and showQuotaExceeded
     * have no defaults, so every construction must supply them.
     */
    data class UiState(
        val initialized: Boolean = false,
        val loading: Boolean,
        val enabledState: InfotainmentComponent.EnabledState,
        val showAcknowledgementFailed: Boolean = false,
        val showSubscriptionSelection: Boolean = false,
        val premiumLabel: String?,
        val canPurchasePremium: Boolean,
        val hasPremium: Boolean,
        val showOnboarding: Boolean = false,
        val consentRequired: Boolean = false,
        val showQuotaExceeded: Boolean,
        val muteDuration: Duration? = null,
        val surveyAvailable: Boolean = false,
        val infoBanner: PaymentConfig.InfoBanner? = null,
        val info: Info? = null,
        val entries: List<Entry> = emptyList(),
        val bottomInfo: BottomInfo = BottomInfo.Player,
    ) {
        enum class Info {
            NO_CHANNEL_SELECTED
        }

        data class Entry(
            val channel: Channel,
            val enabled: Boolean
        )

        /**
         * This is chosen by getBottomInfo in the fixed priority Player, SoundDisabledWarning,
         * MediaVolumeTooLow, QuotaBar, with Player as the fallback.
         */
        sealed interface BottomInfo {
            data object Player : BottomInfo
            data class QuotaBar(val quota: Quota) : BottomInfo
            data object MediaVolumeTooLow : BottomInfo
            data object SoundDisabledWarning : BottomInfo
        }
    }
}
