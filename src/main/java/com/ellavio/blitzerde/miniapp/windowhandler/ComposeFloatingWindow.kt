package com.ellavio.blitzerde.miniapp.windowhandler

import android.app.Service
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.ellavio.blitzerde.miniapp.di.SERVICE_KEY
import com.ellavio.blitzerde.shared.analytics.AppAnalytics

/**
 * A window over other apps ("Allow over other apps") that shows Compose content outside an
 * activity.
 *
 * Outside an activity nothing owns the view tree, so the window is its own lifecycle, saved-state
 * and ViewModel store owner. ViewModels created inside it receive [service] under [SERVICE_KEY],
 * which the mini app's ViewModel factories require.
 */
class ComposeFloatingWindow(
    private val context: Context,
    private val keepScreenOn: () -> Boolean,
    private val service: Service,
) : SavedStateRegistryOwner, ViewModelStoreOwner, HasDefaultViewModelProviderFactory {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateRegistryController = SavedStateRegistryController.create(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    override val viewModelStore = ViewModelStore()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory =
        ViewModelProvider.NewInstanceFactory()

    override val defaultViewModelCreationExtras: CreationExtras
        get() = MutableCreationExtras().apply { set(SERVICE_KEY, service) }

    /**
     * Not focusable, so keys and focus stay with the app underneath. With TOP|START gravity, x and y
     * are offsets from the top-left corner. Changes take effect on [show] or [update].
     */
    val windowParams = WindowManager.LayoutParams().apply {
        type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        format = PixelFormat.TRANSLUCENT
        gravity = Gravity.TOP or Gravity.START
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * The root view handed to the window manager; it holds the content view.
     */
    val decorView = FrameLayout(context)

    /**
     * True while the decor view is added to the window manager.
     */
    var showing: Boolean = false
        private set

    init {
        // The saved state has to be restored while the lifecycle is still INITIALIZED.
        savedStateRegistryController.performRestore(null)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        decorView.setViewTreeLifecycleOwner(this)
        decorView.setViewTreeViewModelStoreOwner(this)
        decorView.setViewTreeSavedStateRegistryOwner(this)
    }

    /**
     * Replaces the window's content. The content can reach this window through
     * [LocalFloatingWindow].
     */
    fun setContent(content: @Composable () -> Unit) {
        decorView.removeAllViews()
        decorView.addView(
            ComposeView(context).apply {
                setContent {
                    CompositionLocalProvider(LocalFloatingWindow provides this@ComposeFloatingWindow) {
                        content()
                    }
                }
            },
        )
    }

    /**
     * Adds the window, or applies the current params when it is already showing. Without the
     * permission to draw over other apps the window manager refuses the window with a
     * BadTokenException; the window then stays hidden and the error is reported.
     */
    fun show() {
        decorView.keepScreenOn = keepScreenOn()
        if (showing) {
            update()
            return
        }
        try {
            windowManager.addView(decorView, windowParams)
            showing = true
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } catch (e: WindowManager.BadTokenException) {
            AppAnalytics.postError(e)
        }
    }

    /**
     * Applies changed [windowParams] to a showing window; does nothing while hidden.
     */
    fun update() {
        if (showing) {
            windowManager.updateViewLayout(decorView, windowParams)
        }
    }

    /**
     * Removes the window; does nothing while hidden. The content stays set, so a later [show]
     * brings it back.
     */
    fun hide() {
        if (!showing) return
        showing = false
        windowManager.removeViewImmediate(decorView)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
