package com.ellavio.blitzerde.miniapp.ui

import android.graphics.Rect
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import com.ellavio.blitzerde.miniapp.miniAppScreenCoordinatesKeyDelegate
import com.ellavio.blitzerde.miniapp.windowhandler.LocalFloatingWindow
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppWindowParamRepository
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

/**
 * Enables dragging of a Compose view within an Android WindowManager.
 *
 * When a drag ends, the position is saved via [PersistenceDelegate.store]
 * under the key from [miniAppScreenCoordinatesKeyDelegate].
 *
 * Window size and position are published to [MiniAppWindowParamRepository].
 * Does nothing while the mini app theme blocks touch events.
 */
fun Modifier.dragFloatingWindow(): Modifier = composed {
	val window = LocalFloatingWindow.current
	// The same params object is kept across recompositions, and drag events change it in place.
	val windowParams = remember { window.windowParams }
	val miniAppTheme = LocalMiniAppTheme.current
	// Returns the modifier unchanged, so no drag handler is installed.
	if (miniAppTheme.blockTouchEvents)
		return@composed this

	val context = LocalContext.current
	// The Unit key means the gesture handler is never restarted on recomposition.
	pointerInput(Unit) {
		// The position is saved only once, when the drag ends, not on every move.
		detectDragGestures(onDragEnd = {
			val positionKey by miniAppScreenCoordinatesKeyDelegate(context = context)
			PersistenceDelegate.store(
				positionKey,
				MiniAppMainWindowHandler.ScreenCoordinates(
					x = windowParams.x,
					y = windowParams.y
				)
			)

		}) { change, dragAmount ->
			change.consume()
			val miniAppWindowWidth = window.decorView.width
			val miniAppWindowHeight = window.decorView.height
			val displayRect = Rect()
			window.decorView.getWindowVisibleDisplayFrame(displayRect)
			// Keeps the whole window inside the visible frame, e.g. frame 1080 wide and window 300
			// gives x in 0..780. A window larger than the frame is pinned to 0 on that axis.
			windowParams.x = (windowParams.x + dragAmount.x.toInt())
				.coerceIn(0..(displayRect.width() - miniAppWindowWidth).coerceAtLeast(0))
			windowParams.y = (windowParams.y + dragAmount.y.toInt())
				.coerceIn(0..(displayRect.height() - miniAppWindowHeight).coerceAtLeast(0))
			// Applies the changed x and y to the floating window.
			window.update()

			// Built from the clamped position, so it matches where the window actually is.
			val screenPosition = Rect(
				windowParams.x,
				windowParams.y,
				windowParams.x + miniAppWindowWidth,
				windowParams.y + miniAppWindowHeight
			)
			MiniAppWindowParamRepository.windowParams =
				MiniAppWindowParamRepository.WindowParams(
					mainWindowPosition = screenPosition,
					usableDisplayFrame = displayRect
				)
		}
	}
}

/**
 * On tap, publishes the current window size and position to [MiniAppWindowParamRepository].
 * Does nothing while the mini app theme blocks touch events.
 */
fun Modifier.tapFloatingWindow(): Modifier = composed {
	val miniAppTheme = LocalMiniAppTheme.current
	if (miniAppTheme.blockTouchEvents)
		return@composed this

	val window = LocalFloatingWindow.current
	val windowParams = remember { window.windowParams }
	pointerInput(Unit) {
		// A tap publishes the current bounds without moving the window.
		detectTapGestures(onTap = {
			val miniAppWindowWidth = window.decorView.width
			val miniAppWindowHeight = window.decorView.height
			val displayRect = Rect()
			window.decorView.getWindowVisibleDisplayFrame(displayRect)
			window.update()

			val screenPosition = Rect(
				windowParams.x,
				windowParams.y,
				windowParams.x + miniAppWindowWidth,
				windowParams.y + miniAppWindowHeight
			)
			MiniAppWindowParamRepository.windowParams =
				MiniAppWindowParamRepository.WindowParams(
					mainWindowPosition = screenPosition,
					usableDisplayFrame = displayRect
				)
		})
	}
}
