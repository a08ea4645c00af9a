/*
 * Shows the first-level report menu as a grid of five warning categories and closes it after a
 * period of inactivity. A coroutine started in init decrements a countdown field once per second.
 * The field is restored to its full resource value whenever a template is built or a tile opens a
 * sub-screen. Four tiles push a second-level selection screen whose choice is passed unchanged to
 * the constructor callback, while the semi-stationary tile reports its type directly.
 */
package com.ellavio.blitzerde.androidauto.screen.report

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import androidx.lifecycle.lifecycleScope

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.screen.report.danger.DangerSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.report.fixed.FixedSpeedCamSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.report.mobile.MobileSpeedCamSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.report.roadworks.RoadworksSelectionScreen

import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.model.Warning

internal class OverviewReportSelectionScreen(
    carContext: CarContext,
    private val onWarningTypeSelected: (warningType: KClass<out Warning.Type>) -> Unit,
) : Screen(carContext) {

    /**
     * Seconds left before the menu closes. The countdown coroutine, the click listeners and
     * onGetTemplate all touch this field on the main thread, so it needs no synchronization.
     */
    private var reportAutoClose = carContext.resources.getInteger(
        R.integer.report_auto_close_duration_seconds
    )

    init {
        // Counts down once per second and returns to the root screen when it runs out
        lifecycleScope.launch {
            // The value is checked before each wait, so a configured value of zero or less pops to
            // root at once. A value of 10 pops after ten one-second ticks if nothing resets it.
            while (reportAutoClose > 0) {
                delay(1.toDuration(DurationUnit.SECONDS))
                reportAutoClose--
            }
            // The coroutine keeps running while this screen is stopped beneath a pushed
            // sub-screen, and is only cancelled when this screen is destroyed. So this call also
            // removes a sub-screen opened from here.
            screenManager.popToRoot()
        }
    }

    /**
     * Restores the full duration. For example, with 10 configured and 3 left, this sets the value
     * back to 10, so the pop comes ten seconds after the last reset.
     */
    private fun resetCountDown() {
        reportAutoClose = carContext.resources.getInteger(
            R.integer.report_auto_close_duration_seconds
        )
    }

    override fun onGetTemplate(): Template {
        val template =
            GridTemplate.Builder().apply {
                setTitle(getString(R.string.report))
                setHeaderAction(Action.BACK)
                setSingleList(
                    ItemList.Builder()
                        .apply {
                            createFirstLevelReportItems().forEach(::addItem)
                        }
                        .build()
                )
            }
                .build()
        // The reset runs after building, so every template request, including a refresh while the
        // menu is shown, gives the full duration again.
        resetCountDown()
        return template
    }

    private fun createFirstLevelReportItems(): List<GridItem> {
        return listOf(
            GridItem.Builder()
                .setTitle(getString(R.string.car_report_entry_mobile))
                .setImage(carContext.getCarIcon(R.drawable.melden_mobil))
                .setOnClickListener {
                    // The reset runs before pushing, because this screen's timer also limits how
                    // long the sub-screen stays open.
                    resetCountDown()
                    screenManager.push(MobileSpeedCamSelectionScreen(carContext) {
                        onWarningTypeSelected(it)
                    })
                }
                .build(),
            GridItem.Builder()
                .setTitle(getString(R.string.car_report_entry_semi_stationary))
                .setImage(carContext.getCarIcon(R.drawable.melden_anhaenger))
                .setOnClickListener {
                    // Semi-stationary has no second level, so the callback fires directly, without
                    // a reset or a push.
                    onWarningTypeSelected(Warning.Type.SemiStationarySpeedCamera::class)
                }
                .build(),
            GridItem.Builder()
                .setTitle(getString(R.string.car_report_entry_fixed))
                .setImage(carContext.getCarIcon(R.drawable.melden_fest))
                .setOnClickListener {
                    resetCountDown()
                    screenManager.push(FixedSpeedCamSelectionScreen(carContext) {
                        onWarningTypeSelected(it)
                    })
                }
                .build(),
            GridItem.Builder()
                .setTitle(getString(R.string.car_report_entry_roadworks))
                .setImage(carContext.getCarIcon(R.drawable.melden_baustelle))
                .setOnClickListener {
                    resetCountDown()
                    screenManager.push(RoadworksSelectionScreen(carContext) {
                        onWarningTypeSelected(it)
                    })
                }
                .build(),
            GridItem.Builder()
                .setTitle(getString(R.string.car_report_entry_danger))
                .setImage(carContext.getCarIcon(R.drawable.melden_gefahr))
                .setOnClickListener {
                    resetCountDown()
                    screenManager.push(DangerSelectionScreen(carContext) {
                        onWarningTypeSelected(it)
                    })
                }
                .build(),
        )
    }
}
