/*
 * Listens to the search bar's fade-out animation and, once it ends, hides the search input wrapper
 * and asks the fragment to realign the warning info.
 */
package net.ixdavel.blitzerde.views.navigation

import android.view.View
import android.view.animation.Animation
import net.ixdavel.multiplatform.core.logging.GMLog

class FadeOutSearchBarAnimationListener(private val fragment: NavigationFragment) :
    Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        GMLog.d("Fading out search bar")
    }

    override fun onAnimationEnd(animation: Animation?) {
        // The wrapper is set to GONE before the alignment update, so that update sees a layout
        // where the wrapper takes no space.
        fragment.binding.navigationSearchInput.fullViewWrapper.visibility = View.GONE
        fragment.updateWarningInfoAlignment()
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // Nothing happens
    }
}
