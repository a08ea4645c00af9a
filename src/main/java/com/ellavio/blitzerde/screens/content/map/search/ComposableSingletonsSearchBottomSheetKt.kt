/*
 * Holds fixed composable lambdas for the search bottom sheet: a list spacer, three explanation
 * panels, a navigation explanation, an empty column body and a title. Each is created once and
 * passed into slots whose receiver type matches.
 */
package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveTextUnits

object ComposableSingletonsSearchBottomSheetKt {
  /**
   * Its LazyItemScope receiver ties it to lazy list items, where it adds a medium content-spacing
   * gap.
   */
  internal val spacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier =
        Modifier.height(PrimitiveSizes.contentSpacingM))
  }

  /**
   * Title and summary are read from string resources during composition, so they follow the
   * current locale.
   */
  internal val tooShortExplanation: @Composable ColumnScope.() -> Unit = {
    GenericExplanation(stringResource(R.string.search_query_too_short_title),
        stringResource(R.string.search_query_too_short_summary),
        R.drawable.ic_search)
  }
  internal val noResultExplanation: @Composable ColumnScope.() -> Unit = {
    GenericExplanation(stringResource(R.string.search_no_result_found_title),
        stringResource(R.string.search_no_result_found_summary),
        R.drawable.ic_search)
  }
  /**
   * Shows the offline icon, unlike the search icon of the two panels above.
   */
  internal val offlineExplanation: @Composable ColumnScope.() -> Unit = {
    GenericExplanation(stringResource(R.string.search_offline_title),
        stringResource(R.string.search_offline_summary),
        R.drawable.ic_offline)
  }
  internal val navigationExplanation: @Composable ColumnScope.() -> Unit = {
    NavigationExplanation()
  }
  /**
   * Draws nothing, for slots that require a column body.
   */
  internal val emptyScope: @Composable ColumnScope.() -> Unit = {
  }
  /**
   * The title text is a literal, not a resource, so it stays the same in every locale.
   */
  internal val searchTitle: @Composable () -> Unit = {
    Text(text = "Ziel suchen",
        color = PrimitiveColors.grey300,
        fontSize = PrimitiveTextUnits.large,
        lineHeight = 23.sp)
  }
}
