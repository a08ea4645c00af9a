package de.valsavik.infotainment.ui.screens.resource

import androidx.compose.runtime.Composable
import de.valsavik.infotainment.core.model.Resource
import java.util.UUID

@Suppress("ktlint:standard:class-naming")
internal object `ComposableSingletons$ResourceScreenKt` {
  val `lambda$_1841870184`: @Composable () -> kotlin.Unit = @Composable {
    // Produce a sample resource to show the screen with content
    val sample = Resource(
      id = "1",
      channelId = "channel1",
      title = "My Resource",
      text = "This is a sample resource text.",
      url = "",
      generatedIllustrationUrl = null
    )

    // resourceId is normally set only when debug settings are enabled; a random UUID here makes
    // that field non-null, and it never matches the sample's id "1".
    val uiState = ResourceScreenViewModel.UiState.Presenting(
      resource = sample,
      resourceId = UUID.randomUUID().toString()
    )

    // Call the actual ResourceScreen with the default view model and no-op callbacks
    ResourceScreen(
      state = uiState,
      onRateResource = {},
      onSettingsClick = {}
    )
  }
}
