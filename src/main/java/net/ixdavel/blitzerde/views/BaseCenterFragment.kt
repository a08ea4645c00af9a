/*
 * Base fragment for the center driving pane that shows live speed and the active speed-camera
 * warning. It subscribes to GPS accuracy, location, active-warning, partition-repository,
 * preference and touch events while resumed. Most of these events end in updateUiState, which
 * refreshes the warning icon, distance, progress, rating, fade state, status bar and speed text.
 * Subclasses supply the views, handler, SDK and road-label provider, and nullable views let a
 * layout leave elements out. onResume registers the listeners, onPause removes the same ones, and
 * between the two a self-reposting runnable refreshes the speed every second.
 */
package net.ixdavel.blitzerde.views

import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.TouchTracker
import net.ixdavel.blitzerde.activity.TouchTrackingActivity
import net.ixdavel.blitzerde.core.common.utils.LocationUtils
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.blitzerde.core.common.utils.toDisplayFormat
import net.ixdavel.blitzerde.core.common.warning.resources.WarningIconProvider
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.blitzerde.roadlabel.RoadLabelProvider
import net.ixdavel.blitzerde.views.navigation.NavigationFragment
import net.ixdavel.blitzerde.warning.dialog.WarningWebViewDialogHandler
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.widget.RatingView
import net.ixdavel.blitzerde.widget.StatusBarView
import net.ixdavel.blitzerde.widget.VerticalProgressView
import net.ixdavel.blitzerde.widget.helper.WarningProgressProvider
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider

/**
 * Listener callbacks are overrides and so stay open, which lets subclasses replace the empty touch
 * and repository handlers.
 */
abstract class BaseCenterFragment :
    Fragment(),
    GpsAccuracyNotifier.GpsAccuracyListener,
    WarningRepository.ActiveWarningListener,
    LocationProvider.LocationUpdateListener,
    VerticalProgressView.ProgressPositionListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    TouchTracker.OnTouchDetectedListener,
    BaseRepository.Listener {

    abstract val speedText: TextView?
    abstract val ratingView: RatingView?
    abstract val handler: Handler
    abstract val warningDistance: TextView?
    abstract val warningDistanceWrapper: View?
    abstract val warningIcon: ImageView?
    abstract val blitzerdeSdk: BlitzerdeSdk
    abstract val audioSettingButton: ImageView
    abstract val statusBarView: StatusBarView
    abstract val roadLabelProvider: RoadLabelProvider
    abstract val warningProgress: VerticalProgressView?
    abstract val statusBarViewHandler: StatusBarViewHandler
    open val closable = true
    open val supportBlackMode = false
    var reportButtonOccupied = false
        /**
         * Notifies the listener on every assignment, even when the value is unchanged. Only
         * subclasses can assign it.
         */
        protected set(value) {
            field = value
            if (value) {
                reportButtonOccupationListener?.onReportButtonOccupied()
            } else {
                reportButtonOccupationListener?.onReportButtonUnoccupied()
            }
        }
    var onDrawerClickedListener: OnDrawerClickedListener? = null
    var onOpenSoundSettingsListener: NavigationFragment.OnOpenSoundSettingsListener? = null
    var onSpeedClickedListener: OnSpeedClickedListener? = null
    var onWarningIconClickedListener: OnWarningIconClickedListener? = null
    var reportButtonOccupationListener: ReportButtonOccupationListener? = null
    private var scheduledBottomModeSwitch: Runnable? = null

    // Refreshes the speed text once per second while resumed
    private val scheduledSpeedUpdate: Runnable = object : Runnable {
        override fun run() {
            updateSpeedText()
            // Reposting itself keeps the one-second loop going until onPause removes it. Without
            // that removal the runnable would keep firing after the fragment is paused.
            handler.postDelayed(this, 1000)
        }
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * drawToBitmap fails on a view that has not been laid out, so this returns null until the
     * first layout pass.
     */
    open val background: BitmapDrawable?
        get() = view?.takeIf { it.isLaidOut }?.let { BitmapDrawable(it.resources, it.drawToBitmap()) }

    private val gpsAccurate: Boolean
        get() = blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate && context?.let { LocationUtils.isLocationEnabled(it) } ?: false

    private val activeWarning: WarningRepository.ActiveWarningFinder.Result?
        get() = blitzerdeSdk.warningRepository.activeWarning

    private val warningViews: List<View>
        get() = listOfNotNull(warningProgress, warningDistance, warningIcon, ratingView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusBarViewHandler.initialize(statusBarView)
        speedText?.setOnClickListener { onSpeedClickedListener?.onSpeedClicked() }
        warningIcon?.setOnClickListener { onWarningIconClickedListener?.onWarningIconClicked() }
        // Warning elements start invisible and fade in only when a warning becomes active.
        warningViews.forEach { it.alpha = 0f }
        audioSettingButton.setOnClickListener { onOpenSoundSettingsListener?.onOpenAudioSettingsClicked() }
    }

    override fun onResume() {
        super.onResume()
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        blitzerdeSdk.addLocationUpdateListener(this)
        blitzerdeSdk.addLocationUpdateListener(roadLabelProvider)
        blitzerdeSdk.warningRepository.addWarningListener(this)
        blitzerdeSdk.partitionRepository.addListener(this)
        warningProgress?.setProgressPositionListener(this)
        // Starts the speed loop immediately instead of waiting a second.
        handler.post(scheduledSpeedUpdate)
        // Refreshes right away so the screen reflects state that changed while paused, without
        // waiting for the next event.
        updateUiState()
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this)
        (activity as? TouchTrackingActivity)?.addOnTouchDetectedListener(this)
    }

    override fun onPause() {
        super.onPause()
        blitzerdeSdk.gpsAccuracyNotifier.removeGpsAccuracyListener(this)
        blitzerdeSdk.removeLocationUpdateListener(this)
        blitzerdeSdk.removeLocationUpdateListener(roadLabelProvider)
        blitzerdeSdk.warningRepository.removeWarningListener(this)
        blitzerdeSdk.partitionRepository.removeListener(this)
        handler.removeCallbacks(scheduledSpeedUpdate)
        // Cancels a pending bottom-mode switch, if one is set, so it cannot run after pause.
        scheduledBottomModeSwitch?.let { handler.removeCallbacks(it) }
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this)
        (activity as? TouchTrackingActivity)?.removeOnTouchDetectedListener(this)
    }

    override fun onLocationUpdated(location: Location) {
        updateUiState()
    }

    override fun onGpsAccurate() {
        updateUiState()
    }

    override fun onGpsInaccurate() {
        updateUiState()
    }

    open fun updateUiState() {
        // Does nothing while detached, because the icon, distance and colour lookups need a
        // context.
        context?.let {
            updateWarningIcon(it)
            updateWarningDistanceView(it)
            updateWarningRatingView()
            updateWarningElementsVisibility()
            updateBottomText()
            updateSpeedText()
        }
    }

    private fun updateWarningElementsVisibility() {
        // Animates from the current alpha, so an interrupted fade resumes smoothly. For example,
        // if a warning ends while the views are at 0.4, they fade from 0.4 to 0 over 350 ms.
        val animator: ValueAnimator = if (blitzerdeSdk.warningRepository.activeWarning != null) {
            ValueAnimator.ofFloat((warningViews.firstOrNull()?.alpha ?: 0f), 1f)
        } else {
            ValueAnimator.ofFloat((warningViews.firstOrNull()?.alpha ?: 1f), 0f)
        }
        animator.duration = 350L

        // The same value is applied to every warning view, so the views fade together.
        animator.addUpdateListener { updatedAnimation ->
            warningViews.forEach { warningViews ->
                warningViews.alpha = updatedAnimation.animatedValue as Float
            }
        }
        animator.start()
    }

    private fun updateWarningDistanceView(context: Context) {
        blitzerdeSdk.warningRepository.activeWarning?.let { activeWarning ->
            warningProgress?.setProgress(WarningProgressProvider.provide(activeWarning))
            warningProgress?.setProgressBackgroundColor(
                ResourceUtils.getColor(
                    context,
                    if (activeWarning.warning.type is Warning.Type.SectionControlEnd) {
                        R.color.distance_view_progress_color
                    } else {
                        R.color.distance_view_background_color
                    }
                )
            )
            warningDistance?.text = activeWarning.remainingDistance.toDisplayFormat()
        }
    }

    private fun updateWarningIcon(context: Context) {
        activeWarning?.let {
            val iconId = WarningIconProvider.getIconResource(context, it.warning, it.alertLevel)
            warningIcon?.setImageResource(iconId)
        }
    }

    fun updateSpeedText() {
        // When GPS is inaccurate the speed is skipped and "---" is shown instead. Otherwise toInt
        // truncates the km/h value, so 49.9 km/h is shown as 49.
        speedText?.text = blitzerdeSdk.speed
            .takeIf { gpsAccurate }
            ?.kmh()
            ?.toInt()
            ?.toString()
            ?: "---"
    }

    private fun updateBottomText() {
        statusBarViewHandler.update()
    }

    private fun updateWarningRatingView() {
        // Passes null while no warning is active, so the rating view receives the cleared state as
        // well.
        ratingView?.setProgress(blitzerdeSdk.warningRepository.activeWarning?.warning?.rating)
    }

    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        updateUiState()
    }

    override fun onLeavingLeavingActiveWarning() {
        updateUiState()
    }

    /**
     * Called by the progress view when its marker moves, so the distance label follows the marker.
     */
    override fun onProgressPositionChanged(newYPosition: Float) {
        warningDistance?.run {
            // The params are reassigned, not just mutated, so the view requests a new layout with
            // the changed bottom margin.
            layoutParams = layoutParams?.also {
                warningDistanceWrapper?.let { wrapper ->
                    (it as? ViewGroup.MarginLayoutParams)?.bottomMargin = calculateDistanceLabelMargin(
                        wrapper,
                        this,
                        newYPosition
                    )
                }
            }
        }
    }

    // Centres the distance label on the progress position while keeping it inside the wrapper
    private fun calculateDistanceLabelMargin(
        warningDistanceWrapper: View,
        warningDistance: View,
        newProgressPositionY: Float
    ): Int {
        // Worked example with wrapper top 100, bottom 500, height 400, label height 40. A position
        // of 300 gives 500 - 300 - 20 = 180. A position of 520 is clamped to 500, which gives -20
        // and then 0. A position of 50 is clamped to 100, which gives 380 and then the cap of 360.
        val wrapperTop = warningDistanceWrapper.top
        val wrapperBottom = warningDistanceWrapper.bottom
        val validatedProgressPositionY = newProgressPositionY.roundToInt()
            .coerceIn(wrapperTop, wrapperBottom)
        val requiredMargin =
            wrapperBottom - validatedProgressPositionY - (warningDistance.height / 2)

        // The margin stays between 0 and the wrapper height minus the label height, so the label
        // never leaves the wrapper.
        return requiredMargin.coerceAtLeast(0)
            .coerceAtMost(warningDistanceWrapper.height - warningDistance.height)
    }

    /**
     * Creates a new dialog handler on each call for the given context.
     */
    fun showWarningWebDialog(context: Context, url: String) {
        WarningWebViewDialogHandler(context).show(url)
    }

    /**
     * Touch events are received while resumed but ignored here. Subclasses may override this
     * handler.
     */
    override fun onTouchDetected() {}

    /**
     * By default the callback runs immediately. Subclasses may override this to finish their own
     * work before calling it.
     */
    open fun closeGracefully(callback: () -> Unit) {
        callback.invoke()
    }

    /**
     * Partition repository updates are received but ignored by default.
     */
    override fun onRepositoryUpdated(data: List<*>) {}

    /**
     * Any preference change, whatever its key, refreshes the whole UI.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        updateUiState()
    }

    interface OnDrawerClickedListener {
        fun onOpenDrawerClicked()
    }

    interface OnSpeedClickedListener {
        fun onSpeedClicked()
    }

    interface OnWarningIconClickedListener {
        fun onWarningIconClicked()
    }

    /**
     * Receives each assignment to reportButtonOccupied and is told which of the two states was
     * set.
     */
    interface ReportButtonOccupationListener {
        fun onReportButtonOccupied()
        fun onReportButtonUnoccupied()
    }
}
