/*
 * Builds the general settings list shown in the car. Its rows either open further settings screens
 * or open a pick-one list for the location provider and the speed unit. Each build of the template
 * reads the current stored values through PreferenceDelegate to fill the row texts. The selection
 * screens pushed from the rows write the chosen entry back under the same preference key. The two
 * private methods turn a stored value into the position of that option in their own option lists,
 * so the option order and the index mapping must change together.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.screen.misc.ListSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addItemIf
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.SpeedUnitSelection
import com.ellavio.blitzerde.shared.preferences.getTitle
import com.ellavio.blitzerde.shared.preferences.putSelection

/**
 * Holds no state of its own; everything shown is derived from preferences and carContext whenever
 * onGetTemplate runs.
 */
class GeneralSettingsScreen(carContext: CarContext) : Screen(carContext) {

    /**
     * Reads both preferences on every call, so the row texts show whatever is stored when the host
     * asks for a template. The back header action and the strip from backToRootAction give two
     * ways out: one screen back, or back to the root. Each selection row passes a trailing lambda
     * as its condition to addItemIf, and that lambda is true only when carContext.isAutomotive()
     * is false.
     */
    override fun onGetTemplate(): Template {
        // The speed row resolves the stored int to the SpeedUnitSelection entry whose value
        // matches, falling back to the first entry when none matches, so an unknown value still
        // shows a title. The location row does the same through LocationProviderSelection.byValue,
        // which falls back to PHONE.
        return ListTemplate.Builder()
            .setTitle(getString(R.string.settings_general_title))
            .setHeaderAction(Action.BACK)
            .setActionStrip(backToRootAction())
            .setSingleList(
                ItemList.Builder()
                    .addItem(
                        Row.Builder()
                            .setTitle(
                                getString(R.string.settings_general_notifications_title),
                            )
                            .setOnClickListener { screenManager.push(NotificationSettingsScreen(carContext)) }
                            .setBrowsable(true)
                            .build(),
                    )
                    .addItemIf(
                        Row.Builder()
                            .setTitle(
                                carContext.getString(R.string.settings_android_auto_location_provider_title),
                            )
                            .addText(
                                LocationProviderSelection.byValue(
                                    PreferenceDelegate.getInt(R.string.key_settings_android_auto_location_provider_value),
                                ).getTitle(carContext),
                            )
                            .setOnClickListener { showLocationProviderSelection() }
                            .setBrowsable(true)
                            .build(),
                    ) { !carContext.isAutomotive() }
                    .addItemIf(
                        Row.Builder()
                            .setTitle(carContext.getString(R.string.settings_general_speed_title))
                            .addText(
                                PreferenceDelegate.getInt(R.string.key_settings_general_speed_unit_selection)
                                    .let { value ->
                                        SpeedUnitSelection.entries.firstOrNull { it.value == value }
                                            ?: SpeedUnitSelection.entries.first()
                                    }
                                    .getTitle(carContext),
                            )
                            .setOnClickListener { showSpeedUnitSelectionSelection() }
                            .setBrowsable(true)
                            .build(),
                    ) { !carContext.isAutomotive() }
                    .addItem(
                        Row.Builder()
                            .setTitle(
                                getString(R.string.settings_general_support_settings_title),
                            )
                            .setOnClickListener {
                                // Pushes on top of this screen, so this screen stays on the stack
                                // below the new one.
                                screenManager.push(GeneralMoreSettingsScreen(carContext))
                            }
                            .setBrowsable(true)
                            .build(),
                    )
                    .build(),
            )
            .build()
    }

    /**
     * Opens a list of the three providers with the stored one preselected; each option's onClick
     * stores its own entry under the same key read here.
     */
    private fun showLocationProviderSelection() {
        screenManager.push(
            ListSelectionScreen(
                carContext,
                carContext.getString(R.string.settings_android_auto_location_provider_title),
                // Index of the current selection within the options below
                when (
                    LocationProviderSelection.byValue(
                        PreferenceDelegate
                            .getInt(R.string.key_settings_android_auto_location_provider_value),
                    )
                ) {
                    // setOf keeps insertion order, so the options sit in the order PHONE, CAR,
                    // COMBINED. That order differs from the enum values (PHONE 0, COMBINED 1, CAR
                    // 2), so the index is mapped by entry rather than taken from the value: a
                    // stored 2 resolves to CAR and gives index 1.
                    LocationProviderSelection.CAR -> 1
                    // COMBINED is the last option; every other entry, including PHONE and the
                    // PHONE fallback from byValue, maps to index 0.
                    LocationProviderSelection.COMBINED -> 2
                    else -> 0
                },
                setOf(
                    ListSelectionScreen.Option(
                        title = LocationProviderSelection.PHONE.getTitle(carContext),
                        onClick = {
                            PreferenceDelegate.putSelection(
                                R.string.key_settings_android_auto_location_provider_value,
                                LocationProviderSelection.PHONE,
                            )
                        },
                    ),
                    ListSelectionScreen.Option(
                        title = LocationProviderSelection.CAR.getTitle(carContext),
                        onClick = {
                            PreferenceDelegate.putSelection(
                                R.string.key_settings_android_auto_location_provider_value,
                                LocationProviderSelection.CAR,
                            )
                        },
                    ),
                    ListSelectionScreen.Option(
                        title = LocationProviderSelection.COMBINED.getTitle(carContext),
                        onClick = {
                            PreferenceDelegate.putSelection(
                                R.string.key_settings_android_auto_location_provider_value,
                                LocationProviderSelection.COMBINED,
                            )
                        },
                    ),
                ),
            ),
        )
    }

    /**
     * Works the same way as the location picker, but for the two speed units. The stored value is
     * resolved with the same first-entry fallback as the row in onGetTemplate, so the preselected
     * option matches the row text.
     */
    private fun showSpeedUnitSelectionSelection() {
        screenManager.push(
            ListSelectionScreen(
                carContext,
                carContext.getString(R.string.settings_general_speed_title),
                // Index of the current selection within the options below
                when (
                    PreferenceDelegate
                        .getInt(R.string.key_settings_general_speed_unit_selection)
                        .let { value ->
                            SpeedUnitSelection.entries.firstOrNull { it.value == value }
                                ?: SpeedUnitSelection.entries.first()
                        }
                ) {
                    // The options are METRIC then IMPERIAL, so only IMPERIAL takes index 1; any
                    // other resolved entry, the fallback included, preselects the first option.
                    SpeedUnitSelection.IMPERIAL -> 1
                    else -> 0
                },
                setOf(
                    ListSelectionScreen.Option(
                        title = SpeedUnitSelection.METRIC.getTitle(carContext),
                        onClick = {
                            PreferenceDelegate.putSelection(
                                R.string.key_settings_general_speed_unit_selection,
                                SpeedUnitSelection.METRIC,
                            )
                        },
                    ),
                    ListSelectionScreen.Option(
                        title = SpeedUnitSelection.IMPERIAL.getTitle(carContext),
                        onClick = {
                            PreferenceDelegate.putSelection(
                                R.string.key_settings_general_speed_unit_selection,
                                SpeedUnitSelection.IMPERIAL,
                            )
                        },
                    ),
                ),
            ),
        )
    }
}
