/*
 * Shows the onboarding dismiss button only when the passed Ref holds text, as a medium grey
 * RichButton on a transparent background; a tap first records a "later" click metric for the
 * onboarding screen, then calls the dismiss callback.
 */
package de.valsavik.infotainment.ui.screens.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import de.valsavik.infotainment.core.metrics.MetricDispatcher

@Composable
internal fun AnimatedVisibilityScope.OnboardingLaterButton(
    ref: Ref<String?>,
    onDismissClick: () -> Unit,
) {
    // A null Ref value renders nothing, so no button appears.
    ref.value?.let { text ->
        RichButton(
            text = text,
            size = RichButton.Size.Medium,
            contentColor = PrimitiveColors.grey100,
            backgroundColor = Color.Transparent,
            onClick = {
                MetricDispatcher.click("OnboardingScreen", "later")
                onDismissClick()
            },
        )
    }
}
