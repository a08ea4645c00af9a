/*
 * Shows transient banner notifications, sticky banners and toasts, holding weak references to a
 * context from init and to views from initViews. Transient notifications go through
 * addNotification, which drops a repeat of the last added or currently shown one. Otherwise it
 * queues a NotificationJob on a CoroutineExecutor and copies the text into the
 * InAppNotificationRepository when one was given. Each job fades the text view in on the main
 * thread, waits, fades it out and clears the shared state. Without a registered text view the job
 * shows a toast instead, and showSticky does nothing.
 */
package com.ellavio.blitzerde.feature.notification

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.DrawableCompat

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.concurency.CoroutineExecutor
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.ellavio.blitzerde.shared.utils.ViewUtils

import java.lang.ref.WeakReference

import net.ixdavel.multiplatform.core.concurrency.MainThread

object BlitzerdeNotification {

    /**
     * Duration of both the fade-in and the fade-out animation.
     */
    private const val FADE_DURATION_MS = 250L

    /**
     * Extra wait at the end of each job, after the fade-out has been started.
     */
    private const val DISPLAY_POST_DELAY_MS = 500L

    /**
     * Time a job sleeps between starting the fade-in and starting the fade-out.
     */
    const val DISPLAY_DURATION_MS = 3500L

    /**
     * Runs each NotificationJob, so the job's Thread.sleep calls block the thread this executor
     * uses, not the main thread.
     */
    private val executor = CoroutineExecutor()

    /**
     * Held weakly so this singleton does not keep the view alive; once cleared, jobs fall back to
     * a toast.
     */
    private var notificationView: WeakReference<TextView>? = null

    private var notificationStickyViewHolder: WeakReference<View>? = null

    private var contextReference: WeakReference<Context>? = null

    private var inAppNotificationRepository: InAppNotificationRepository? = null

    /**
     * Used to drop a repeat of the newest notification; its own job resets it only if no newer one
     * replaced it.
     */
    private var lastAddedNotification: Notification? = null

    /**
     * Set when a job shows its text and cleared when that job starts the fade-out.
     */
    private var activeNotification: Notification? = null

    private val context: Context?
        get() = contextReference?.get()

    /**
     * Once a repository is stored, later calls keep it and only replace the context.
     */
    fun init(context: Context, inAppNotificationRepository: InAppNotificationRepository? = null) {
        contextReference = WeakReference(context)
        if (this.inAppNotificationRepository == null) {
            this.inAppNotificationRepository = inAppNotificationRepository
        }
    }

    /**
     * Passes each view's current top margin, or 0 when its layout params carry no margins, to
     * ViewUtils.applyWindowInsetTop before storing weak references.
     */
    fun initViews(notificationView: TextView, notificationStickyView: View) {
        ViewUtils.applyWindowInsetTop(notificationView, (notificationView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        ViewUtils.applyWindowInsetTop(notificationStickyView, (notificationStickyView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        this.notificationView = WeakReference(notificationView)
        this.notificationStickyViewHolder = WeakReference(notificationStickyView)
    }

    fun showToast(@StringRes resId: Int) {
        // Does nothing when the context has been collected.
        context?.getString(resId)?.run { showToast(this) }
    }

    fun showToast(message: String) {
        // Posted to the main thread so callers on any thread can use it, and shown with the
        // application context.
        MainThread.execute {
            context
                ?.applicationContext
                ?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
        }
    }

    fun showSticky(@StringRes resId: Int, style: Style? = null, onClickListener: (() -> Unit)? = null) {
        // A missing context gives an empty sticky text rather than skipping the call.
        showSticky(context?.getString(resId) ?: "", style, onClickListener)
    }

    fun showSticky(text: String, style: Style? = null, onClickListener: (() -> Unit)? = null) {
        // An explicit style wins; otherwise a click listener picks STICKY_RED with its icon and no
        // listener picks STICKY_RED_NO_ICON, so showSticky("x") shows red without an icon.
        MainThread.execute {
            (style ?: if (onClickListener != null) Style.STICKY_RED else Style.STICKY_RED_NO_ICON)
                .apply {
                    notificationStickyViewHolder?.get()?.let {
                        // textColor, backgroundColor and icon come from the Style receiver of
                        // apply and are resolved through the view's context.
                        it.findViewById<View>(R.id.notificationSticky).backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColor(it.context, backgroundColor))
                        it.findViewById<TextView>(R.id.notificationStickyText).apply {
                            this.text = text
                            setTextColor(ResourceUtils.getColor(it.context, textColor))
                        }
                        it.findViewById<View>(R.id.notificationStickyIcon).visibility = if (icon != null) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        // Passes 0 when there is no icon; the icon view is already set to GONE in
                        // that case.
                        it.findViewById<ImageView>(R.id.notificationStickyIcon).setImageResource(icon ?: 0)
                        // The listener is always replaced, so a sticky shown without one does not
                        // keep an earlier sticky's action.
                        it.setOnClickListener { onClickListener?.invoke() }
                        it.visibility = View.VISIBLE
                    }
                }
        }
    }

    /**
     * Touches the view directly, unlike showSticky, so callers must already be on the main thread.
     */
    fun removeSticky() {
        notificationStickyViewHolder?.get()?.let {
            it.visibility = View.GONE
        }
    }

    fun showSuccess(@StringRes resId: Int) {
        showSuccess(context?.getString(resId) ?: "")
    }

    fun showSuccess(text: String) {
        // White text on the primary color; without a context the fallback is black text on white.
        addNotification(
            Notification(
                text,
                context?.resources?.getColor(R.color.white) ?: Color.BLACK,
                context?.resources?.getColor(R.color.primary) ?: Color.WHITE,
                Notification.Type.SUCCESS
            )
        )
    }

    /**
     * Black text on white; without a context the fallback is also black text on white.
     */
    fun showInfo(text: String) {
        addNotification(
            Notification(
                text,
                context?.resources?.getColor(R.color.black) ?: Color.BLACK,
                context?.resources?.getColor(R.color.white) ?: Color.WHITE,
                Notification.Type.INFO
            )
        )
    }

    fun showInfo(@StringRes resId: Int) {
        showInfo(context?.getString(resId) ?: "")
    }

    /**
     * White text on red; without a context the fallback is black text on white.
     */
    fun showError(text: String) {
        addNotification(
            Notification(
                text,
                context?.resources?.getColor(R.color.white) ?: Color.BLACK,
                context?.resources?.getColor(R.color.red) ?: Color.WHITE,
                Notification.Type.ERROR
            )
        )
    }

    fun showError(@StringRes resId: Int) {
        showError(context?.getString(resId) ?: "")
    }

    /**
     * Shows one notification for a fixed time; one run takes about 4000 ms of sleeping plus the
     * 250 ms fades.
     */
    class NotificationJob(val notification: Notification) : Runnable {

        override fun run() {
            MainThread.execute {
                val textView: TextView? = notificationView?.get()
                if (textView != null) {
                    // Set only when a view exists, so after a toast fallback only
                    // lastAddedNotification catches repeats.
                    activeNotification = notification
                    textView.text = this.notification.text
                    textView.setTextColor(this.notification.textColor)
                    // Tints the view's background drawable in place, so the view needs a
                    // background set in its layout.
                    DrawableCompat.setTint(textView.background, this.notification.backgroundColor)
                    textView.visibility = View.VISIBLE
                    val fadeIn = AlphaAnimation(0.0f, 1.0f)
                    fadeIn.duration = FADE_DURATION_MS
                    fadeIn.interpolator = AccelerateDecelerateInterpolator()
                    textView.startAnimation(fadeIn)
                } else {
                    BlitzerdeNotification.showToast(notification.text)
                }
            }
            // Sleeps on the executor's thread while the main thread keeps the notification on
            // screen.
            Thread.sleep(DISPLAY_DURATION_MS)
            MainThread.execute {
                activeNotification = null
                // Clears only its own entry; if a newer notification was added meanwhile, that one
                // stays as the repeat guard.
                lastAddedNotification = if (notification == lastAddedNotification) {
                    null
                } else {
                    lastAddedNotification
                }
                notificationView?.get()?.let { notificationView ->
                    val fadeOut = AlphaAnimation(1.0f, 0.0f)
                    fadeOut.duration = FADE_DURATION_MS
                    fadeOut.interpolator = AccelerateDecelerateInterpolator()
                    fadeOut.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            // Hiding at animation end stops the view from snapping back to full
                            // opacity once the alpha animation finishes.
                            notificationView.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }
                    })
                    notificationView.startAnimation(fadeOut)
                }
            }
            Thread.sleep(DISPLAY_POST_DELAY_MS)
        }
    }

    private fun addNotification(notification: Notification) {
        // Uses data-class equality on text, colors and type: calling showError("x") twice drops
        // the second call until the first job has finished.
        if (notification == lastAddedNotification) {
            AppLogger.d {
                "Last added notification same as new one [$notification.text] -> [skip]"
            }
            return
        } else if (notification == activeNotification) {
            AppLogger.d {
                "Active notification same as new one [$notification.text] -> [skip]"
            }
            return
        }
        // Recorded before the job is queued so a repeat call made right away is already dropped.
        lastAddedNotification = notification
        AppLogger.d {
            "Adding $notification"
        }
        val job = NotificationJob(notification)
        executor.execute { job.run() }
        inAppNotificationRepository?.addNotification(
            when (notification.type) {
                Notification.Type.SUCCESS -> {
                    InAppNotificationRepository.InAppNotification.Success(notification.text)
                }
                Notification.Type.ERROR -> {
                    InAppNotificationRepository.InAppNotification.Warning(notification.text)
                }
                else -> {
                    InAppNotificationRepository.InAppNotification.Info(notification.text)
                }
            }
        )
    }

    /**
     * Holds resource ids, not colors, so they are resolved against the sticky view's context when
     * shown.
     */
    data class Style(
        @ColorRes val textColor: Int,
        @ColorRes val backgroundColor: Int,
        @DrawableRes val icon: Int? = null
    ) {

        companion object {
            val STICKY_WHITE = Style(R.color.black, R.color.white, R.drawable.ic_notification_arrow)
            val STICKY_RED =
                Style(R.color.white, R.color.report_red, R.drawable.ic_notification_arrow_circle)
            /**
             * No icon, so showSticky hides the icon view for this style.
             */
            val STICKY_RED_NO_ICON = Style(R.color.white, R.color.report_red)
        }
    }

    /**
     * @deprecated Will be removed in favor of InAppNotification
     */
    @Deprecated("Will be removed in favor of InAppNotification")
    data class Notification(
        val text: String,
        @ColorInt val textColor: Int,
        @ColorInt val backgroundColor: Int,
        val type: Type
    ) {
        /**
         * Picks the colors in the show functions and the repository entry kind in addNotification.
         */
        enum class Type {
            INFO,
            SUCCESS,
            ERROR
        }
    }
}
