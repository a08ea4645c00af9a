/*
 * Hosts a Compose UI in a floating overlay window that is drawn over other apps and can be moved,
 * removed and torn down. createView builds the ComposeView and wires its own lifecycle,
 * saved-state, view-model store and recomposer to it. setContent and attachWindow do nothing until
 * createView has set the view, so the usual order is createView, setContent, attachWindow, then
 * any number of updateWindowPosition calls, then detachWindow and clearView. The attached flag
 * keeps addView and removeView from running twice, and detachWindow saves the last on-screen
 * position through PersistenceDelegate.
 */
package net.ixdavel.blitzerde.miniapp.windowhandler

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.compositionContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import androidx.savedstate.ViewTreeSavedStateRegistryOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.lifecycle.MiniAppLifecycleOwner
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler.ScreenCoordinates
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class WindowWrapper(private val contextProvider: ContextProvider) {
    /**
     * Set only by createView and cleared only by clearView; every other method skips its work
     * while this is null.
     */
    var view: ComposeView? = null
        private set
    /**
     * Becomes true only after addView succeeds or reports that the view is already added, and
     * false again at the start of detachWindow.
     */
    var attached: Boolean = false
        private set
    /**
     * Lazy so the system service is looked up on first use rather than when the wrapper is
     * constructed.
     */
    private val windowManager: WindowManager by lazy {
        contextProvider.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    /**
     * These three are kept only so clearView can cancel, destroy and clear exactly what createView
     * set up.
     */
    private var miniAppRecomposer: Recomposer? = null
    private var miniAppLifecycleOwner: MiniAppLifecycleOwner? = null
    private var miniAppViewModelStore: ViewModelStore? = null

    fun getScreenCoordinates(): ScreenCoordinates? {
        return view?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            // Uses the top of the visible display frame as the status bar height, so with a screen
            // y of 300 and a frame top of 60 the stored y is 240.
            val statusBarOffset = it.getStatusBarHeight()
            val correctedY = location[1] - statusBarOffset
            return ScreenCoordinates.fromIntArray(location.copyOf().apply { this[1] = correctedY })
        }
    }

    fun createView() {
        view = ComposeView(contextProvider.context).apply {
            // Keeps the display awake while this view is shown in a window.
            keepScreenOn = true
            // to restore the UI's state
            val lifecycleOwner = MiniAppLifecycleOwner()
            // The saved-state registry must be restored before the lifecycle reaches CREATED; a
            // null bundle means the UI starts with no saved state.
            lifecycleOwner.performRestore(null)
            lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            // The overlay has no activity above it, so Compose finds its lifecycle, saved-state
            // and view-model owners only through these view-tree tags.
            ViewTreeLifecycleOwner.set(this, lifecycleOwner)
            ViewTreeSavedStateRegistryOwner.set(this, lifecycleOwner)
            miniAppLifecycleOwner = lifecycleOwner
            val viewModelStore = ViewModelStore()
            miniAppViewModelStore = viewModelStore
            ViewTreeViewModelStoreOwner.set(
                this,
                object : ViewModelStoreOwner {
                    override val viewModelStore: ViewModelStore = viewModelStore
                }
            )
            // The recomposer runs on the calling thread's UI dispatcher, so createView must be
            // called on a thread with a Looper, normally the main thread.
            val currentThread = AndroidUiDispatcher.CurrentThread
            val miniAppCoroutineScope = CoroutineScope(currentThread)
            val recomposer = Recomposer(currentThread)
            miniAppRecomposer = recomposer
            // Set before setContent so the view uses this recomposer instead of looking for one in
            // a parent window it does not have.
            compositionContext = recomposer
            miniAppCoroutineScope.launch {
                recomposer.runRecomposeAndApplyChanges()
            }
        }
    }

    fun attachWindow(
        coordinates: ScreenCoordinates
    ) {
        // Guard against adding the same view to the window manager twice.
        if (!attached) {
            view?.let {
                try {
                    windowManager.addView(it, createLayoutParams(coordinates))
                    attached = true
                } catch (e: WindowManager.BadTokenException) {
                    // A missing overlay permission shows up here; the user's mini app settings and
                    // the requested position are reported with the error and the window stays
                    // unattached.
                    GMAnalytics.postError(
                        Throwable("Failed while attaching a view with invalid token", e),
                        assembleCrashProperties(coordinates)
                    )
                    attached = false
                } catch (e: WindowManager.InvalidDisplayException) {
                    GMAnalytics.postError(
                        Throwable("failed while attaching view to invalid display", e),
                        assembleCrashProperties(coordinates)
                    )
                    attached = false
                } catch (e: IllegalStateException) {
                    // addView throws this when the view is already in a window, so the view is
                    // treated as attached.
                    attached = true
                }
            }
        }
    }

    /**
     * Extra properties sent with attach errors, holding two mini app settings and the coordinates
     * as text.
     */
    private fun assembleCrashProperties(coordinates: ScreenCoordinates) = mapOf(
        "showOnlyForWarning" to PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_only_in_warning),
        "startIntoMiniApp" to PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_open_on_startup),
        "coordinates" to coordinates.toString()
    )

    private fun createLayoutParams(
        coordinates: ScreenCoordinates
    ): WindowManager.LayoutParams {
        // This view type will only be allowed, if the user gives the permission
        // "Allow over other apps". If not, the view will not be attached and
        // a WindowManager.BadTokenException is thrown
        val type =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
        return WindowManager.LayoutParams().apply {
            this.type = type
            // Not focusable, so key input still goes to the app behind the overlay.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.RGBA_8888
            // Top-start gravity makes x and y offsets from the top-left corner, so coordinates
            // (100, 240) place the window's corner 100 px right and 240 px down.
            gravity = Gravity.TOP or Gravity.START
            x = coordinates.x
            y = coordinates.y
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    fun detachWindow() {
        if (attached) {
            view?.let {
                // Cleared before removal so that a failing removeView still leaves the wrapper
                // counted as detached.
                attached = false
                // The position is read while the view is still in its window, since it has no
                // screen location once removed.
                getScreenCoordinates()?.apply {
                    PersistenceDelegate.store(MINI_APP_LAST_POSITION_KEY, this)
                }
                // errors while removing the view are reported instead of propagated
                try {
                    windowManager.removeView(it)
                } catch (e: Exception) {
                    GMAnalytics.postError(e)
                }
            }
        }
    }

    private fun View.getStatusBarHeight(): Int {
        val rect = Rect()
        // The visible frame excludes system bars, so its top edge is taken as the status bar
        // height.
        this.getWindowVisibleDisplayFrame(rect)
        return rect.top
    }

    fun updateWindowPosition(coordinates: ScreenCoordinates) {
        if (attached) {
            // Builds fresh layout params each time, so the type, flags and size are set again
            // along with the new position.
            view?.let { windowManager.updateViewLayout(it, createLayoutParams(coordinates)) }
        }
    }

    fun setContent(content: @Composable () -> Unit) {
        // Does nothing if createView has not run or clearView has already run.
        view?.setContent {
            content.invoke()
        }
    }

    fun clearView() {
        // Teardown goes from the composition out to the recomposer, the lifecycle and the
        // view-model store, and afterwards createView must run again before the view can be used.
        view?.disposeComposition()
        miniAppRecomposer?.cancel()
        miniAppRecomposer = null
        miniAppLifecycleOwner?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        miniAppLifecycleOwner = null
        miniAppViewModelStore?.clear()
        miniAppViewModelStore = null
        view = null
    }

    companion object {
        /**
         * Storage key for the position that detachWindow saves.
         */
        private const val MINI_APP_LAST_POSITION_KEY = "mini-app-last-position-key-v2"
    }
}
