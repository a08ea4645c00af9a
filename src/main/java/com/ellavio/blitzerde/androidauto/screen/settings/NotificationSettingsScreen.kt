/*
 * Builds the car-screen list for notification settings: two toggles bound to preference keys, a
 * row that shows the stored warning display behavior, and one row that opens the system
 * notification settings. The display behavior is read from PreferenceDelegate each time the
 * template is built and again when its row is tapped. Tapping pushes a ListSelectionScreen whose
 * options write the chosen behavior back under the same key. Which settings row appears depends on
 * isAutomotive(), and the two conditions are exact opposites, so exactly one of them is added.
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
import com.ellavio.blitzerde.androidauto.core.showToast
import com.ellavio.blitzerde.androidauto.screen.misc.ListSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addItemIf
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRow
import com.ellavio.blitzerde.shared.preferences.NotificationDisplayBehavior
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.getSummary
import com.ellavio.blitzerde.shared.preferences.getTitle
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.utils.SystemUtils

class NotificationSettingsScreen(carContext: CarContext) : Screen(carContext) {
  override fun onGetTemplate(): Template {
    // Stored selection, falling back to the first behavior if no value matches
    val displayBehaviorValue =
      PreferenceDelegate.getInt(R.string.key_settings_general_warning_notification_display_behavior_selection)
    // enumConstants lists the constants in declaration order, so the fallback below is the first
    // declared behavior.
    val displayBehaviors = NotificationDisplayBehavior::class.java.enumConstants
    // If the stored int matches no constant's value, the first constant is used, so the row always
    // shows some behavior.
    val displayBehavior =
      displayBehaviors?.firstOrNull { it.value == displayBehaviorValue }
        ?: displayBehaviors?.first() as NotificationDisplayBehavior

    // Because the behavior is read here on every build, the row text reflects whatever the
    // selection screen stored once this template is requested again.
    return ListTemplate.Builder()
      .setTitle(getString(R.string.settings_general_notifications_title))
      .setHeaderAction(Action.BACK)
      .setActionStrip(backToRootAction())
      .setSingleList(
        ItemList.Builder()
          .addToggleRow(
            title = getString(R.string.settings_notifications_warning_title),
            preferenceKey = R.string.key_settings_general_warning_notification,
            text = getString(R.string.settings_notifications_warning_summary),
          )
          .addItem(
            Row.Builder()
              .setTitle(getString(R.string.settings_notifications_warning_display_behavior_title))
              .addText(displayBehavior.getTitle(carContext))
              .setOnClickListener { showNotificationSelection() }
              .setBrowsable(true)
              .build()
          )
          .addToggleRow(
            title = getString(R.string.settings_notifications_confirmation_title),
            preferenceKey = R.string.key_settings_general_confirmation_notification,
            text = getString(R.string.settings_notifications_confirmation_summary),
          )
          .addItemIf(
            Row.Builder()
              .setTitle(getString(R.string.settings_notifications_to_notification_settings_title))
              .addText(getString(R.string.settings_notifications_to_notification_settings_summary))
              .setOnClickListener {
                // When not running on Automotive, the settings open on the phone, so the toast
                // tells the driver to continue there.
                carContext.showToast(R.string.toast_continue_on_phone)
                // The application context is passed on rather than the CarContext itself.
                SystemUtils.openNotificationSettings(carContext.applicationContext)
              }
              .setBrowsable(true)
              .build()
          ) {
            // addItemIf adds the row only when this lambda returns true; here that is the
            // phone-projected case.
            !carContext.isAutomotive()
          }
          .addItemIf(
            Row.Builder()
              .setTitle(getString(R.string.open_settings))
              .setOnClickListener {
                SystemUtils.openNotificationSettings(carContext.applicationContext)
              }
              .setBrowsable(true)
              .build()
          ) {
            // This is the negation of the condition above, so on Automotive only this plain
            // open-settings row is shown, without a toast.
            carContext.isAutomotive()
          }
          .build()
      )
      .build()
  }

  /**
   * Re-reads the stored behavior instead of reusing the one from onGetTemplate, then opens a
   * single-choice list with the current option preselected.
   */
  private fun showNotificationSelection() {
    val displayBehaviorValue =
      PreferenceDelegate.getInt(R.string.key_settings_general_warning_notification_display_behavior_selection)
    val displayBehaviors = NotificationDisplayBehavior::class.java.enumConstants
    val displayBehavior =
      displayBehaviors?.firstOrNull { it.value == displayBehaviorValue }
        ?: displayBehaviors?.first() as NotificationDisplayBehavior
    // Position of the current behavior in the options below
    val selectedIndex =
      when (displayBehavior) {
        // The indices follow the insertion order of setOf below (ONCE, WITH_EVERY_ALERT, ONGOING);
        // for example, a stored ONGOING preselects the third option. ONCE and any other constant
        // fall to index 0, so this mapping must change whenever the option order changes.
        NotificationDisplayBehavior.WITH_EVERY_ALERT -> 1
        NotificationDisplayBehavior.ONGOING -> 2
        else -> 0
      }

    // Pushing leaves this screen on the stack beneath the selection screen, so going back returns
    // here.
    screenManager.push(
      ListSelectionScreen(
        carContext = carContext,
        title = carContext.getString(R.string.settings_notifications_warning_display_behavior_title),
        selectedIndex = selectedIndex,
        options =
          setOf(
            ListSelectionScreen.Option(
              title = NotificationDisplayBehavior.ONCE.getTitle(carContext),
              text = NotificationDisplayBehavior.ONCE.getSummary(carContext),
            ) {
              // Each option persists its own constant under the key that both readers above use,
              // so the next read matches it.
              PreferenceDelegate.putSelection(
                R.string.key_settings_general_warning_notification_display_behavior_selection,
                NotificationDisplayBehavior.ONCE,
              )
            },
            ListSelectionScreen.Option(
              title = NotificationDisplayBehavior.WITH_EVERY_ALERT.getTitle(carContext),
              text = NotificationDisplayBehavior.WITH_EVERY_ALERT.getSummary(carContext),
            ) {
              PreferenceDelegate.putSelection(
                R.string.key_settings_general_warning_notification_display_behavior_selection,
                NotificationDisplayBehavior.WITH_EVERY_ALERT,
              )
            },
            ListSelectionScreen.Option(
              title = NotificationDisplayBehavior.ONGOING.getTitle(carContext),
              text = NotificationDisplayBehavior.ONGOING.getSummary(carContext),
            ) {
              PreferenceDelegate.putSelection(
                R.string.key_settings_general_warning_notification_display_behavior_selection,
                NotificationDisplayBehavior.ONGOING,
              )
            },
          ),
      )
    )
  }
}
