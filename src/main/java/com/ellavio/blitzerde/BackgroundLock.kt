/*
 * Keeps a background-lock flag as a StateFlow, starting false, and feeds it from the Android Auto
 * session state collected on the main scope from construction on. Each incoming value is stored
 * only when no override is active, so callers read the result through state or enabled.
 */
package com.ellavio.blitzerde

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class BackgroundLock
@Inject
constructor(
  private val androidAutoSessionState: AndroidAutoSessionState,
  private val isRedesignEnabledUseCase: IsRedesignEnabledUseCase,
) {

  private val scope = MainScope()

  // Starts false, so the lock is off until the first session state arrives.
  private val _state = MutableStateFlow(false)

  val state = _state.asStateFlow()

  init {
    scope.launchAndCollect(androidAutoSessionState.state) { setEnabled(it) }
  }

  // Re-read on every setEnabled call; true when either the stored preference or the redesign use
  // case is true.
  private val backgroundLockOverride
    get() =
      PreferenceDelegate.getBoolean(
        com.ellavio.blitzerde.shared.R.string.key_settings_background_lock_override
      ) || isRedesignEnabledUseCase()

  fun setEnabled(value: Boolean) {
    // Session true with no override gives true; with either override true the flag becomes false
    // whatever the session reports.
    _state.update { !backgroundLockOverride && value }
  }

  val enabled
    get() = state.value
}
