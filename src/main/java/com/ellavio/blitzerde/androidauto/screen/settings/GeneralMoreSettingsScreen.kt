/*
 * Builds the support and debug settings list for the car screen, mixing toggle rows bound to
 * preference keys with action rows. Each conditional row is added through addItemIf or
 * addToggleRowIf, so whether it appears is decided again on every template build. The
 * developer-info rows depend on both the head unit type and the debug-settings preference, the
 * query-area row on the debug-settings preference alone, and the two log-file rows on an
 * automotive head unit. Two singleton dependencies come from a Hilt entry point that is resolved
 * lazily and is read only inside click handlers.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.core.showToast
import com.ellavio.blitzerde.androidauto.feature.logs.LogFileSelectionHelper
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addItemIf
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRow
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRowIf
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoActivityDelegate
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class GeneralMoreSettingsScreen(carContext: CarContext) : Screen(carContext) {

    /**
     * Hilt generates the implementation of this interface for the singleton component, and the
     * screen reads its two bindings through it.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface GeneralMoreSettingsScreenEntryPoint {
        val notificationSettingsViewModel: NotificationSettingsViewModel
        val developerInfoActivityDelegate: DeveloperInfoActivityDelegate
    }

    /**
     * Resolved from the application behind carContext on first access. Only the two click handlers
     * read it, so building the list never resolves it.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(
            carContext,
            GeneralMoreSettingsScreenEntryPoint::class.java
        )
    }

    /**
     * The predicates run while the list is being built, so a changed preference or permission
     * shows up only when the host requests a new template from this screen.
     */
    override fun onGetTemplate(): ListTemplate {
        return ListTemplate.Builder()
            .setTitle(getString(R.string.settings_general_support_settings_title))
            .setHeaderAction(Action.BACK)
            .setActionStrip(backToRootAction())
            .setSingleList(
                ItemList.Builder()
                    .addItemIf(
                        Row.Builder()
                            .setTitle("Open developer info")
                            .setOnClickListener {
                                // Opens developer info through the injected delegate, using the
                                // car context as the Context.
                                entryPoint.developerInfoActivityDelegate.openActivity(carContext)
                            }
                            .setBrowsable(true)
                            .build()
                    , { canShowDeveloperInfo() })
                    .addToggleRowIf(
                        title = "Open developer info automatically",
                        preferenceKey = R.string.key_settings_debug_open_developer_activity_automatically,
                        text = "On every AA Session start",
                        predicate = { canShowDeveloperInfo() })
                    .addToggleRowIf(
                        title = "Show query area",
                        preferenceKey = R.string.key_settings_android_auto_show_query_location,
                        text = "Shows the search area for street name queries",
                        predicate = {
                            PreferenceDelegate.getBoolean(
                                R.string.key_settings_debug_settings_enabled
                            )
                        })

                    .addToggleRow(
                        getString(R.string.settings_show_location_accuracy_debug_view_title),
                        R.string.key_settings_show_debug_overlay
                    )
                    .addToggleRow(
                        title = "Bigger info view",
                        preferenceKey = R.string.key_settings_bigger_debug_view
                    )
                    .addToggleRow(
                        title = "Show safe area",
                        preferenceKey = R.string.key_settings_android_auto_show_safe_area
                    )
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_support_delete_map_cache_title))
                            .setOnClickListener {
                                // The success toast follows this call directly. Nothing here
                                // checks an outcome, so the toast appears whenever the call
                                // returns without throwing.
                                entryPoint.notificationSettingsViewModel.onClearMapCacheClicked()
                                carContext.showToast(
                                    getString(R.string.settings_support_delete_map_cache_success_title)
                                )
                            }
                            .build()
                    )
                    .addToggleRowIf(
                        title = getString(R.string.settings_support_enable_log_file_title),
                        preferenceKey = R.string.key_settings_support_enable_log_file,
                        text = getString(R.string.settings_support_enable_log_file_summary),
                        predicate = { carContext.isAutomotive() }
                    )
                    .addItemIf(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_support_share_log_file_title))
                            .addText(getString(R.string.settings_support_share_log_file_summary))
                            .setOnClickListener {
                                // The log-file selection flow receives this screen's screenManager
                                // along with the car context.
                                LogFileSelectionHelper.showLogFileSelection(
                                    carContext,
                                    screenManager
                                )
                            }
                            .setBrowsable(true)
                            .build()
                    , { carContext.isAutomotive() })
                    .build()

            )
            .build()
    }

    /**
     * Both conditions must hold. On an automotive head unit this is false even with debug settings
     * on, and in a non-automotive session it follows the debug-settings preference. Both
     * developer-info rows use this check.
     */
    private fun canShowDeveloperInfo() = !carContext.isAutomotive() &&
            PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled)
}
