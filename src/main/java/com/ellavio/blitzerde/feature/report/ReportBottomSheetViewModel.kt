/*
 * Drives a step-by-step report flow for a bottom sheet. The user picks a category, then a warning
 * type, then either a speed or a plain confirmation, and the chosen type is sent through
 * BlitzerdeSdk.reportWarning. Each step is a UiState value held in one MutableStateFlow that the
 * click handlers replace, and handlers that expect a particular step return early in any other
 * step. setLocation must be called before reporting, because the location both seeds the default
 * speed and is the position sent with the report. Speed increments depend on the speed-unit
 * preference read through PreferenceDelegate.
 */
package com.ellavio.blitzerde.feature.report

import androidx.lifecycle.ViewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.feature.reporting.ReportHelper
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.SpeedUnitSelection
import javax.inject.Inject
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning

/**
 * Holds the flow state and the last location; the injected SDK is used only when a report is sent.
 */
class ReportBottomSheetViewModel @Inject constructor(private val blitzerdeSdk: BlitzerdeSdk) :
    ViewModel() {

    /**
     * A sealed set of steps, so the when in onBackPressed covers every case without an else
     * branch.
     */
    sealed interface UiState {

        /** A report category. */
        enum class Category {
            MOBILE_SPEED_CAMERA, SEMI_STATIONARY_SPEED_CAMERA, FIXED_SPEED_CAMERA, ROADWORKS, DANGER
        }

        /** Number of the step. */
        val stepNumber: Int

        /** State for selecting a report category. */
        data class CategorySelection(
            val categories: List<Category> = Category.entries.toList()
        ) : UiState {

            override val stepNumber = 0
        }

        /** State for selecting a report type (belonging to a category). */
        data class TypeSelection(
            val category: Category, val types: List<Warning.Type>
        ) : UiState {

            override val stepNumber = 1
        }

        /** State for selecting a speed for a speed limit type. */
        data class SpeedSelection(
            val category: Category, val type: Warning.Type, val selectedSpeed: Speed
        ) : UiState {

            override val stepNumber = 2
        }

        data class Confirmation(val category: Category, val type: Warning.Type) : UiState {

            /**
             * Numbered 3 even though it is reached straight from TypeSelection (step 1), skipping
             * step 2.
             */
            override val stepNumber = 3
        }
    }

    /** The current state of the report flow. */
    private val _state = MutableStateFlow<UiState>(UiState.CategorySelection())
    /**
     * Read-only view for the UI; only this class writes _state.
     */
    val state = _state.asStateFlow()

    /** The location of the report or null if not set. */
    private var location: Location? = null

    /**
     * Also the position sent with the report; until it is set, onReportWarningClicked does
     * nothing.
     */
    fun setLocation(location: Location) {
        this.location = location
    }

    /**
     * Starts the speed picker at the current location speed passed through round(), e.g. 47.3 km/h
     * becomes 50. Falls back to 50 km/h when there is no location or no speed.
     */
    private fun getSelectedSpeedDefault(): Speed = location?.speed?.round()
        ?: Speed.fromKmh(50.0)

    fun onCategoryClicked(category: UiState.Category) {
        // This category has no type list, because subCategoryTypes returns an empty list for it.
        // It therefore jumps straight to the speed step with a fixed type.
        if (category == UiState.Category.SEMI_STATIONARY_SPEED_CAMERA) {
            _state.update {
                UiState.SpeedSelection(
                    category = category,
                    type = Warning.Type.SemiStationarySpeedCamera(),
                    selectedSpeed = getSelectedSpeedDefault()
                )
            }
        } else {
            val types = category.subCategoryTypes()
            _state.value = UiState.TypeSelection(category, types)
        }
    }

    fun onTypeClicked(type: Warning.Type) {
        // Ignored unless a type list is showing, since the category is taken from that state.
        val typeSelectionState = _state.value as? UiState.TypeSelection ?: return
        // Speed-camera and section-control types take a speed limit and open the speed step; every
        // other type goes straight to confirmation.
        _state.value = when (type) {
            is Warning.Type.FixedSpeedCamera, is Warning.Type.MobileSpeedCamera, is Warning.Type.SectionControlStart -> {
                UiState.SpeedSelection(
                    category = typeSelectionState.category,
                    type = type,
                    selectedSpeed = getSelectedSpeedDefault()
                )
            }

            else -> UiState.Confirmation(
                category = typeSelectionState.category, type = type
            )
        }
    }

    fun onBackPressed() {
        val currentState = _state.value
        _state.update {
            // Back always returns to the step the current one was entered from. For
            // semi-stationary, the speed step returns to the category list; otherwise the type
            // list is rebuilt from the category. On the first step the state is left unchanged.
            when (currentState) {
                is UiState.SpeedSelection -> if (currentState.category == UiState.Category.SEMI_STATIONARY_SPEED_CAMERA) {
                    UiState.CategorySelection()
                } else {
                    UiState.TypeSelection(
                        currentState.category, currentState.category.subCategoryTypes()
                    )
                }

                is UiState.TypeSelection -> UiState.CategorySelection()
                is UiState.CategorySelection -> currentState
                is UiState.Confirmation -> UiState.TypeSelection(
                    currentState.category, currentState.category.subCategoryTypes()
                )
            }
        }
    }

    fun onIncreaseSpeedClicked() {
        // Only acts while the speed picker is shown; copy keeps category and type and replaces
        // only the speed.
        val speedSelectionState = _state.value as? UiState.SpeedSelection ?: return
        val newSpeed = speedSelectionState.selectedSpeed.increase()
        _state.value =
            speedSelectionState.copy(selectedSpeed = newSpeed)
    }

    fun onDecreaseSpeedClicked() {
        val speedSelectionState = _state.value as? UiState.SpeedSelection ?: return
        val newSpeed = speedSelectionState.selectedSpeed.decrease()
        _state.value =
            speedSelectionState.copy(selectedSpeed = newSpeed)
    }

    /** Rounds the speed up to the next rounding step within the reporting limits; zero becomes the minimum. */
    private fun Speed.round(): Speed {
        // The speed is truncated first, so 40.7 km/h counts as the multiple 40 and stays 40. By
        // contrast, 41.2 is rounded up through ceil to 50, and 0.9 truncates to 0 and becomes the
        // minimum 5.
        val speedKmh = this.inKmh.toInt()
        val roundedSpeedKmh: Number =
            if (speedKmh == 0) MIN_REPORTING_SPEED_KMH
            else if (speedKmh % SPEED_ROUNDING_STEP_KMH == 0) speedKmh.coerceIn(MIN_REPORTING_SPEED_KMH, MAX_REPORTING_SPEED_KMH)
            else ceil(this.inKmh / SPEED_ROUNDING_STEP_KMH) * SPEED_ROUNDING_STEP_KMH
        // Final clamp to 5..160 km/h, e.g. 163 km/h rounds up to 170 and then becomes 160.
        return Speed.fromKmh(
            roundedSpeedKmh.toInt().coerceIn(MIN_REPORTING_SPEED_KMH, MAX_REPORTING_SPEED_KMH).toDouble()
        )
    }

    /** Increases the speed by the next rounding step. */
    private fun Speed.increase(): Speed {
        val speedKmh = this.inKmh.roundToInt()
        // Read on every tap, so a unit change applies from the next step onward.
        val selectedUnitValue = PreferenceDelegate.getInt(R.string.key_settings_general_speed_unit_selection)
        val speedUnits = SpeedUnitSelection::class.java.enumConstants
        // Falls back to the first unit if the stored value matches none
        val speedRounding = (speedUnits?.firstOrNull { it.value == selectedUnitValue }
            ?: speedUnits?.first()) as SpeedUnitSelection
        // From the minimum 5 the next value is 10. Below 100 km/h with a non-metric unit the step
        // is 5; otherwise it is 10, capped at 160. For example, non-metric 95 goes to 100 and then
        // 110, metric 60 goes to 70, and 155 goes to 160.
        val inicreasedSpeedKmh = (if (speedKmh == MIN_REPORTING_SPEED_KMH) SPEED_ROUNDING_STEP_KMH
        else
        if (speedKmh < 100 && speedRounding != SpeedUnitSelection.METRIC) speedKmh + SPEED_STEP_KMH
        else speedKmh + SPEED_STEP_KMH_HIGH)
            .coerceAtMost(MAX_REPORTING_SPEED_KMH)
        return Speed.fromKmh(inicreasedSpeedKmh.toDouble())
    }

    /** Decreases the speed by the closest rounding step. */
    private fun Speed.decrease(): Speed {
        val speedKmh = this.inKmh.roundToInt()
        val selectedUnitValue = PreferenceDelegate.getInt(R.string.key_settings_general_speed_unit_selection)
        val speedUnits = SpeedUnitSelection::class.java.enumConstants
        // Falls back to the first unit if the stored value matches none
        val speedRounding = (speedUnits?.firstOrNull { it.value == selectedUnitValue }
            ?: speedUnits?.first()) as SpeedUnitSelection
        // Uses <= 100 where increase uses < 100, so the two stay inverse around 100: non-metric
        // 110 goes to 100 and then 95. Results below 5 are raised to 5, e.g. metric 10 gives 0 and
        // then 5.
        val decreasedSpeedKmh = (if (speedKmh <= 100 && speedRounding != SpeedUnitSelection.METRIC) speedKmh - SPEED_STEP_KMH
        else speedKmh - SPEED_STEP_KMH_HIGH)
            .coerceAtLeast(MIN_REPORTING_SPEED_KMH)
        return Speed.fromKmh(decreasedSpeedKmh.toDouble())
    }

    fun onReportWarningClicked() {
        // Without a location nothing is sent and nothing is logged.
        val loc = location ?: return

        // Only the speed and confirmation steps send a report; the state is left as it is
        // afterwards.
        when (val currentState = _state.value) {
            is UiState.SpeedSelection -> {
                // The SDK call is invoked directly, without a coroutine; anything it throws is
                // logged under TAG instead of propagating.
                runCatching {
                    blitzerdeSdk.reportWarning(
                        loc, ReportHelper.buildReportWarning(
                            currentState.type, currentState.selectedSpeed
                        )
                    )
                }.onFailure { AppLogger.e(TAG, it) }
            }

            is UiState.Confirmation -> {
                runCatching {
                    // Built without a speed, as types that reach confirmation carry none.
                    blitzerdeSdk.reportWarning(loc, ReportHelper.buildReportWarning(currentState.type))
                }.onFailure { AppLogger.e(TAG, it) }
            }

            else -> {}
        }
    }

    /**
     * Lists the types offered for each category. SEMI_STATIONARY_SPEED_CAMERA falls to the else
     * branch and gets an empty list, which is why onCategoryClicked and onBackPressed handle it
     * separately.
     */
    private fun UiState.Category.subCategoryTypes(): List<Warning.Type> = when (this) {
        UiState.Category.MOBILE_SPEED_CAMERA -> listOf(
            Warning.Type.MobileSpeedCamera(),
            Warning.Type.MobileDistanceCheckCamera,
            Warning.Type.MobileRedLightCamera,
        )

        UiState.Category.FIXED_SPEED_CAMERA -> listOf(
            Warning.Type.FixedSpeedCamera(),
            Warning.Type.RedLightCamera,
            Warning.Type.SectionControlStart()
        )

        UiState.Category.DANGER -> listOf(
            Warning.Type.BreakdownVehicle,
            Warning.Type.EndOfTailback,
            Warning.Type.Accident,
            Warning.Type.Obstacle,
            Warning.Type.Slippery,
            Warning.Type.ObstructedView,
        )

        UiState.Category.ROADWORKS -> listOf(
            Warning.Type.RoadworksShort,
            Warning.Type.RoadworksPermanent,
        )

        else -> emptyList()
    }

    private companion object {

        const val TAG = "ReportBottomSheetViewModel"

        /**
         * The reporting speed range is 5..160 km/h, and round, increase and decrease all clamp to
         * it.
         */
        const val MIN_REPORTING_SPEED_KMH = 5

        const val MAX_REPORTING_SPEED_KMH = 160

        /**
         * Rounding granularity for the default speed, and also the value increase jumps to from
         * the minimum.
         */
        const val SPEED_ROUNDING_STEP_KMH = 10

        /**
         * The fine step used below 100 km/h for non-metric units; SPEED_STEP_KMH_HIGH applies
         * otherwise.
         */
        const val SPEED_STEP_KMH = 5

        const val SPEED_STEP_KMH_HIGH = 10
    }
}
