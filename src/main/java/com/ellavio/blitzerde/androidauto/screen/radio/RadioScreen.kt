/*
 * Lets the driver set up the radio stream: the channel, an auto-start delay or off, and a map UI
 * toggle stored under a preference key. Dependencies come from a Hilt entry point on the singleton
 * component, fetched on first use. The channel and delay rows each push a ListSelectionScreen with
 * the current choice preselected. The option callbacks write straight into the providers. Row
 * texts read the providers whenever onGetTemplate builds the list, and picking a new channel while
 * the player is playing restarts it on that channel's URL.
 */
package com.ellavio.blitzerde.androidauto.screen.radio

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.lifecycleScope
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.screen.misc.ListSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRow
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamSelection
import com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider
import com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import com.ellavio.blitzerde.androidauto.R as AndroidAutoR

class RadioScreen(carContext: CarContext) : Screen(carContext) {
    /**
     * Resolved once, on first access, from the application's component, since the screen itself is
     * not injected.
     */
    private val entryPoint: RadioScreenEntryPoint by lazy {
        EntryPointAccessors.fromApplication(carContext, RadioScreenEntryPoint::class.java)
    }

    /**
     * A getter rather than a stored value, so each use goes back through the entry point.
     */
    private val radioStreamPlayer: RadioStreamPlayer
        get() = entryPoint.radioStreamPlayer
    private val selectedStreamUrlProvider: SelectedStreamUrlProvider
        get() = entryPoint.selectedStreamUrlProvider

    /**
     * The first row is informational only, with no listener. The channel and auto-start rows show
     * the current provider values and open selection screens. The toggle row is bound to the radio
     * map UI preference key.
     */
    override fun onGetTemplate(): Template =
        ListTemplate.Builder()
            .setTitle(getString(R.string.settings_radio_stream_title))
            .setHeaderAction(Action.BACK)
            .setActionStrip(backToRootAction())
            .setSingleList(
                ItemList.Builder()
                    .addItem(
                        Row.Builder()
                            .setTitle(carContext.getString(R.string.android_auto_radio_info_title))
                            .addText(carContext.getString(R.string.android_auto_radio_info_content))
                            .setBrowsable(false)
                            .build(),
                    )
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_radio_stream_channel_title))
                            .addText(selectedStreamUrlProvider.selectedStream.label)
                            .setOnClickListener(::showChannelSelection)
                            .setBrowsable(true)
                            .build(),
                    )
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_radio_stream_auto_start_title))
                            .addText(getAutoStartDescription())
                            .setOnClickListener(::showAutoStartDelaySelection)
                            .setBrowsable(true)
                            .build(),
                    )
                    .addToggleRow(
                        title = getString(AndroidAutoR.string.android_auto_radio_show_map_ui),
                        preferenceKey = R.string.key_settings_radio_show_map_ui,
                    )
                    .build(),
            )
            .build()

    private fun showChannelSelection() {
        val selectedStream = selectedStreamUrlProvider.selectedStream
        // The channel order here sets both the option order and the preselected index; indexOf
        // yields -1 if the stored stream is not one of these four.
        val channels = listOf(RadioStreamSelection.AUTO, RadioStreamSelection.MUSIK, RadioStreamSelection.WORT, RadioStreamSelection.GEWANDHAUSRADIO)
        // The options are collected with toSet, which in Kotlin keeps insertion order, so indices
        // still line up with the channels list.
        screenManager.push(
            ListSelectionScreen(
                carContext = carContext,
                title = getString(R.string.settings_radio_stream_channel_title),
                selectedIndex = channels.indexOf(selectedStream),
                options =
                    channels
                        .map { channel ->
                            ListSelectionScreen.Option(title = channel.label, text = channel.subtitle, iconRes = channel.iconRes, onClick = { onChannelSelected(channel) })
                        }.toSet(),
            ),
        )
    }

    private fun onChannelSelected(radioStreamSelection: RadioStreamSelection) {
        // The choice is always stored; playback is touched only if the player is already playing,
        // so a stopped player stays stopped.
        selectedStreamUrlProvider.selectedStream = radioStreamSelection
        if (radioStreamPlayer.playing) {
            // start is called inside the screen's lifecycleScope coroutine, so it is tied to this
            // screen's lifecycle.
            lifecycleScope.launch {
                radioStreamPlayer.start(url = radioStreamSelection.url)
            }
        }
    }

    private fun showAutoStartDelaySelection() {
        // Delay values are whole seconds from a resource array, and each maps to one option in the
        // same order.
        val delayOptions = carContext.resources.getIntArray(R.array.radio_stream_startup_delay_seconds).toMutableList()
        val options =
            delayOptions
                .map { delaySeconds ->
                    ListSelectionScreen.Option(
                        title = getAutoStartDescription(delaySeconds.seconds),
                        onClick = {
                            entryPoint.startDelayProvider.startDelay = delaySeconds.seconds
                        },
                    )
                }.toMutableList()
        // Off is appended after all delay options, so its index is always options.lastIndex, which
        // the fallback below relies on.
        options.add(
            ListSelectionScreen.Option(
                title = carContext.getString(R.string.off),
                onClick = {
                    entryPoint.startDelayProvider.startDelay = null
                },
            ),
        )

        // Example: with seconds array [5, 10, 30] and a stored delay of 10s, indexOfFirst gives 1.
        // With no delay stored (null), the index is lastIndex 3, the Off entry. A stored delay
        // missing from the array gives -1.
        val selectedIndex =
            entryPoint.startDelayProvider.startDelay?.let { selected ->
                delayOptions.indexOfFirst { it.seconds == selected }
            } ?: options.lastIndex
        screenManager.push(
            ListSelectionScreen(
                carContext = carContext,
                title = getString(R.string.settings_radio_stream_auto_start_title),
                selectedIndex = selectedIndex,
                options = options.toSet(),
            ),
        )
    }

    /**
     * The default argument is evaluated at each call, so the row shows the stored delay, while the
     * selection screen passes each option's own duration to label it.
     */
    private fun getAutoStartDescription(duration: Duration? = entryPoint.startDelayProvider.startDelay) = entryPoint.startDelayProvider.getStartDelayLabel(carContext, duration)

    /**
     * Exposes the three app-wide bindings this screen uses; EntryPointAccessors.fromApplication
     * requires it to be installed in SingletonComponent.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RadioScreenEntryPoint {
        val radioStreamPlayer: RadioStreamPlayer

        val selectedStreamUrlProvider: SelectedStreamUrlProvider

        val startDelayProvider: StartDelayProvider
    }
}
