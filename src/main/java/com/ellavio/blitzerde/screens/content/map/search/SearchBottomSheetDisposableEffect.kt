/*
 * When the effect is disposed, passes null to the view model's query handler to clear the query.
 */
package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.runtime.DisposableEffectResult

class SearchBottomSheetDisposableEffect(
    private val viewModel: SearchBottomSheetViewModel,
) : DisposableEffectResult {
  override fun dispose() {
    viewModel.onQueryChanged(null)
  }
}
