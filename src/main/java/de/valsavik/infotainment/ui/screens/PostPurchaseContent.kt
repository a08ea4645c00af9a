/*
 * Renders the post-purchase screen from a pair stored in a shared Ref and sets the caller's
 * showPostPurchaseScreen flag to false when that screen is dismissed.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.node.Ref
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.screens.purchase.PostPurchaseScreen

// Post-purchase screen content, shown while purchase info is present
internal class PostPurchaseContent(private val ref: Ref<Any?>, private val showPostPurchaseScreen: MutableState<Boolean>) {
    @Composable
    context(visibility: AnimatedVisibilityScope)
    operator fun invoke() {
        val value = ref.value
        value?.let {
            // The Ref is expected to hold post-purchase info paired with a Boolean, which become
            // the screen's first two arguments.
            val pair = it as Pair<PaymentConfig.PostPurchaseInfo, Boolean>
            PostPurchaseScreen(pair.first, pair.second, { showPostPurchaseScreen.value = false })
        }
    }
}
