package com.ellavio.blitzerde.screens.quicksettings

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.tryShow
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.jvm.jvmName

@AndroidEntryPoint
class QuickSettingsBottomSheetWrapper : ComposeBottomSheetDialogFragment() {

  init {
    borderStroke = 0.dp
    borderColor = Color.Transparent
  }

  /**
   * Set only by show() before the sheet is shown. As plain fields they are not restored after
   * recreation, which leaves these defaults, so a rebuilt sheet closes in onCreate.
   */
  private var audioOnly: Boolean = false
  private var onDismissCallback: () -> Unit = {}
  private var onShowAllAudioSettingsClick: (DialogFragment) -> Unit = {}
  private var onShowAllViewSettingsClick: (DialogFragment) -> Unit = {}

  // A rebuilt sheet has lost its mode and callbacks, so it closes before it is shown. On a
  // configuration change the torn-down sheet has already reported its dismissal to the caller.
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) dismiss()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Lets the expanded sheet reach the top of its container with no gap.
    bottomSheetBehavior?.expandedOffset = 0

    // Audio-only mode always opens on the audio tab and forgets the stored choice
    val initialSelection = if (audioOnly) {
      PreferenceDelegate.clearPreference(LAST_SELECTED_KEY)
      Selection.AUDIO
    } else {
      getPreviousSelection()
    }

    composeView?.setContent {
      Content {
        QuickSettingsBottomSheet(
          selection = initialSelection,
          audioOnly = audioOnly,
          onSelectionChanged = remember {
            { newSelection: Selection ->
              PreferenceDelegate.putString(LAST_SELECTED_KEY, newSelection.name)
            }
          },
          onShowAllAudioSettingsClick = remember(this@QuickSettingsBottomSheetWrapper) {
            {
              onShowAllAudioSettingsClick(this@QuickSettingsBottomSheetWrapper)
            }
          },
          onShowAllViewSettingsClick = remember(this@QuickSettingsBottomSheetWrapper) {
            {
              onShowAllViewSettingsClick(this@QuickSettingsBottomSheetWrapper)
            }
          }
        )
      }
    }
  }

  private fun getPreviousSelection(): Selection {
    val previousSelectionName = PreferenceDelegate.getString(LAST_SELECTED_KEY)

    // No stored value, or a name matching no entry, falls back to AUDIO.
    return previousSelectionName?.let { name ->
      Selection.entries.firstOrNull { it.name == name }
    } ?: Selection.AUDIO
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Runs on every dismiss, after the base class has handled it.
    onDismissCallback()
  }

  companion object {
    /**
     * Written on each tab change and cleared in audio-only mode, so the next full sheet opens on
     * AUDIO.
     */
    private const val LAST_SELECTED_KEY = "quick_settings_last_selected"

    fun show(
      fragmentManager: FragmentManager,
      audioOnly: Boolean,
      onShowAllAudioSettingsClick: (DialogFragment) -> Unit,
      onShowAllViewSettingsClick: (DialogFragment) -> Unit,
      onDismissCallback: () -> Unit = {}
    ): QuickSettingsBottomSheetWrapper {

      return QuickSettingsBottomSheetWrapper().apply {
        this.onDismissCallback = onDismissCallback
        this.audioOnly = audioOnly
        this.onShowAllAudioSettingsClick = onShowAllAudioSettingsClick
        this.onShowAllViewSettingsClick = onShowAllViewSettingsClick

        // Fields are assigned before showing so onViewCreated reads them. The class's JVM name
        // serves as the fragment tag.
        tryShow(fragmentManager, QuickSettingsBottomSheetWrapper::class.jvmName)
      }
    }
  }
}
