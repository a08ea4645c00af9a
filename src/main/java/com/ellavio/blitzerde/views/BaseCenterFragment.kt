/*
 * Base fragment for a center screen that shows the current speed and a panel for the active
 * warning, made of an icon, a distance label, a vertical progress bar and a rating, while
 * subclasses supply the views and some click handling. onViewCreated wires the click listeners,
 * hides the warning views at alpha 0 and collects the view model's button state while the view is
 * resumed. onResume registers the fragment as the progress-position and preference listener and
 * clears the warning panel, and onPause undoes the registration. updateWarningUi fills each
 * warning view and then fades the group in or out. Whenever the progress bar moves, the bottom
 * margin of the distance label changes so it follows the bar.
 */
package com.ellavio.blitzerde.views

import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.activity.main.MainActivityViewModel
import com.ellavio.blitzerde.activity.webview.QueryParamProvider
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel
import com.ellavio.blitzerde.feature.drivecast.ui.InfotainmentBottomSheetWrapper
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider
import com.ellavio.blitzerde.feature.statusbar.StatusBarViewHandler
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.ellavio.blitzerde.shared.utils.toDisplayFormat
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.utils.WebViewActivityUtils
import com.ellavio.blitzerde.warning.dialog.WebViewBottomSheet
import com.ellavio.blitzerde.widget.RatingView
import com.ellavio.blitzerde.widget.StatusBarView
import com.ellavio.blitzerde.widget.VerticalProgressView
import com.ellavio.blitzerde.widget.helper.WarningProgressProvider
import dagger.hilt.android.AndroidEntryPoint
import de.valsavik.infotainment.ui.DisableReasonDialog
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

@AndroidEntryPoint
abstract class BaseCenterFragment : Hilt_BaseCenterFragment(),
    VerticalProgressView.ProgressPositionListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Rebuilt on every access from the abstract view properties, so views a subclass leaves null
     * are dropped. The progress bar comes first, and its alpha is read as the fade's start value.
     */
    private val warningViews
        get() = listOfNotNull(
            warningProgress,
            warningDistance,
            warningIcon,
            ratingView
        )

    /**
     * Draws the current view into a new bitmap on each read. It is null until the view exists and
     * has been laid out, because drawToBitmap needs measured bounds.
     */
    open val background: BitmapDrawable?
        get() {
            val view = view?.takeIf { it.isLaidOut }
            return view?.let {
                val bitmap = it.drawToBitmap()
                val resources = it.resources
                BitmapDrawable(resources, bitmap)
            }
        }

    @Inject
    lateinit var mapLibreRoadDataProvider: MapLibreTileRoadDataProvider

    @Inject
    lateinit var statusBarViewHandler: StatusBarViewHandler

    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    /**
     * The setter notifies the listener on every assignment, even when the value is unchanged. Only
     * subclasses can assign it.
     */
    var reportButtonOccupied = false
        protected set(value) {
            field = value
            if (value) {
                reportButtonOccupationListener?.onReportButtonOccupied()
            } else {
                reportButtonOccupationListener?.onReportButtonUnoccupied()
            }
        }

    var reportButtonOccupationListener: ReportButtonOccupationListener? = null

    /**
     * Set by the host. A click is forwarded only if the matching listener is non-null at the time
     * of the click.
     */
    var onSpeedClickedListener: OnSpeedClickedListener? = null
    var onRadioClickedListener: OnRadioClickedListener? = null
    var onQuickSettingsClickListener: OnQuickSettingsClickListener? = null
    var onDrawerClickedListener: OnDrawerClickedListener? = null

    /**
     * Only cancelled in onPause; nothing in this class assigns it.
     */
    private var speedUpdateJob: Job? = null

    abstract val speedText: TextView?
    abstract val warningIcon: ImageView?
    abstract val warningDistance: TextView?
    abstract val warningDistanceWrapper: View?
    abstract val warningProgress: VerticalProgressView?
    abstract val ratingView: RatingView?
    abstract val quickSettingButton: ImageView
    abstract val statusBarView: StatusBarView

    /**
     * A weak reference, so the fragment does not keep a dismissed sheet alive. It is read only to
     * check whether the last sheet shown is still visible.
     */
    private var driveCastBottomSheet: WeakReference<InfotainmentBottomSheetWrapper>? = null
    open val closable = true
    open fun onBackPressed(): Boolean = false

    open val supportBlackMode = false

    private val driveCastMapButtonViewModel: DriveCastMapButtonViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusBarViewHandler.initialize(statusBarView)

        speedText?.setOnClickListener {
            handleOnSpeedClicked {
                onSpeedClickedListener?.onSpeedClicked()
            }
        }

        // The warning views start fully transparent. They become visible only through the fade in
        // updateWarningElementsVisibility.
        warningViews.forEach { it.alpha = 0f }
        warningIcon?.setOnClickListener {
            handleOnWarningIconClick()
        }

        quickSettingButton.setOnClickListener {
            AppAnalytics.incrementCounter(
                getString(R.string.metric_quick_settings_audio_clicked)
            )
            onQuickSettingsClickListener?.onQuickSettingsClicked()
        }

        // Collection runs only while the view lifecycle is RESUMED and restarts on each resume. It
        // is tied to viewLifecycleOwner, so it ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                driveCastMapButtonViewModel.state.collect { uiState ->
                    updateDriveCastButton(uiState)
                }
            }
        }
    }

    /**
     * Hook that lets a subclass gate the speed click. The default runs onProceed at once.
     */
    protected open fun handleOnSpeedClicked(onProceed: () -> Unit) {
        onProceed.invoke()
    }

    protected fun showDriveCast(source: String, openPremium: Boolean = false) {
        // Stops repeated taps from stacking sheets. If the previous sheet was collected or is no
        // longer visible, a new one is shown.
        if (driveCastBottomSheet?.get()?.isVisible == true) {
            AppLogger.d { "DriveCast already visible, skipping show." }
            return
        }
        driveCastBottomSheet = WeakReference(
            InfotainmentBottomSheetWrapper.show(
                parentFragmentManager,
                source,
                openPremium,
                {
                    // First callback: shows the disable-reason dialog, whose action opens a web
                    // page titled with the feature name.
                    DisableReasonDialog.show(parentFragmentManager) {
                        WebViewActivity.show(
                            context = requireContext(),
                            url = "https://links.example/drivecast-contact/",
                            title = "DriveCast"
                        )
                    }
                },
                {
                    // Second callback: dismisses the given sheet and asks the main activity's view
                    // model to open the audio quick setting. It does nothing when the host is not
                    // MainActivity.
                    it.dismiss()
                    (activity as? MainActivity)?.viewModel?.onQuickSettingsClicked(MainActivityViewModel.State.QuickSetting.AUDIO)
                }
            )
        )
    }

    protected abstract fun updateDriveCastButton(uiState: DriveCastMapButtonViewModel.UiState)

    protected abstract fun handleOnWarningIconClick()

    override fun onResume() {
        super.onResume()
        // Assigned on every resume so that position changes reach onProgressPositionChanged.
        warningProgress?.progressPositionListener = this
        // Puts the panel in its empty state on each resume, which starts a fade-out of the warning
        // views.
        updateWarningUi(null)
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        speedUpdateJob?.cancel()
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
    }

    /**
     * Passing null clears the panel. The icon and distance helpers return early and keep their
     * last content, the rating becomes null, and the views fade to 0. Returns at once when the
     * fragment is detached, since icons and colours need a context.
     */
    open fun updateWarningUi(activeWarning: WarningRepository.ActiveWarningFinder.Result?) {
        val context = context ?: return
        updateWarningIcon(context, activeWarning)
        updateWarningDistanceView(context, activeWarning)
        updateWarningRatingView(activeWarning)
        updateWarningElementsVisibility(activeWarning)
    }

    private fun updateWarningElementsVisibility(activeWarning: WarningRepository.ActiveWarningFinder.Result?) {
        // The fade starts from the first warning view's current alpha, so an interrupted fade
        // continues instead of jumping. For example, at alpha 0.4 a new warning animates 0.4 to 1
        // over 350 ms. With no warning views, the animator runs but updates nothing.
        val animator = if (activeWarning != null) {
            ValueAnimator.ofFloat(warningViews.firstOrNull()?.alpha ?: 0f, 1f)
        } else {
            ValueAnimator.ofFloat(warningViews.firstOrNull()?.alpha ?: 1f, 0f)
        }.apply {
            duration = 350
            addUpdateListener { animation ->
                warningViews.forEach { view ->
                    view.alpha = animation.animatedValue as Float
                }
            }
        }
        animator.start()
    }

    private fun updateWarningDistanceView(
        context: Context,
        activeWarning: WarningRepository.ActiveWarningFinder.Result?
    ) {
        activeWarning ?: return
        warningProgress?.progress = WarningProgressProvider.provide(activeWarning)
        // A SectionControlEnd warning gets the progress colour as the bar's background colour.
        // Every other type gets the background colour.
        val progressColor = if (activeWarning.warning.type is Warning.Type.SectionControlEnd) {
            R.color.distance_view_progress_color
        } else {
            R.color.distance_view_background_color
        }
        warningProgress?.progressBackgroundColor =
            ResourceUtils.getColor(
                context,
                progressColor
            )
        // Only the text changes here. Its vertical position is set separately through
        // onProgressPositionChanged.
        warningDistance?.text = activeWarning.remainingDistance.toDisplayFormat()
    }

    private fun updateWarningIcon(
        context: Context,
        activeWarning: WarningRepository.ActiveWarningFinder.Result?
    ) {
        activeWarning ?: return
        val iconResource =
            activeWarning.let {
                // The icon depends on both the warning and its alert level, so the same warning
                // can show different icons as the level changes.
                WarningIconProvider.getIconResource(context, it.warning, it.alertLevel)
            }
        warningIcon?.setImageResource(iconResource)
    }

    protected open fun updateSpeedText(speed: String?) {
        // A null speed shows three dashes instead of leaving stale text.
        speedText?.text = speed ?: "---"
    }

    private fun updateWarningRatingView(activeWarning: WarningRepository.ActiveWarningFinder.Result?) {
        // Unlike the icon and distance, this is assigned even for null, which clears the rating
        // view.
        ratingView?.progress = activeWarning?.warning?.rating
    }

    override fun onProgressPositionChanged(newYPosition: Float) {
        // Adjust the warning distance label
        warningDistance?.let { distanceText ->
            warningDistanceWrapper?.let { wrapper ->
                val validDistanceTextMarginBottom = calculateDistanceLabelMargin(
                    warningDistanceWrapper = wrapper,
                    warningDistance = distanceText,
                    newYPosition
                )
                // Reassigning layoutParams triggers a relayout, which mutating bottomMargin in
                // place would not do. Params that are not MarginLayoutParams leave the label where
                // it is.
                val layoutParams = distanceText.layoutParams
                (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = validDistanceTextMarginBottom
                distanceText.layoutParams = layoutParams
            }
        }
    }

    private fun calculateDistanceLabelMargin(
        warningDistanceWrapper: View,
        warningDistance: View,
        newProgressPositionY: Float
    ): Int {
        // The bar's y is compared with the wrapper's top and bottom, which are in the wrapper's
        // parent coordinates. The result centres the label on y, clamped so the label stays inside
        // the wrapper. For example, with top 100, bottom 500, height 400, label height 40 and y
        // 300, the margin is 500−300−20 = 180. With y 50, y is clamped to 100, giving 380, which
        // is then capped at 360.
        val minDistanceTextMarginBottom = warningDistanceWrapper.top
        val maxDistanceTextMarginBottom = warningDistanceWrapper.bottom
        val centerDistanceTextMarginBottom = newProgressPositionY.roundToInt()
            .coerceIn(minDistanceTextMarginBottom, maxDistanceTextMarginBottom)
        val distanceTextMarginBottom = (maxDistanceTextMarginBottom - centerDistanceTextMarginBottom
                - (warningDistance.height / 2))
        val validDistanceTextMarginBottom = distanceTextMarginBottom
            .coerceAtLeast(0)
            .coerceAtMost(warningDistanceWrapper.height - warningDistance.height)
        return validDistanceTextMarginBottom
    }

    /**
     * The default invokes the callback immediately. Subclasses can override it to finish their own
     * work before calling back.
     */
    open fun closeGracefully(callback: () -> Unit) {
        callback()
    }

    interface OnSpeedClickedListener {
        fun onSpeedClicked()
    }

    interface OnRadioClickedListener {
        fun onRadioClicked()
    }

    interface OnQuickSettingsClickListener {
        fun onQuickSettingsClicked()
    }

    interface OnDrawerClickedListener {
        fun onDrawerClicked()
    }

    interface ReportButtonOccupationListener {
        fun onReportButtonOccupied()
        fun onReportButtonUnoccupied()
    }

    /**
     * Any preference change, whatever the key, clears the warning panel. It is registered only
     * between onResume and onPause.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        updateWarningUi(null)
    }

    protected fun showWarningWebDialog(url: String) {
        // Only one web sheet at a time. Another request is dropped while one is in the parent
        // fragment manager, and the url gets the provider's query parameters before it is shown.
        val hasWebViewBottomSheet = parentFragmentManager.fragments.any { it is WebViewBottomSheet }
        if (hasWebViewBottomSheet) {
            return
        }
        WebViewBottomSheet.show(
            parentFragmentManager,
            WebViewActivityUtils.applyQueryParameters(url, queryParamProvider.getQueryParams())
        )
    }
}
