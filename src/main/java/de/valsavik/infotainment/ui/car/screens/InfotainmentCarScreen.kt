/*
 * Builds the Android Auto list screen for the infotainment channels: an action strip with an
 * optional premium badge and an audio-state button, followed by sections for the channels, an
 * optional premium banner and a manual-playback toggle. The screen observes its own lifecycle.
 * onCreate stores an opened flag, sends a screen-view metric and launches a coroutine that fetches
 * channel images and calls invalidate, so the template is rebuilt using the cached bitmaps. The
 * repository, premium flag and enabled state are getters on the InfotainmentComponent, so each
 * template build reads the component's current values. Tapping the audio button pushes a
 * ListSelectionScreen whose four options follow the same order that getIndex returns.
 */
package de.valsavik.infotainment.ui.car.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SectionedItemList
import androidx.car.app.model.Template
import androidx.car.app.model.Toggle
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.showToast
import com.ellavio.blitzerde.androidauto.screen.misc.ListSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRow
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.asPx
import com.ellavio.blitzerde.shared.utils.withRoundedCorners
import dagger.hilt.android.EntryPointAccessors
import de.valsavik.infotainment.core.ChannelRepository
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.toBitmap
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

public class InfotainmentCarScreen(carContext: CarContext) :
    Screen(carContext),
    DefaultLifecycleObserver {
    /**
     * EntryPointAccessors.fromApplication resolves this interface against the application-level
     * graph, which lets this Screen reach the InfotainmentComponent without constructor injection.
     */
    public interface DriveCastScreenEntryPoint {
        public fun getInfotainmentComponent(): InfotainmentComponent
    }

    /**
     * The lookup runs on first access and is then cached for the lifetime of this screen instance.
     */
    private val entryPoint: DriveCastScreenEntryPoint by lazy {
        EntryPointAccessors.fromApplication(carContext, DriveCastScreenEntryPoint::class.java)
    }

    init {
        // Registering here is what causes the onCreate and onDestroy overrides below to be called
        // with the Screen's own lifecycle.
        lifecycle.addObserver(this)
    }

    /**
     * This is a getter, not a stored field, so every access asks the component again.
     */
    private val channelRepository: ChannelRepository
        get() = entryPoint.getInfotainmentComponent().channelRepository

    /**
     * The result is false when paymentConfig is null and when premiumAccess is null or false,
     * because only an exact true passes the comparison.
     */
    private val premium: Boolean
        get() = entryPoint.getInfotainmentComponent().state.value.paymentConfig?.premiumAccess == true

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // This flag is persisted through PreferenceDelegate each time the screen is created, not
        // only the first time.
        PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_opened_once, true)
        MetricDispatcher.screenView(SCREEN)

        // The coroutine runs in the screen's lifecycle scope, so it is cancelled when the
        // lifecycle is destroyed.
        lifecycle.coroutineScope.launch {
            updateChannelIcons()
        }
    }

    private suspend fun updateChannelIcons() {
        val imageIds = channelRepository.channels.mapNotNull { it.imageId }
        // Only refresh when at least one channel image is missing from the cache
        val needsRefresh = imageIds.any { entryPoint.getInfotainmentComponent().getImage(it) == null }
        if (!needsRefresh) {
            AppLogger.d { "All channel images are already in cache, no refresh needed." }
            return
        }
        // Once any image is missing, every image id is fetched again in sequence, including the
        // ones already cached. Each fetch is capped at 2 seconds, and a timeout just yields null
        // and moves on. With five images the loop can therefore take about ten seconds before
        // invalidate runs.
        imageIds.forEach { imageId ->
            AppLogger.d { "Refreshing channel image: $imageId" }
            withTimeoutOrNull(2.seconds) { entryPoint.getInfotainmentComponent().getOrFetchImage(imageId) }
        }
        // invalidate makes the host call onGetTemplate again, and getChannelIcon then finds the
        // fetched bytes through getImage.
        invalidate()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        MetricDispatcher.screenLeave(SCREEN)
    }

    /**
     * A new template is built on every call from the current state, so invalidate is enough to
     * reflect changes.
     */
    override fun onGetTemplate(): Template = defaultTemplate

    private val defaultTemplate: ListTemplate
        get() {
            val listTemplateBuilder: ListTemplate.Builder = ListTemplate.Builder()
                .setTitle(carContext.getString(R.string.drivecast_media_player_channel_name))
                .setHeaderAction(Action.BACK)

            val actionStripBuilder: ActionStrip.Builder = ActionStrip.Builder()

            // The badge is added before the audio button, so it comes first in the strip. Tapping
            // it only shows a toast.
            if (premium) {
                actionStripBuilder.addAction(
                    Action.Builder()
                        .setIcon(carContext.getCarIcon(R.drawable.ic_drivecast_premium, carContext.getColor(R.color.primary)))
                        .setOnClickListener {
                            carContext.showToast(carContext.getString(R.string.drivecast_car_premium_active))
                        }
                        .build(),
                )
            }

            actionStripBuilder.addAction(
                Action.Builder()
                    .setIcon(
                        carContext.getCarIcon(
                            when (entryPoint.getInfotainmentComponent().state.value.enabledState) {
                                InfotainmentComponent.EnabledState.DisabledForSession,
                                is InfotainmentComponent.EnabledState.DisabledTemporarily,
                                -> R.drawable.ic_drivecast_audio_disabled_temporarily

                                InfotainmentComponent.EnabledState.DisabledPermanently -> R.drawable.ic_drivecast_audio_disabled
                                InfotainmentComponent.EnabledState.Enabled -> R.drawable.ic_drivecast_audio_enabled
                            },
                        ),
                    ).apply {
                        // The action gets a text label next to its icon. The label is null only
                        // for a temporary disable with no end time, and then the button shows the
                        // icon alone.
                        getSnoozeDurationLabel()?.let {
                            setTitle(it)
                        }
                    }.setOnClickListener { showAudioSelection() }
                    .build(),
            )

            return listTemplateBuilder
                .setActionStrip(actionStripBuilder.build())
                .apply {
                    // Only the channel section is guarded. If building it throws, the error is
                    // logged, the section is left out, and the banner and playback sections still
                    // render.
                    runCatching { getChannelSection() }
                        .onFailure { AppLogger.e(it) }
                        .onSuccess { addSectionedList(it) }
                    // The banner section appears only when paymentConfig carries an infoBanner.
                    getPremiumSection()?.let { addSectionedList(it) }
                    addSectionedList(getPlaybackModeSection())
                }.build()
        }

    /**
     * The banner's message becomes the row title and its buttonText becomes the section header.
     */
    private fun getPremiumSection() =
        entryPoint.getInfotainmentComponent().state.value.paymentConfig?.infoBanner?.let { infoBanner ->
            SectionedItemList.create(
                ItemList.Builder()
                    .addItem(
                        Row.Builder()
                            .setTitle(infoBanner.message)
                            .addText(
                                carContext.getString(R.string.drivecast_car_premium_info),
                            ).setImage(
                                carContext.getCarIcon(
                                    R.drawable.ic_drivecast_premium,
                                    carContext.getColor(R.color.primary),
                                ),
                            ).build(),
                    ).build(),
                infoBanner.buttonText,
            )
        }

    /**
     * The toggle row is bound to the preference key. Its callback receives the new value, forwards
     * it to the component and sends a click metric whose selection is "manual" or "automatic".
     */
    private fun getPlaybackModeSection(): SectionedItemList =
        SectionedItemList.create(
            ItemList
                .Builder()
                .addToggleRow(
                    title = carContext.getString(R.string.drivecast_car_manual_playback),
                    preferenceKey = R.string.key_settings_drivecast_manual_playback,
                    text = carContext.getString(R.string.drivecast_playback_manual_description),
                ) { manual ->
                    entryPoint.getInfotainmentComponent().setManualPlayback(manual)
                    // The ternary is evaluated inside mapOf, so the metric records the value just
                    // chosen rather than the previous one.
                    MetricDispatcher.click(
                        SCREEN,
                        "audio_mode",
                        mapOf(
                            "selection" to
                                if (
                                    manual
                                ) {
                                    "manual"
                                } else {
                                    "automatic"
                                },
                        ),
                    )
                }.build(),
            carContext.getString(R.string.drivecast_car_playback_behavior),
        )

    private fun getChannelSection(): SectionedItemList =
        SectionedItemList.create(
            ItemList
                .Builder()
                .apply {
                    getChannelRows().forEach { addItem(it) }
                }.build(),
            carContext.getString(R.string.drivecast_car_channels),
        )

    /**
     * isActive is read once for each channel while the template is built. The switch shows that
     * snapshot until the next invalidate.
     */
    private fun getChannelRows(): List<Row> =
        channelRepository.channels.map { channel ->
            val active = channelRepository.isActive(channel.id)
            Row
                .Builder()
                .setTitle(channel.name)
                .apply {
                    channel.summary?.let { addText(it) }
                }.setImage(carContext.getChannelIcon(channel.imageId))
                .apply {
                    // Available channels get a switch. Unavailable ones are disabled and show a
                    // premium icon action with no click listener instead.
                    if (channel.available) {
                        setToggle(
                            Toggle
                                .Builder { isChecked ->
                                    MetricDispatcher.click(SCREEN, "channel_toggle", mapOf("channelId" to channel.id, "active" to isChecked))
                                    // The state change is delegated to toggleChannelActive, which
                                    // is passed the whole channel. isChecked is only reported in
                                    // the metric.
                                    channelRepository.toggleChannelActive(channel)
                                }.setChecked(active)
                                .build(),
                        )
                    } else {
                        setEnabled(false)
                        addAction(
                            Action
                                .Builder()
                                .setIcon(carContext.getCarIcon(R.drawable.ic_drivecast_premium, carContext.getColor(R.color.primary)))
                                .build(),
                        )
                    }
                }.build()
        }

    private fun showAudioSelection() {
        // The state is captured before the options are built, so the pushed screen highlights the
        // option that was current when it opened.
        val enabledState = entryPoint.getInfotainmentComponent().state.value.enabledState
        val options =
            listOf(
                ListSelectionScreen.Option(
                    carContext.getString(R.string.drivecast_audio_on),
                    onClick = {
                        MetricDispatcher.click(SCREEN, "audio_on")
                        entryPoint.getInfotainmentComponent().enable()
                    },
                ),
                ListSelectionScreen.Option(
                    carContext.getString(R.string.drivecast_car_snooze, 30),
                    onClick = {
                        MetricDispatcher.click(SCREEN, "audio_disable_temporarily")
                        entryPoint.getInfotainmentComponent().disableTemporarily()
                    },
                ),
                ListSelectionScreen.Option(
                    carContext.getString(R.string.drivecast_car_until_restart),
                    onClick = {
                        MetricDispatcher.click(SCREEN, "audio_disable_session")
                        entryPoint.getInfotainmentComponent().disableForSession()
                    },
                ),
                ListSelectionScreen.Option(
                    carContext.getString(R.string.drivecast_audio_off),
                    onClick = {
                        MetricDispatcher.click(SCREEN, "audio_disable")
                        entryPoint.getInfotainmentComponent().disable()
                    },
                ),
            )
        // toSet on a list keeps insertion order, so the option positions match the indexes from
        // getIndex.
        screenManager.push(
            ListSelectionScreen(
                carContext = carContext,
                title = carContext.getString(R.string.drivecast_audio),
                selectedIndex = getIndex(enabledState),
                options = options.toSet(),
            ),
        )
    }

    /**
     * Returns the title for the audio button. Three states map to fixed strings, and a temporary
     * disable maps to its remaining time.
     */
    private fun getSnoozeDurationLabel(): String? {
        when (val enabledState = entryPoint.getInfotainmentComponent().state.value.enabledState) {
            InfotainmentComponent.EnabledState.Enabled -> return carContext.getString(R.string.drivecast_audio_on)
            InfotainmentComponent.EnabledState.DisabledPermanently -> return carContext.getString(R.string.drivecast_audio_off)
            InfotainmentComponent.EnabledState.DisabledForSession -> return carContext.getString(R.string.drivecast_car_audio_off_until_restart)
            is InfotainmentComponent.EnabledState.DisabledTemporarily -> {
                // A temporary disable without an end time yields null, so the button gets no
                // title.
                val until = enabledState.until
                    ?: return null
                // The remaining time is the gap between the end time and now. For example, an end
                // time 12.5 minutes ahead gives 12 whole minutes. An end time already passed fails
                // isPositive, becomes null, and is formatted as 0.
                val duration = (until - Clock.System.now()).takeIf { it.isPositive() }
                return carContext.getString(
                    R.string.drivecast_car_snooze_label,
                    duration?.inWholeMinutes?.toInt() ?: 0,
                )
            }
        }
    }

    /**
     * These indexes must stay in step with the order of the options in showAudioSelection: on,
     * snooze, until restart, off.
     */
    private fun getIndex(enabledState: InfotainmentComponent.EnabledState): Int =
        when (enabledState) {
            InfotainmentComponent.EnabledState.Enabled -> 0
            is InfotainmentComponent.EnabledState.DisabledTemporarily -> 1
            InfotainmentComponent.EnabledState.DisabledForSession -> 2
            InfotainmentComponent.EnabledState.DisabledPermanently -> 3
        }

    /**
     * A null image id goes straight to the placeholder icon.
     */
    private fun CarContext.getChannelIcon(imageId: String?): CarIcon {
        if (imageId == null) {
            return getCarIcon(R.drawable.ic_android_auto_drivecast_channel_placeholder)
        }
        // runBlocking blocks the calling thread until getImage returns, the same call
        // updateChannelIcons uses to decide whether a refetch is needed.
        val bytes = runBlocking { entryPoint.getInfotainmentComponent().getImage(imageId) }

        // The bytes are turned into a bitmap, and its corners are rounded with a 64 value
        // converted through asPx for this context. Null bytes or a null bitmap make the whole
        // chain null.
        val icon =
            bytes
                ?.toBitmap()
                ?.withRoundedCorners(64f.asPx(this).toFloat())
                ?.let {
                    CarIcon
                        .Builder(
                            IconCompat
                                .createWithBitmap(it),
                        ).build()
                }

        // The placeholder covers any case where no bitmap icon could be built.
        return icon ?: getCarIcon(R.drawable.ic_android_auto_drivecast_channel_placeholder)
    }

    private companion object {
        /**
         * This single name tags every screen-view, leave and click metric that this screen sends.
         */
        const val SCREEN: String = "InfotainmentCarScreen"
    }
}
