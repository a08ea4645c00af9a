package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

// Jumps the progress straight to the new value without animating.
private suspend fun snapProgress(
    progress: Animatable<Float, AnimationVector1D>,
    newProgress: Float,
) {
    // snapTo also stops any animation already running on this Animatable.
    progress.snapTo(newProgress)
}
