package com.ellavio.blitzerde.feature.report

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ellavio.blitzerde.R
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import kotlin.math.roundToInt

/**
 * A composable getter, so it can only be read inside composition. Object types match by equality
 * and the class types by `is`, so every instance of one of those classes gets the same string
 * whatever it holds. Types not listed, such as CombinedRedLightSpeedCamera, reach the 0 branch.
 */
private val Warning.Type.title: String
    @Composable
    get() = stringResource(
        when (this) {
            Warning.Type.Accident -> R.string.report_entry_accident
            Warning.Type.BreakdownVehicle -> R.string.report_entry_breakdown_vehicle
            // Uses the same string as MobileDistanceCheckCamera, so both read alike.
            Warning.Type.DistanceCheckCamera -> R.string.report_entry_mobile_distance_check
            Warning.Type.EndOfTailback -> R.string.report_entry_end_of_tailback
            is Warning.Type.FixedSpeedCamera -> R.string.report_entry_fixed_speed_camera
            Warning.Type.RedLightCamera -> R.string.report_entry_fixed_red_light
            Warning.Type.MobileDistanceCheckCamera -> R.string.report_entry_mobile_distance_check
            Warning.Type.MobileRedLightCamera -> R.string.report_entry_mobile_red_light
            is Warning.Type.MobileSpeedCamera -> R.string.report_entry_mobile_speed_camera
            Warning.Type.Obstacle -> R.string.report_entry_obstacle
            Warning.Type.ObstructedView -> R.string.report_entry_obstructed_view
            Warning.Type.RoadworksShort -> R.string.report_entry_road_works_short
            Warning.Type.RoadworksPermanent -> R.string.report_entry_road_works_permanent
            is Warning.Type.SectionControlEnd,
            is Warning.Type.SectionControlStart -> R.string.report_entry_section

            is Warning.Type.SemiStationarySpeedCamera -> R.string.report_entry_semi_stationary
            Warning.Type.Slippery -> R.string.report_entry_slippery

            else -> 0
        }
    )


/**
 * A plain Int lookup that can be read outside composition; unlisted types give 0. Unlike the
 * title, CombinedRedLightSpeedCamera has an entry here.
 */
private val Warning.Type.iconResourceId: Int
    get() {
        return when (this) {
            Warning.Type.Accident -> R.drawable.ic_report_accident
            Warning.Type.BreakdownVehicle -> R.drawable.ic_report_break_down_vehicle
            is Warning.Type.CombinedRedLightSpeedCamera -> R.drawable.ic_report_speed_cam_red_light
            // Shares its icon with MobileDistanceCheckCamera, just as the fixed and mobile
            // red-light cameras share one.
            Warning.Type.DistanceCheckCamera -> R.drawable.ic_report_speed_cam_distance
            Warning.Type.EndOfTailback -> R.drawable.ic_report_end_of_tailback
            is Warning.Type.FixedSpeedCamera -> R.drawable.ic_report_speed_cam_fixed
            Warning.Type.MobileDistanceCheckCamera -> R.drawable.ic_report_speed_cam_distance
            Warning.Type.MobileRedLightCamera -> R.drawable.ic_report_speed_cam_red_light
            is Warning.Type.MobileSpeedCamera -> R.drawable.ic_report_speed_cam_mobile
            Warning.Type.Obstacle -> R.drawable.ic_report_obstacle
            Warning.Type.ObstructedView -> R.drawable.ic_report_obstructed_view
            Warning.Type.RedLightCamera -> R.drawable.ic_report_speed_cam_red_light
            Warning.Type.RoadworksShort -> R.drawable.ic_report_road_works_short
            Warning.Type.RoadworksPermanent -> R.drawable.ic_report_road_works_permament
            is Warning.Type.SectionControlEnd,
            is Warning.Type.SectionControlStart -> R.drawable.ic_report_speed_cam_section_control

            is Warning.Type.SemiStationarySpeedCamera -> R.drawable.ic_report_speed_cam_semi_stationary
            Warning.Type.Slippery -> R.drawable.ic_report_slippery

            else -> 0
        }
    }


// Speed sign for the speed rounded to km/h; 0 when negative or above 160 km/h.
private val Speed.iconResourceId: Int
    get() {
        // roundToInt rounds halves up, so 47.5 becomes 48 and shows the 50 sign. NaN makes it
        // throw, and huge values clamp to Int.MAX_VALUE and reach the 0 branch.
        val kmh = this.inKmh.roundToInt()
        // Every range starts at 0 and the first match wins, so the branches must stay in ascending
        // order; each speed gets the smallest sign not below it. For example, 52.4 km/h rounds to
        // 52, misses 0..50 and takes the 55 sign.
        return if (kmh in 0..5) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_5
        } else if (kmh in 0..10) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_10
        } else if (kmh in 0..15) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_15
        } else if (kmh in 0..20) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_20
        } else if (kmh in 0..25) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_25
        } else if (kmh in 0..30) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_30
        } else if (kmh in 0..35) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_35
        } else if (kmh in 0..40) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_40
        } else if (kmh in 0..45) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_45
        } else if (kmh in 0..50) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_50
        } else if (kmh in 0..55) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_55
        } else if (kmh in 0..60) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_60
        } else if (kmh in 0..65) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_65
        } else if (kmh in 0..70) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_70
        } else if (kmh in 0..75) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_75
        } else if (kmh in 0..80) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_80
        } else if (kmh in 0..85) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_85
        } else if (kmh in 0..90) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_90
        } else if (kmh in 0..95) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_95
        } else if (kmh in 0..100) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_100
        } else if (kmh in 0..110) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_110
        } else if (kmh in 0..120) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_120
        } else if (kmh in 0..130) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_130
        } else if (kmh in 0..140) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_140
        } else if (kmh in 0..150) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_150
        } else if (kmh in 0..160) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_160
        } else {
            0
        }
    }

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun ReportBottomSheetPreview() {
    ReportBottomSheet(
        state = ReportBottomSheetViewModel.UiState.CategorySelection(),
        modifier = Modifier,
        onCategorySelected = { },
        onTypeSelected = { },
        onDismiss = { }
    )
}

@Preview
@Composable
fun SpeedSelectionPreview() {
    // 50.0 km/h rounds to exactly 50, the upper end of the 0..50 range.
    SpeedSelectionContent(
        type = Warning.Type.FixedSpeedCamera(),
        speed = Speed.fromKmh(50.0)
    )
}

@Preview
@Composable
fun ConfirmationContentPreview() {
    ConfirmationContent(
        type = Warning.Type.RoadworksShort
    )
}
