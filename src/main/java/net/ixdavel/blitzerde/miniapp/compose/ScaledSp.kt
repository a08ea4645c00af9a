/*
 * Divides a size by the system font scale before making sp, which cancels user font scaling: 20 at
 * scale 1.25 gives 16.sp.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun scaledSp(sp: Int): TextUnit = (sp / LocalDensity.current.fontScale).sp

@Composable
fun scaledSp(sp: Double): TextUnit = (sp / LocalDensity.current.fontScale).sp
