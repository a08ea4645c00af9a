/*
 * Two Compose modifiers let the user drag and tap a floating mini-app window. Both share the
 * window's windowParams object, call window.update() after a gesture, and publish the window's
 * bounds and the visible display frame to MiniAppWindowParamRepository. Dragging moves x and y
 * within the visible frame and stores the final position through PersistenceDelegate. With
 * blockTouchEvents set, neither modifier adds gesture handling.
 */
package net.ixdavel.blitzerde.miniapp.ui

import android.graphics.Rect
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import net.ixdavel.blitzerde.miniapp.miniAppScreenCoordinatesKeyDelegate
import net.ixdavel.blitzerde.miniapp.windowhandler.LocalFloatingWindow
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppWindowParamRepository
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

fun Modifier.dragFloatingWindow() = composed {
    val window = LocalFloatingWindow.current

    // The remembered params instance is the one mutated on each drag and read at drag end, so one
    // object carries the position across recompositions.
    val params = remember { window.windowParams }
    if (LocalMiniAppTheme.current.blockTouchEvents) return@composed this

    // Keying on Unit keeps one gesture detector for the composition's life, capturing the first
    // window and params.
    pointerInput(Unit) {
        // Clamping example: with a 1080-pixel-wide frame and a 300-pixel window, x stays within
        // 0..780, so dragging to 900 lands at 780; a window wider than the frame gets an upper
        // bound of 0 and is pinned at 0.
        detectDragGestures(
            onDragEnd = {
                val miniAppScreenCoordinatesKey by miniAppScreenCoordinatesKeyDelegate(
                    window.context,
                )
                PersistenceDelegate.store(
                    miniAppScreenCoordinatesKey,
                    MiniAppMainWindowHandler.ScreenCoordinates(params.x, params.y),
                )
            },
            onDrag = { change, dragAmount ->
                change.consume()
                val currentWidth = window.decorView.width
                val currentHeight = window.decorView.height
                val screen = Rect()
                window.decorView.getWindowVisibleDisplayFrame(screen)

                // Keep the window inside the visible display frame
                params.x += dragAmount.x.toInt()
                params.x = params.x.coerceIn(0..(screen.width() - currentWidth).coerceAtLeast(0))
                params.y += dragAmount.y.toInt()
                params.y = params.y.coerceIn(0..(screen.height() - currentHeight).coerceAtLeast(0))
                window.update()
                MiniAppWindowParamRepository.setWindowParams(
                    MiniAppWindowParamRepository.WindowParams(
                        Rect(params.x, params.y, params.x + currentWidth, params.y + currentHeight),
                        screen,
                    ),
                )
            },
        )
    }
}

fun Modifier.tapFloatingWindow() = composed {
    if (LocalMiniAppTheme.current.blockTouchEvents) return@composed this

    val window = LocalFloatingWindow.current
    val params = remember { window.windowParams }

    pointerInput(Unit) {
        // A tap leaves x and y unchanged and only refreshes the window and re-publishes its bounds
        // using the decor view's current size.
        detectTapGestures(
            onTap = {
                val currentWidth = window.decorView.width
                val currentHeight = window.decorView.height
                val screen = Rect()
                window.decorView.getWindowVisibleDisplayFrame(screen)
                window.update()
                MiniAppWindowParamRepository.setWindowParams(
                    MiniAppWindowParamRepository.WindowParams(
                        Rect(params.x, params.y, params.x + currentWidth, params.y + currentHeight),
                        screen,
                    ),
                )
            },
        )
    }
}
