/*
 * Animates the pager forward one page from its current page, suspending until the animation
 * completes.
 */
package de.valsavik.infotainment.ui.screens.onboarding

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
