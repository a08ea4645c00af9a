/*
 * Builds the Android Auto list screen for DriveCast. It shows channel rows with toggles, an
 * optional premium info section and a playback-mode toggle, under an action strip with a premium
 * badge and an audio-state button. Dependencies are fetched lazily from a Hilt entry point on the
 * application. On create, the screen launches a coroutine that downloads channel images and then
 * calls invalidate, so the next onGetTemplate pass finds the bitmaps in the cache. The audio
 * button pushes a ListSelectionScreen whose options switch InfotainmentComponent between enabled,
 * snoozed, session-off and off.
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
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import de.valsavik.infotainment.core.ChannelRepository
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.InfotainmentComponent.EnabledState
import de.valsavik.infotainment.ui.CachingImageLoader
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.toBitmap
import de.valsavik.infotainment.ui.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.usecases.ShouldShowAutoplayNotificationUseCase
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Registers itself as an observer of its own lifecycle, so onCreate and onDestroy here run on the
 * screen's lifecycle events.
 */
class DriveCastScreen(
	carContext: CarContext,
) : Screen(carContext), DefaultLifecycleObserver {
	/**
	 * Lazy, so the entry point is resolved from carContext on first use rather than during
	 * construction.
	 */
	private val entryPoint: DriveCastScreenEntryPoint by lazy {
		EntryPointAccessors.fromApplication<DriveCastScreenEntryPoint>(this.carContext)
	}
	private val channelRepository: ChannelRepository
		get() = entryPoint.infotainmentComponent.channelRepository

	/**
	 * Re-read from the current state on every call, so each template rebuild sees the latest
	 * payment config. A missing paymentConfig or premiumAccess counts as false.
	 */
	private val premium: Boolean
		get() = entryPoint.infotainmentComponent.state.value
			.paymentConfig
			?.premiumAccess
			?: false

	init {
		lifecycle.addObserver(this)
	}

	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
		// Persists that the DriveCast screen has been opened at least once.
		PreferenceDelegate.putBoolean(R.string.key_setting_drivecast_opened_once, true)
		MetricDispatcher.increaseMetric("car.view.main")
		// The lifecycle coroutine scope cancels the image refresh if the screen is destroyed
		// first.
		lifecycle.coroutineScope.launch { updateChannelIcons() }
	}

	private suspend fun updateChannelIcons() {
		val imageIds = entryPoint.infotainmentComponent.channelRepository.channels.mapNotNull { it.imageId }
		// If even one image is missing, the loop below refetches every image id, not only the
		// missing ones.
		val needsRefresh = imageIds.any { !entryPoint.cachingImageLoader.isInCache(it) }
		if (!needsRefresh) {
			AppLogger.d { "All channel images are already in cache, no refresh needed." }
			return
		}
		imageIds.forEach { imageId ->
			AppLogger.d { "Refreshing channel image: $imageId" }
			// Fetches run one after another, each capped at 2 seconds. A timeout yields null and
			// the loop moves on, so five slow ids can take up to about 10 seconds.
			withTimeoutOrNull(2.seconds) { entryPoint.cachingImageLoader.getOrFetchImage(imageId) }
		}
		// Forces onGetTemplate to run again, and getChannelIcon then reads the newly cached
		// bitmaps.
		invalidate()
	}

	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)
		MetricDispatcher.increaseMetric("car.view.main.close")
	}

	override fun onGetTemplate(): Template = getDefaultTemplate()

	private fun getDefaultTemplate(): ListTemplate =
		ListTemplate
			.Builder()
			.setTitle("DriveCast BETA")
			.setHeaderAction(Action.BACK)
			.setActionStrip(
				ActionStrip
					.Builder()
					.apply {
						// The premium badge appears only with premium access, and its click just
						// shows a toast.
						if (premium) {
							addAction(
								Action
									.Builder()
									.setIcon(
										carContext.getCarIcon(
											R.drawable.ic_drivecast_premium,
											carContext.getColor(R.color.primary),
										),
									).setOnClickListener {
										carContext.showToast("DriveCast Premium ist aktiv")
									}.build(),
							)
						}
					}.addAction(
						Action
							.Builder()
							.setIcon(
								carContext.getCarIcon(
									if (entryPoint.infotainmentComponent.enabled) {
										R.drawable.ic_android_auto_drivecast_audio_enabled
									} else {
										R.drawable.ic_android_auto_drivecast_audio_disabled
									},
								),
							).apply {
								// A null label leaves the audio action without a title and shows
								// only the icon.
								getSnoozeDurationLabel()?.let { setTitle(it) }
							}.setOnClickListener {
								MetricDispatcher.increaseMetric("car.click.button.audio")
								showAudioSelection()
							}.build(),
					).build(),
			).apply {
				// If building the channel section fails, the error is logged and the section is
				// left out, so the premium and playback sections still render.
				runCatching { getChannelSection() }
					.onFailure { AppLogger.e(it) }
					.getOrNull()
					?.let { addSectionedList(it) }
				getPremiumSection()?.let { addSectionedList(it) }
				addSectionedList(getPlaybackModeSection())
			}.build()

	/**
	 * Returns null when there is no info banner, so the caller adds no premium section. The
	 * banner's buttonText serves as the section header.
	 */
	private fun getPremiumSection(): SectionedItemList? {
		val infoBanner =
			entryPoint.infotainmentComponent.state.value
				.paymentConfig
				?.infoBanner
				?: return null
		return SectionedItemList.create(
			ItemList
				.Builder()
				.addItem(
					Row
						.Builder()
						.setTitle(infoBanner.message)
						.addText("Öffne DriveCast in der App auf deinem Smartphone, um mehr zu erfahren.")
						.setImage(
							carContext.getCarIcon(
								R.drawable.ic_drivecast_premium,
								carContext.getColor(R.color.primary),
							),
						).build(),
				).build(),
			infoBanner.buttonText,
		)
	}

	private fun getPlaybackModeSection(): SectionedItemList {
		val section =
			ItemList
				.Builder()
				.addToggleRow(
					"Manuelles Abspielen",
					R.string.key_setting_drivecast_manual_playback,
					"Beiträge werden nur nach manueller Bestätigung abgespielt.",
				) { isManual ->
					entryPoint.infotainmentComponent.setManualPlayback(isManual)
					// The metric label comes from the stored preference, not from isManual. A
					// false preference reports "automatic", a true one "manual".
					MetricDispatcher.increaseMetric(
						"car.click.button.playback.mode",
						"selection" to
							if (!PreferenceDelegate.getBoolean(
									R.string.key_setting_drivecast_manual_playback,
								)
							) {
								"automatic"
							} else {
								"manual"
							},
					)
				}.build()

		return SectionedItemList.create(section, "Abspielverhalten")
	}

	private fun getChannelSection(): SectionedItemList =
		SectionedItemList.create(
			ItemList
				.Builder()
				.apply {
					getChannelRows().forEach { addItem(it) }
					// The autoplay hint row is appended after all channel rows, only when the use
					// case returns true.
					if (entryPoint.shouldShowAutoplayNotificationUseCase.invoke()) {
						addItem(
							Row
								.Builder()
								.setTitle("Hinweis")
								.addText(
									"Beiträge aus aktivierten Channels werden automatisch bei der Fahrt abgespielt",
								).build(),
						)
					}
				}.build(),
			"Kanäle",
		)

	/**
	 * Produces one row per channel in repository order. Available channels get a toggle preset
	 * from isActive. Unavailable ones get a "(Premium)" title prefix, a disabled row and a premium
	 * icon action with no click listener.
	 */
	private fun getChannelRows(): List<Row> {
		val channels = channelRepository.channels

		return channels.map { channel ->
			val active = channelRepository.isActive(channel.id)

			val title = if (channel.available) channel.name else "(Premium) ${channel.name}"

			val builder =
				Row
					.Builder()
					.setTitle(title)
			channel.summary?.let { builder.addText(it) }
			builder.setImage(getChannelIcon(carContext, channel.imageId))

			if (channel.available) {
				builder.setToggle(
					Toggle
						.Builder { checked ->
							MetricDispatcher.increaseMetric(
								"car.click.button.channel.state",
								"channelId" to channel.id,
								"active" to checked,
							)
							// The repository flips the channel's state itself. The checked value
							// from the toggle goes only into the metric.
							channelRepository.toggleChannelActive(channel)
						}.setChecked(active)
						.build(),
				)
			} else {
				builder.setEnabled(false)
				builder.addAction(
					Action
						.Builder()
						.setIcon(
							carContext.getCarIcon(
								R.drawable.ic_drivecast_premium,
								carContext.getColor(R.color.primary),
							),
						).build(),
				)
			}

			builder.build()
		}
	}

	private fun showAudioSelection() {
		val state =
			entryPoint.infotainmentComponent.state.value
				.enabledState

		// The order of these options must match the indices returned by getIndex: 0 on, 1 snooze,
		// 2 session, 3 off.
		val options =
			listOf(
				ListSelectionScreen.Option("An") {
					MetricDispatcher.increaseMetric("car.click.dialog.audio.on")
					entryPoint.infotainmentComponent.enable()
				},
				ListSelectionScreen.Option("Schlummern für 30 Minuten") {
					MetricDispatcher.increaseMetric("car.click.dialog.audio.off.snooze")
					entryPoint.infotainmentComponent.disableTemporarily()
				},
				ListSelectionScreen.Option("Bis zum App-Neustart") {
					MetricDispatcher.increaseMetric("car.click.dialog.audio.off.session")
					entryPoint.infotainmentComponent.disableForSession()
				},
				ListSelectionScreen.Option("Aus") {
					MetricDispatcher.increaseMetric("car.click.dialog.audio.off")
					entryPoint.infotainmentComponent.disable()
				},
			)
		MetricDispatcher.increaseMetric("car.view.dialog.audio")
		// The current enabled state picks the preselected option through getIndex.
		screenManager.push(ListSelectionScreen(carContext, "Audio", getIndex(state), options.toSet()))
	}

	private fun getSnoozeDurationLabel(): String? =
		when (
			val state =
				entryPoint.infotainmentComponent.state.value
					.enabledState
		) {
			EnabledState.Enabled -> "An"
			EnabledState.DisabledPermanently -> "Aus"
			EnabledState.DisabledForSession -> "Aus bis App-Neustart"
			is EnabledState.DisabledTemporarily -> {
				// A temporary disable without an end time produces no label.
				val until = state.until ?: return null
				val duration: Duration = until - Clock.System.now()
				// Remaining time is floored to whole minutes and clamped at zero. For example, 12
				// min 40 s left gives "12 Min", and an already passed end time gives "0 Min".
				val minutes = if (duration.isPositive()) duration.inWholeMinutes else 0L
				"$minutes Min"
			}

			else -> null
		}

	/**
	 * Maps each enabled state to its option position in showAudioSelection. Every
	 * DisabledTemporarily instance maps to 1, whatever its end time.
	 */
	private fun getIndex(state: InfotainmentComponent.EnabledState): Int =
		when (state) {
			EnabledState.Enabled -> 0
			is EnabledState.DisabledTemporarily -> 1
			EnabledState.DisabledForSession -> 2
			EnabledState.DisabledPermanently -> 3
		}

	private fun getChannelIcon(
		carContext: CarContext,
		imageId: String?,
	): CarIcon {
		// The placeholder icon is used both for channels without an image id and for cache misses
		// or failed bitmap conversion.
		if (imageId == null) {
			return carContext.getCarIcon(R.drawable.ic_android_auto_drivecast_channel_placeholder)
		}

		// Only reads the local cache; images are fetched in updateChannelIcons
		val channelImage = runBlocking { entryPoint.cachingImageLoader.getImageFromCache(imageId) }
		// Corner radius is 64 converted with asPx for this car context, then passed as a float to
		// withRoundedCorners.
		val bitmap =
			channelImage
				?.toBitmap()
				?.withRoundedCorners(64f.asPx(carContext).toFloat())
		if (bitmap == null) {
			return carContext.getCarIcon(R.drawable.ic_android_auto_drivecast_channel_placeholder)
		}

		return CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()
	}

	/**
	 * Hilt entry point on the singleton component, giving this non-injected Screen access to the
	 * infotainment component, the autoplay-hint use case and the image loader.
	 */
	@EntryPoint
	@InstallIn(SingletonComponent::class)
	interface DriveCastScreenEntryPoint {
		val infotainmentComponent: InfotainmentComponent
		val shouldShowAutoplayNotificationUseCase: ShouldShowAutoplayNotificationUseCase
		val cachingImageLoader: CachingImageLoader
	}
}
