/*
 * Runs the DriveCast screen view models against a local DriveCastBackend and a component built per
 * test with a silent player and in-memory channel storage. Backend state can be seeded per
 * instance id before the component is created. Waits poll flows or the view model scope until a
 * condition holds. Dialog tests instead recreate a plain FragmentActivity and look the fragment up
 * by tag. After each test, tearDown cancels the collector scope and closes the backend.
 */
package de.valsavik.infotainment.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase
import com.ellavio.blitzerde.shared.audio.usecase.ObserveStreamMutedUseCase
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.usePreferencesOf
import de.valsavik.infotainment.ui.billing.IsPurchaseAcknowledgementRequiredUseCase
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel
import de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import dagger.Lazy
import de.valsavik.infotainment.backend.DriveCastBackend
import de.valsavik.infotainment.core.ActiveChannelStorage
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.ResourcePlayer
import de.valsavik.infotainment.core.SettingsStorage
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.core.model.DurationInfo
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator
import de.valsavik.infotainment.core.playback.ManualPlaybackHandler
import de.valsavik.infotainment.ui.billing.BillingRepository
import de.valsavik.infotainment.ui.composables.ComposeSelectionDialog
import de.valsavik.infotainment.ui.billing.PlayStoreBillingManager
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel.PurchaseEvent
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * In the DriveCast sheet: the channels and the history show what the backend holds, a
 * finished onboarding stays finished, and a premium purchase started from the subscription screen
 * ends unpaid without a Play Store.
 */
@RunWith(RobolectricTestRunner::class)
class DriveCastScreensTest {

    /** Answers over HTTPS for the host name the app uses (stubs/servers/hosts), on a free port. */
    private val backend = DriveCastBackend().start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = usePreferencesOf(context)
    /**
     * One id per test is shared by the component config and the instance id provider, so state
     * seeded with backend.instance(instanceId) is the state the component sees.
     */
    private val instanceId = "instance-${System.nanoTime()}"
    /**
     * Always returns the same id; reset has no effect.
     */
    private val instanceIds = object : InstanceIdProvider {
        override fun getInstanceId() = instanceId
        override fun reset() = Unit
    }
    /**
     * Kept as a field so a test can read back which channel ids the component stored.
     */
    private val channelStorage = object : ActiveChannelStorage {
        private var ids = emptyList<String>()
        override fun getActiveChannelIds() = ids
        override fun updateActiveChannelIds(channelIds: List<String>) {
            ids = channelIds
        }
    }
    /**
     * Collects view model flows; cancelled in tearDown so collectors do not outlive the test.
     */
    private val scope = MainScope()

    @After
    fun tearDown() {
        scope.cancel()
        backend.close()
    }

    @Test
    fun channelAndHistoryShowWhatTheBackendHolds() {
        // Seeds a completed playback of res-dom for this instance before the component exists, so
        // the history screen has exactly one entry to show.
        backend.instance(instanceId).completed += "res-dom" to Instant.now()
        val component = initializedComponent()

        val channel = ChannelScreenViewModel(component).apply { onLoadChannel("history") }
        awaitOnMainLooper(Duration.ofMillis(20)) { channel.state.value is ChannelScreenViewModel.UiState.Presenting }
        val presenting = channel.state.value as ChannelScreenViewModel.UiState.Presenting
        assertEquals("Local History", presenting.channel.name)
        assertEquals("The old cathedral", presenting.sampleResource?.title)

        val history = HistoryScreenViewModel(component).apply { refreshHistory() }
        // The safe cast keeps the condition false, instead of throwing, while the state is still
        // another UiState.
        awaitOnMainLooper(Duration.ofMillis(20)) { (history.state.value as? HistoryScreenViewModel.UiState.Presenting)?.history?.isNotEmpty() == true }
        val entry = (history.state.value as HistoryScreenViewModel.UiState.Presenting).history.single()
        assertEquals("res-dom", entry.id)
        assertEquals("The old cathedral", entry.title)
        assertEquals("Local History", entry.subtitle)
    }

    @Test
    fun aChannelPickedWhileAnotherLoadsStaysShown() {
        val component = initializedComponent()
        val channel = ChannelScreenViewModel(component).apply { onLoadChannel("nature") }
        awaitOnMainLooper(Duration.ofMillis(20)) { channel.state.value is ChannelScreenViewModel.UiState.Presenting }

        // the history sample is still being fetched when nature, whose sample is known, is picked again
        channel.onLoadChannel("history")
        // Nature is picked again right after history; the final state must show Nature even if the
        // history fetch finishes later.
        channel.onLoadChannel("nature")
        // No child jobs left in the view model scope means every load started by the picks has
        // completed or been cancelled, so the state checked next is final.
        awaitOnMainLooper(Duration.ofMillis(20)) { channel.viewModelScope.coroutineContext.job.children.none() }

        assertEquals("Nature", (channel.state.value as ChannelScreenViewModel.UiState.Presenting).channel.name)
    }

    @Test
    fun aResourcePickedWhileAnotherLoadsStaysShown() {
        val component = initializedComponent()
        val resource = ResourceScreenViewModel(component).apply { onLoadResource("res-river") }
        awaitOnMainLooper(Duration.ofMillis(20)) { resource.state.value is ResourceScreenViewModel.UiState.Presenting }

        // res-dom and then res-river are picked in quick succession, and the resource shown at the
        // end must be the last one picked.
        resource.onLoadResource("res-dom")
        resource.onLoadResource("res-river")
        awaitOnMainLooper(Duration.ofMillis(20)) { resource.viewModelScope.coroutineContext.job.children.none() }

        assertEquals("The river bend", (resource.state.value as? ResourceScreenViewModel.UiState.Presenting)?.resource?.title)
    }

    @Test
    fun mainSheetListsTheChannelsAndPickingOneTurnsItOn() {
        val component = initializedComponent()
        // The manager sits behind a dagger Lazy lambda, so a PlayStoreBillingManager is only built
        // when get is called.
        val billing = BillingRepository(Lazy { PlayStoreBillingManager(context, instanceIds) }, component)
        // A factory rather than one model, so the onboarding check can build a second, fresh sheet
        // model over the same component.
        val mainSheet = { InfotainmentScreenViewModel(
            infotainmentFeatureHandler = object : InfotainmentFeatureHandler {
                // The feature handler reports the feature as available and on, and its validation
                // does nothing.
                override val state = MutableStateFlow(true)
                override val available = true
                override fun validateAvailabilityAndInitialize() = Unit
            },
            infotainmentComponent = component,
            shouldShowOnboardingUseCase = ShouldShowOnboardingUseCase(),
            isPurchaseAcknowledgementRequiredUseCase = IsPurchaseAcknowledgementRequiredUseCase(billing),
            isVolumeTooLowForDriveCastUseCase = IsVolumeTooLowForDriveCastUseCase(IsStreamMutedUseCase(context), NoCarSession),
            observeStreamMutedUseCase = ObserveStreamMutedUseCase(context),
            billingRepository = billing,
            carSessionState = NoCarSession,
        ) }
        val model = mainSheet()
        awaitOnMainLooper(Duration.ofMillis(20)) { model.state.value.entries.size == 2 }
        // Both channels start disabled because channelStorage starts empty and nothing here
        // enables channels.
        assertEquals(listOf("Local History" to false, "Nature" to false), model.state.value.entries.map { it.channel.name to it.enabled })

        // Selecting the first entry must store only its id, history, and leave Nature off.
        model.onChannelSelected(model.state.value.entries.first().channel)
        awaitOnMainLooper(Duration.ofMillis(20)) { model.state.value.entries.first().enabled }

        assertEquals(listOf("history"), channelStorage.getActiveChannelIds())
        assertFalse(model.state.value.entries.last().enabled)

        // the onboarding, once finished, does not come back when the sheet is opened again
        assertTrue(model.state.value.showOnboarding)
        // The check goes through a new model from mainSheet, so the finished flag has to be kept
        // outside the first model.
        model.onOnboardingFinished()
        assertFalse(mainSheet().state.value.showOnboarding)
    }

    @Test
    fun purchaseWithoutPlayStoreEndsUnpaid() {
        val component = initializedComponent()
        val billing = BillingRepository(Lazy { PlayStoreBillingManager(context, instanceIds) }, component)
        val model = SubscriptionSelectionScreenViewModel(billing, component)
        val events = CopyOnWriteArrayList<PurchaseEvent>()
        // Collection starts before the click, so events emitted by the purchase attempt are
        // recorded in the thread-safe list.
        scope.launch { model.purchaseEvent.collect { events += it } }
        // monthly is the selected package before any user choice.
        assertEquals("monthly", model.state.value.selectedPackageId)

        // The purchase flow takes an Activity, so a set-up Robolectric activity is passed in.
        model.onPackagePurchaseClicked(Robolectric.buildActivity(Activity::class.java).setup().get())
        awaitOnMainLooper(Duration.ofMillis(20)) { events.isNotEmpty() }

        assertTrue(events.single() is PurchaseEvent.Error)
        assertFalse(component.state.value.premiumAccess)
        // No verify-purchase request reached the backend, so the purchase failed before any token
        // was sent for verification.
        assertTrue(backend.received.none { it.path.contains("verify-purchase") })
    }

    @Test
    fun disableSurveyStaysOpenWhenTheScreenRotates() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Idling the main looper lets the fragment transaction run before the activity is
        // recreated.
        DisableReasonDialog.show(screen.get().supportFragmentManager) {}
        shadowOf(Looper.getMainLooper()).idle()

        // recreate destroys and rebuilds the activity, so the dialog can only be found afterwards
        // if the fragment manager restored it.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("DisableReasonDialog") is DisableReasonDialog)
    }

    @Test
    fun selectionDialogSurvivesTheScreenBeingRecreated() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Shown with a title, two options and an empty selection callback; idling commits it
        // before recreation.
        ComposeSelectionDialog.show(screen.get().supportFragmentManager, "QuickPollDialog", "Poll", listOf("Yes", "No")) {}
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("ComposeSelectionDialog") is ComposeSelectionDialog)
    }

    /**
     * Built like the component tests' helper, but with the shared instance id and channelStorage,
     * a validator that always allows, and no channels enabled after initialization.
     */
    private fun initializedComponent(): InfotainmentComponent {
        val component = InfotainmentComponent.create(
            resourcePlayer = SilentPlayer,
            config = InfotainmentComponent.Config(
                applicationId = "de.lordetor.plus",
                instanceId = instanceId,
                versionName = "4.6.58",
                versionCode = 681,
                osVersion = "15",
                url = backend.baseUrl,
                credentials = Credentials("YOUR_DRIVECAST_USERNAME", "YOUR_DRIVECAST_PASSWORD"),
            ),
            locale = { "de" },
            carConnected = { false },
            carSessionActive = { false },
            customHeaders = { emptyMap() },
            manualPlaybackHandler = NoManualPlayback,
            externalPlaybackValidator = { ExternalPlaybackValidator.Result.Allow },
            activeChannelStorage = channelStorage,
            settingsStorage = object : SettingsStorage {
                override var permanentlyDisabled = false
            },
        )
        component.initialize()
        awaitOnMainLooper(Duration.ofMillis(20)) { component.state.value.initialized }
        return component
    }

    /**
     * A car session that is never active, used both by the volume use case and by the sheet model.
     */
    private object NoCarSession : CarSessionState {
        override val state = MutableStateFlow(false)
    }

    /** Nothing is played in these tests. */
    private object SilentPlayer : ResourcePlayer {
        override fun getCurrentDurationInfo(): DurationInfo? = null
        override fun playResource(trackInfo: TrackInfo) = Unit
        override fun pausePlayback() = Unit
        override fun resumePlayback() = Unit
        override fun stopPlayback() = Unit
        override fun seekTo(positionMs: Long) = Unit
        override fun addEventListener(listener: ResourcePlayer.EventListener) = Unit
        override fun removeEventListener(listener: ResourcePlayer.EventListener) = Unit
        override fun setHeader(header: Map<String, String>) = Unit
    }

    /**
     * Ignores manual playback requests without calling either callback.
     */
    private object NoManualPlayback : ManualPlaybackHandler {
        override suspend fun showManualPlaybackRequest(
            manualPlaybackRequest: ManualPlaybackHandler.ManualPlaybackRequest,
            onGranted: () -> Unit,
            onDeclined: () -> Unit,
        ) = Unit

        override fun dismissManualPlaybackRequest() = Unit
    }
}
