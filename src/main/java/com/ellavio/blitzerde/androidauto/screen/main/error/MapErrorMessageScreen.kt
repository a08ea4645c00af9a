/*
 * Provides the Android Auto screen shown when the map fails to load. It shows an error message
 * with a retry action, a quit action in the strip and, on automotive devices only, an action to
 * share log files. While the screen is resumed, a one-second loop counts down and then returns the
 * car app to its root screen. Pausing stops the count, and resuming continues it from where it
 * stopped.
 */
package com.ellavio.blitzerde.androidauto.screen.main.error

import androidx.annotation.CallSuper
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.core.quitAppAction
import com.ellavio.blitzerde.androidauto.feature.logs.LogFileSelectionHelper
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.loop

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.properties.Delegates
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class MapErrorMessageScreen(carContext: CarContext) :
  Screen(carContext), DefaultLifecycleObserver {

  init {
    lifecycle.addObserver(this)
  }

  /**
   * Assigning a new job cancels the previous one, so repeated resumes never leave two countdown
   * loops running side by side.
   */
  private var refreshJob: Job? by Delegates.observable(null) { _, oldValue, _ -> oldValue?.cancel() }
  /**
   * This is not reset in onResume, so the remaining time carries across pauses. With
   * INITIAL_COUNTDOWN at 11, eleven loop passes bring it to zero, and the twelfth pass pops to
   * root.
   */
  private var countdown: Duration = INITIAL_COUNTDOWN.seconds

  @CallSuper
  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    refreshJob = lifecycleScope.launch {
      loop(1.seconds) {
        if (countdown <= Duration.ZERO) {
          screenManager.popToRoot()
        } else {
          countdown -= 1.seconds
        }
      }
    }
  }

  @CallSuper
  override fun onPause(owner: LifecycleOwner) {
    super.onPause(owner)
    // Stops the countdown while the screen is not visible; the countdown keeps its current value.
    refreshJob?.cancel()
  }

  override fun onGetTemplate(): Template {
    return MessageTemplate
      .Builder(getString(R.string.android_map_loading_error_message))
      .setActionStrip(ActionStrip.Builder().addAction(quitAppAction()).build())
      .setTitle(getString(R.string.dialog_error_title))
      .setIcon(carContext.getCarIcon(R.drawable.ic_android_auto_error))
      .addAction(
        Action.Builder()
          .setTitle(getString(R.string.retry))
          .setFlags(Action.FLAG_PRIMARY)
          .setOnClickListener {
            // Retry removes this error screen, going back to the screen beneath it on the stack.
            screenManager.pop()
          }
          .build()
      )
      .apply {
        // Only add an action for sending logs on automotive devices.
        if (carContext.isAutomotive()) {
          addAction(
            Action.Builder()
              .setTitle(getString(R.string.settings_support_share_log_file_title))
              .setOnClickListener { showLogFileSelection() }
              .build()
          )
        }
      }
      .build()
  }

  /**
   * If file logging is disabled, the user is first sent to a screen for enabling it, and its
   * callback then opens the same log file selection.
   */
  private fun showLogFileSelection() {
    val logFileLoggingEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_support_enable_log_file)
    if (logFileLoggingEnabled) {
      LogFileSelectionHelper.showLogFileSelection(carContext, screenManager)
    } else {
      LogFileSelectionHelper.showEnableFileLoggingScreen(carContext, screenManager) {
        LogFileSelectionHelper.showLogFileSelection(carContext, screenManager)
      }
    }
  }

  private companion object {
    /**
     * Counted in seconds; converted with .seconds when the countdown is initialised.
     */
    const val INITIAL_COUNTDOWN = 11
  }
}
