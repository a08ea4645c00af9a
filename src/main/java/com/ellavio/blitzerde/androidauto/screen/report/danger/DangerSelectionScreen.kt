/*
 * Shows the second-level grid of danger categories and reports the chosen one through the
 * constructor callback. The screen keeps no state and neither navigates nor closes itself. Any
 * follow-up, such as the overview menu's auto-close countdown that also limits this screen, is
 * left to the caller.
 */
package com.ellavio.blitzerde.androidauto.screen.report.danger

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getString

import kotlin.reflect.KClass

import net.ixdavel.blitzerde.model.Warning

internal class DangerSelectionScreen(
    carContext: CarContext,
    private val onWarningTypeSelected: (warningType: KClass<out Warning.Type>) -> Unit,
) : Screen(carContext) {

    /**
     * A new template is built on every call, with the tiles in this fixed order: breakdown
     * vehicle, end of tailback, accident, obstacle, slippery, obstructed view. Titles and icons
     * are resolved from resources each time the host asks for a template.
     */
    override fun onGetTemplate(): Template {
        return GridTemplate.Builder()
            .setTitle(getString(R.string.report_entry_danger))
            .setHeaderAction(Action.BACK)
            .setSingleList(
                ItemList.Builder()
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_breakdown_vehicle))
                            .setImage(carContext.getCarIcon(R.drawable.melden_gefahr_panne))
                            .setOnClickListener {
                                // Each listener passes the class of a Warning.Type subtype, not an
                                // instance, and does nothing else on the tap. The caller decides
                                // what to do with the chosen type.
                                onWarningTypeSelected(Warning.Type.BreakdownVehicle::class)
                            }
                            .build()
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_end_of_tailback))
                            .setImage(carContext.getCarIcon(R.drawable.melden_gefahr_stau))
                            .setOnClickListener {
                                onWarningTypeSelected(Warning.Type.EndOfTailback::class)
                            }
                            .build()
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_accident))
                            .setImage(carContext.getCarIcon(R.drawable.melden_gefahr_unfall))
                            .setOnClickListener {
                                onWarningTypeSelected(Warning.Type.Accident::class)
                            }
                            .build()
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_obstacle))
                            .setImage(carContext.getCarIcon(R.drawable.melden_gefahr_hindernis))
                            .setOnClickListener {
                                onWarningTypeSelected(Warning.Type.Obstacle::class)
                            }
                            .build()
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_slippery))
                            .setImage(carContext.getCarIcon(R.drawable.melden_gefahr_glaette))
                            .setOnClickListener {
                                onWarningTypeSelected(Warning.Type.Slippery::class)
                            }
                            .build()
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_obstructed_view))
                            .setImage(carContext.getCarIcon(R.drawable.melden_gefahr_sichtbehinderung))
                            .setOnClickListener {
                                // This tile follows the same pattern as the ones above: only the
                                // title, icon and reported class differ. So another category is
                                // one more addItem call with these three values.
                                onWarningTypeSelected(Warning.Type.ObstructedView::class)
                            }
                            .build()
                    )
                    .build()
            )
            .build()
    }
}
