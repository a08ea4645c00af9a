/*
 * Shows transient text notifications, a sticky banner and toasts on views handed in at runtime,
 * keeping the Context and the views only as weak references. Transient messages go through
 * addNotification, which drops a message equal to the one most recently queued or currently shown,
 * then hands a NotificationJob to the executor. Each job fades the text view in, sleeps for the
 * display time, fades it out and sleeps again, so every job holds the thread running it for 4000
 * ms. init and initViews must be called first: until then resource lookups are skipped and jobs
 * fall back to toasts, which themselves need the Context.
 */
package net.ixdavel.blitzerde.notification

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
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.DrawableCompat
import java.lang.ref.WeakReference
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.concurency.CoroutineExecutor
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.blitzerde.utils.ViewUtils
import net.ixdavel.multiplatform.core.concurrency.MainThread
import net.ixdavel.multiplatform.core.logging.GMLog

object BlitzerdeNotification {

    /**
     * Colors and icon are resource ids, resolved against the sticky view's own context when shown;
     * a null icon hides the icon view.
     */
    data class Style constructor(
        @ColorRes val textColor: Int,
        @ColorRes val backgroundColor: Int,
        @DrawableRes val icon: Int? = null
    ) {

        companion object{
            val STICKY_WHITE = Style(
                textColor = R.color.black,
                backgroundColor = R.color.white,
                icon = R.drawable.ic_notification_arrow
            )

            val STICKY_RED = Style(
                textColor = R.color.white,
                backgroundColor = R.color.report_red,
                icon = R.drawable.ic_notification_arrow_circle
            )

            val STICKY_RED_NO_ICON = Style(
                textColor = R.color.white,
                backgroundColor = R.color.report_red,
                icon = null
            )
        }

    }

    /**
     * Visible time per job before the fade-out is posted; the 250 ms fade-in runs inside it.
     */
    private const val DISPLAY_DURATION_MS = 3500L
    /**
     * Extra wait after the fade-out is posted before the job returns, so the 250 ms fade plays
     * inside it.
     */
    private const val DISPLAY_POST_DELAY_MS = 500L
    private const val FADE_DURATION_MS = 250L

    private var notificationView: WeakReference<TextView>? = null
    private var notificationStickyViewHolder: WeakReference<View>? = null
    private var contextReference: WeakReference<Context>? = null
    /**
     * Set while a job's text is on screen and cleared when that job starts fading out;
     * addNotification reads it to drop repeats.
     */
    private var activeNotification: Notification? = null
    /**
     * Most recently queued notification, cleared only by a job whose notification equals it, so a
     * newer one queued meanwhile keeps guarding against its own repeats.
     */
    private var lastAddedNotification: Notification? = null


    private val executor = CoroutineExecutor()

    private val context
        get() = contextReference?.get()

    fun init(context: Context) {
        this.contextReference = WeakReference(context)
    }

    /**
     * Until this runs, NotificationJob falls back to toasts and showSticky does nothing.
     */
    fun initViews(notificationView: TextView, notificationStickyView: View) {
        GMLog.d("initViews")
        // Adjust top margins according to device notch / status bar
        ViewUtils.applyWindowInsetTop(notificationView, (notificationView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        ViewUtils.applyWindowInsetTop(notificationStickyView, (notificationStickyView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)

        this.notificationView = WeakReference(notificationView)
        this.notificationStickyViewHolder = WeakReference(notificationStickyView)
    }

    /**
     * Does nothing when init was never called or the Context has been collected.
     */
    fun showToast(resId: Int) {
        context?.getString(resId)?.let {
            showToast(it)
        }
    }

    fun showToast(message: String) {
        MainThread.execute {
            context?.let {
                Toast.makeText(it, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun showSticky(@StringRes resId: Int,  style: Style? = null, onClickListener: (() -> Unit)? = null) {
        val text = context?.getString(resId) ?: ""
        showSticky(
            text = text,
            style = style,
            onClickListener = onClickListener
        )
    }

    /**
     * With no style given, a click listener selects STICKY_RED with its icon, otherwise
     * STICKY_RED_NO_ICON. The holder is read inside the main-thread block, so a view collected in
     * between is skipped.
     */
    fun showSticky(text: String, style: Style? = null, onClickListener: (() -> Unit)? = null) {
        val styleInternal = style ?: if (onClickListener != null) Style.STICKY_RED else Style.STICKY_RED_NO_ICON

        MainThread.execute {
            val notificationStickyViewHolder = notificationStickyViewHolder

            notificationStickyViewHolder?.get()?.let {
                it.findViewById<View>(R.id.notificationSticky).backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColor(it.context, styleInternal.backgroundColor))
                it.findViewById<TextView>(R.id.notificationStickyText).text = text
                it.findViewById<TextView>(R.id.notificationStickyText).setTextColor(ResourceUtils.getColor(it.context, styleInternal.textColor))
                it.findViewById<View>(R.id.notificationStickyIcon).visibility = if (styleInternal.icon != null) View.VISIBLE else View.GONE
                it.findViewById<ImageView>(R.id.notificationStickyIcon).setImageResource(styleInternal.icon ?: 0)
                // The listener is replaced on every call; with a null listener the banner still
                // takes clicks but does nothing.
                it.setOnClickListener {
                    onClickListener?.invoke()
                }

                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Unlike showSticky this touches the view on the calling thread, so it must be called from the
     * UI thread; it is a no-op once the holder is collected.
     */
    fun removeSticky() {
        val view = notificationStickyViewHolder?.get()
        view?.visibility = View.GONE
    }

    fun showInfo(text: String) {
        // Falls back to plain black text on white when no Context is held.
        val textColor = context?.resources?.getColor(R.color.black) ?: Color.BLACK
        val backgroundColor = context?.resources?.getColor(R.color.white) ?: Color.WHITE
        addNotification(Notification(text, textColor, backgroundColor))
    }

    fun showInfo(@StringRes resId: Int) {
        val text = context?.getString(resId) ?: ""
        showInfo(text)
    }

    fun showError(text: String) {
        val textColor = context?.resources?.getColor(R.color.black) ?: Color.BLACK
        val backgroundColor = context?.resources?.getColor(R.color.white) ?: Color.WHITE
        addNotification(Notification(text, textColor, backgroundColor))
    }

    fun showError(@StringRes resId: Int) {
        val textId = context?.getString(resId) ?: ""
        showError(textId)
    }

    /**
     * Equality is the data-class check on text and both colors, so showing "Saved" twice while the
     * first is on screen or queued adds it once; the same text in another color is not a
     * duplicate.
     */
    private fun addNotification(notification: Notification) {
        lastAddedNotification?.let {
            if (notification == it) {
                GMLog.d("Last added notification same as new one [$notification.text] -> [skip]")
                return
            }
        }

        activeNotification?.let {
            if (notification == it) {
                GMLog.d("Active notification same as new one [$notification.text] -> [skip]")
                return
            }
        }

        lastAddedNotification = notification
        GMLog.d("Adding $notification")
        // Only the newest queued notification is remembered, so A, B, A queued back to back
        // produces three jobs.
        executor.execute(NotificationJob(notification)::run)
    }

    data class Notification(
        val text: String,
        val textColor: Int,
        val backgroundColor: Int
    )

    class NotificationJob(val notification: Notification) : Runnable {

        /**
         * UI work is posted through MainThread, while both sleeps block whatever thread runs this
         * job.
         */
        override fun run() {
            MainThread.execute {
                val localNotificationView = notificationView?.get()
                if (localNotificationView != null) {
                    // Marked active only when a view exists; in the toast fallback
                    // activeNotification stays unset, so only lastAddedNotification guards against
                    // repeats.
                    activeNotification = notification
                    localNotificationView.text = notification.text
                    localNotificationView.setTextColor(notification.textColor)
                    DrawableCompat.setTint(
                        localNotificationView.background,
                        notification.backgroundColor
                    )
                    localNotificationView.visibility = View.VISIBLE

                    AlphaAnimation(0.0f, 1.0f).apply {
                        duration = FADE_DURATION_MS
                        interpolator = AccelerateDecelerateInterpolator()
                        localNotificationView.startAnimation(this)
                    }
                } else {
                    showToast(notification.text)
                }
            }

            // Counted from posting the fade-in, so with a 250 ms fade the text is fully visible
            // for roughly 3250 ms.
            Thread.sleep(DISPLAY_DURATION_MS)

            MainThread.execute {
                activeNotification = null
                // Clearing here is what allows an equal notification to be queued again; while it
                // stays set, addNotification skips it.
                if (notification == lastAddedNotification) {
                    lastAddedNotification = null
                }

                val notificationView = notificationView?.get()

                notificationView?.let {
                    AlphaAnimation(1.0f, 0.0f).apply {
                        duration = FADE_DURATION_MS
                        interpolator = AccelerateDecelerateInterpolator()

                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(p0: Animation?) {}
                            override fun onAnimationStart(p0: Animation?) {}

                            // Visibility drops to GONE only after the 250 ms fade-out completes.
                            override fun onAnimationEnd(p0: Animation?) {
                                it.visibility = View.GONE
                            }
                        })

                        it.startAnimation(this)
                    }
                }
            }

            // Covers the fade-out and brings each job to 4000 ms in total.
            Thread.sleep(DISPLAY_POST_DELAY_MS)
        }
    }
}
