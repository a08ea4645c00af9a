/*
 * Builds a navigation drawer whose lower area holds one swappable entry fragment, picked either
 * from the drawer's own category buttons or from the nested MainEntryFragment's category list.
 * Each pick replaces the fragment under ENTRY_TAG, copies the matching host-supplied click
 * listener into it, moves the selection marker and rewrites the header text. DriveCast picks are
 * passed to an outside listener instead. Listeners are held only in plain fields, so onResume
 * applies them again to whatever entry fragment the manager holds, and it also consumes an
 * optional CATEGORY_KEY argument to open a category. Registered ready callbacks run shortly after
 * each resume.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.drawer.OnCloseClickedListener
import com.ellavio.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider
import com.ellavio.blitzerde.databinding.FragmentDrawerBinding
import com.ellavio.blitzerde.databinding.FragmentDrawerMainBinding
import com.ellavio.blitzerde.feature.drivecast.ui.IsInfotainmentNewBatchVisibleUseCase
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.widget.ObservableScrollView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Menu drawer fragment which consists of the entry selection [MainEntryFragment] and the below
 * categories.
 * [StartEntryFragment], [PremiumEntryFragment], [SettingsEntryFragment], [MoreEntryFragment]
 */
@AndroidEntryPoint
class MenuDrawerFragment : Hilt_MenuDrawerFragment() {

    /**
     * Supplies the header text at view creation and again whenever the selection goes back to
     * NONE.
     */
    @Inject
    lateinit var drawerGreetingProvider: DrawerGreetingProvider

    /**
     * Read once in initViews to decide whether the DriveCast button is shown at all.
     */
    @Inject
    lateinit var infotainmentFeatureHandler: InfotainmentFeatureHandler

    /**
     * Assigned in onCreateView; reading it earlier throws, since it is lateinit.
     */
    private lateinit var binding: FragmentDrawerBinding

    var onCloseClickedListener: OnCloseClickedListener? = null
    /**
     * These listeners are copied into an entry fragment only when it is shown or on onResume, so a
     * listener changed while a fragment is visible reaches that fragment only at the next
     * selection or resume.
     */
    var onStartEntryClickedListener: StartEntryFragment.OnStartEntryClickListener? = null
    var onPremiumEntryClickedListener: PremiumEntryFragment.OnPremiumEntryClickedListener? = null
    var onServiceEntryClickedListener: ServiceEntryFragment.OnServiceEntryClickedListener? = null
    var onMoreEntryClickedListener: MoreEntryFragment.OnMoreEntryClickedListener? = null
    var onSettingsEntryClickListener: SettingsEntryFragment.OnSettingsEntryClickListener? = null
    var onDriveCastEntryClickedListener: OnDriveCastEntryClickedListener? = null

    /**
     * Callbacks are only ever appended and never cleared, so each one runs after every resume, not
     * just the first.
     */
    private val onReadyCallback: MutableList<() -> Unit> = mutableListOf()

    /**
     * Remembers which marker is visible so updateIndicator can hide it; starting at NONE means the
     * first selection has nothing to hide.
     */
    private var currentCategory: MainEntryFragment.Category = MainEntryFragment.Category.NONE

    // Keeps the drawer container and the entry's scroll container in sync
    private val onScrollChangedListener = object : ObservableScrollView.ScrollChangeListener {
        // The container is looked up on every scroll because the entry fragment may have been
        // replaced. When the shown entry has no scrollContainer the lookup gives null and the ?.
        // skips the mirroring.
        override fun onScrollChanged(view: View, x: Int, y: Int, oldX: Int, oldY: Int) {
            val scrollContainer: ObservableScrollView? =
                this@MenuDrawerFragment.view?.findViewById(R.id.scrollContainer)
            when (view) {
                binding.menuDrawerContainer -> {
                    scrollContainer?.scrollTo(x, y)
                }
                scrollContainer -> {
                    binding.menuDrawerContainer.scrollTo(x, y)
                }
            }
        }
    }

    private val onCategoryClickedListener = object : MainEntryFragment.OnCategoryClickedListener {
        override fun onCategoryClicked(category: MainEntryFragment.Category) {
            // DRIVECAST returns before any fragment switch, so the marker and header keep their
            // previous state.
            if (category == MainEntryFragment.Category.DRIVECAST) {
                onDriveCastEntryClickedListener?.onClick()
                return
            }
            // Each branch builds a fresh fragment and counts the click, except MORE, which has no
            // counter here or in initViews. NONE falls into else and gets a bare
            // MainEntryFragment, whose listeners are then filled in by applyListener inside
            // setEntryFragment.
            val fragment = when (category) {
                MainEntryFragment.Category.START -> {
                    AppAnalytics.incrementCounter(getString(R.string.metric_drawer_start_clicked))
                    StartEntryFragment().also {
                        it.onStartEntryClickListener = onStartEntryClickedListener
                    }
                }

                MainEntryFragment.Category.PRO -> {
                    AppAnalytics.incrementCounter(getString(R.string.metric_drawer_pro_clicked))
                    PremiumEntryFragment().also {
                        it.onPremiumEntryClickedListener = onPremiumEntryClickedListener
                    }
                }

                MainEntryFragment.Category.SETTINGS -> {
                    AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_clicked))
                    SettingsEntryFragment().also {
                        it.onSettingsEntryClickListener = onSettingsEntryClickListener
                    }
                }

                MainEntryFragment.Category.SERVICE -> {
                    AppAnalytics.incrementCounter(getString(R.string.metric_drawer_service_clicked))
                    ServiceEntryFragment().also {
                        it.onServiceEntryClickedListener = onServiceEntryClickedListener
                    }
                }

                MainEntryFragment.Category.MORE -> {
                    MoreEntryFragment().also {
                        it.onMoreEntryClickedListener = onMoreEntryClickedListener
                    }
                }

                else -> {
                    MainEntryFragment()
                }
            }
            // The fragment is swapped first, then the marker and header are updated to match the
            // same category.
            setEntryFragment(fragment)
            updateIndicator(category)
            updateHeaderText(category)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is not attached to the container here; the fragment manager attaches it.
        this.binding = FragmentDrawerBinding.inflate(inflater, container, false)
        // Inflate the layout for this fragment
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Wires the drawer's own category row. Each button except More and DriveCast counts an
     * analytics click before showing its entry; DriveCast only notifies the host.
     */
    private fun initViews() {
        binding.drawerClose.setOnClickListener {
            onCloseClickedListener?.onCloseClicked()
        }

        binding.drawerCategoryStart.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_start_clicked))
            showStartEntry()
        }

        binding.drawerCategoryDrivecast.setOnClickListener {
            onDriveCastEntryClickedListener?.onClick()
        }

        // Visibility is decided once per view creation and is not checked again on resume.
        binding.drawerCategoryDrivecast.setVisibility(
            if (infotainmentFeatureHandler.available) View.VISIBLE else View.GONE
        )

        binding.drawerCategorySettings.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_settings_clicked))
            showSettingsEntry()
        }

        binding.drawerCategoryPremium.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_pro_clicked))
            showProEntry()
        }

        binding.drawerCategoryMore.setOnClickListener {
            showMoreEntry()
        }

        binding.drawerCategoryService.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_service_clicked))
            showServiceEntry()
        }

        binding.menuDrawerContainer.scrollChangeListener = onScrollChangedListener

        // Starting header text, later replaced by category titles and restored by reset.
        binding.drawerNavigationGreetingText.setText(drawerGreetingProvider.getGreeting())
    }

    /**
     * Builds the fragment without a listener; setEntryFragment's applyListener sets it before the
     * transaction commits.
     */
    private fun showServiceEntry() {
        setEntryFragment(ServiceEntryFragment())
        updateIndicator(MainEntryFragment.Category.SERVICE)
        updateHeaderText(MainEntryFragment.Category.SERVICE)
    }

    private fun showMoreEntry() {
        setEntryFragment(MoreEntryFragment())
        updateIndicator(MainEntryFragment.Category.MORE)
        updateHeaderText(MainEntryFragment.Category.MORE)
    }

    private fun showProEntry() {
        setEntryFragment(PremiumEntryFragment())
        updateIndicator(MainEntryFragment.Category.PRO)
        updateHeaderText(MainEntryFragment.Category.PRO)
    }

    private fun showSettingsEntry() {
        setEntryFragment(SettingsEntryFragment())
        updateIndicator(MainEntryFragment.Category.SETTINGS)
        updateHeaderText(MainEntryFragment.Category.SETTINGS)
    }

    private fun showStartEntry() {
        setEntryFragment(StartEntryFragment())
        updateIndicator(MainEntryFragment.Category.START)
        updateHeaderText(MainEntryFragment.Category.START)
    }

    /**
     * applyListener runs before the transaction so the new fragment already has its listener when
     * its views are created. replace with the fixed ENTRY_TAG keeps exactly one entry fragment in
     * R.id.drawer_entry_fragment. commit is asynchronous, so the swap happens after this call
     * returns.
     */
    private fun setEntryFragment(fragment: Fragment) {
        applyListener(fragment)
        parentFragmentManager.beginTransaction()
            .replace(R.id.drawer_entry_fragment, fragment, ENTRY_TAG)
            .commit()
    }

    /**
     * A category passed in the arguments is opened first, listeners are then applied again to the
     * current entry fragment, and finally the ready callbacks are scheduled.
     */
    override fun onResume() {
        super.onResume()
        if (arguments != null) {
            // Example: "PRO" opens the premium entry, while "NONE", "DRIVECAST" or any unknown
            // string falls to reset and shows the category list. If the key is absent nothing is
            // opened.
            requireArguments().getString(CATEGORY_KEY)?.let {
                when (it) {
                    "START" -> {
                        showStartEntry()
                    }
                    "PRO" -> {
                        showProEntry()
                    }
                    "SERVICE" -> {
                        showServiceEntry()
                    }
                    "MORE" -> {
                        showMoreEntry()
                    }
                    "SETTINGS" -> {
                        showSettingsEntry()
                    }
                    else -> {
                        reset()
                    }
                }
                // Removing the key stops later resumes from reopening this category over whatever
                // the user chose since.
                arguments?.remove(CATEGORY_KEY)
            }
        }
        // A fragment that the manager recreated has lost its listener fields, so they are set
        // again on the one found under ENTRY_TAG.
        activity?.supportFragmentManager?.findFragmentByTag(ENTRY_TAG)?.let { applyListener(it) }
        // Callbacks run READY_DELAY_MS (100 ms) after resume. If the view is already gone,
        // postDelayed is never called and none of them run this time.
        view?.postDelayed(
            {
                onReadyCallback.forEach {
                    it.invoke()
                }
            },
            READY_DELAY_MS
        )
    }

    /**
     * Routes listeners by fragment type; other fragment types are left unchanged.
     * MainEntryFragment gets both the category and the scroll listener so its clicks and scrolling
     * flow back into this fragment.
     */
    private fun applyListener(fragment: Fragment) {
        when (fragment) {
            is MainEntryFragment -> {
                fragment.onCategoryClickedListener = onCategoryClickedListener
                fragment.onScrollChangeListener = onScrollChangedListener
            }
            is StartEntryFragment -> {
                fragment.onStartEntryClickListener = onStartEntryClickedListener
            }
            is PremiumEntryFragment -> {
                fragment.onPremiumEntryClickedListener = onPremiumEntryClickedListener
            }
            is SettingsEntryFragment -> {
                fragment.onSettingsEntryClickListener = onSettingsEntryClickListener
            }
            is ServiceEntryFragment -> {
                fragment.onServiceEntryClickedListener = onServiceEntryClickedListener
            }
            is MoreEntryFragment -> {
                fragment.onMoreEntryClickedListener = onMoreEntryClickedListener
            }
        }
    }

    /**
     * Brings back the category list with no marker and the greeting in the header.
     */
    private fun reset() {
        val mainEntryFragment = MainEntryFragment()
        mainEntryFragment.onCategoryClickedListener = onCategoryClickedListener
        mainEntryFragment.onScrollChangeListener = onScrollChangedListener
        setEntryFragment(mainEntryFragment)
        updateIndicator(MainEntryFragment.Category.NONE)
        updateHeaderText(MainEntryFragment.Category.NONE)
    }

    /**
     * Example: with currentCategory START and category PRO, the start marker is hidden, the
     * premium marker is shown and currentCategory becomes PRO. Passing NONE only hides the current
     * marker.
     */
    private fun updateIndicator(category: MainEntryFragment.Category) {
        // hide current
        when (currentCategory) {
            MainEntryFragment.Category.START -> {
                binding.drawerStartMarker.visibility = View.GONE
            }
            MainEntryFragment.Category.PRO -> {
                binding.drawerPremiumMarker.visibility = View.GONE
            }
            MainEntryFragment.Category.DRIVECAST -> {
                binding.drawerDrivecastMarker.visibility = View.GONE
            }
            MainEntryFragment.Category.SETTINGS -> {
                binding.drawerSettingsMarker.visibility = View.GONE
            }
            MainEntryFragment.Category.SERVICE -> {
                binding.drawerServiceMarker.visibility = View.GONE
            }
            MainEntryFragment.Category.MORE -> {
                binding.drawerMoreMarker.visibility = View.GONE
            }
            else -> Unit
        }
        // show selected
        when (category) {
            MainEntryFragment.Category.START -> {
                binding.drawerStartMarker.visibility = View.VISIBLE
            }
            MainEntryFragment.Category.PRO -> {
                binding.drawerPremiumMarker.visibility = View.VISIBLE
            }
            MainEntryFragment.Category.DRIVECAST -> {
                binding.drawerDrivecastMarker.visibility = View.VISIBLE
            }
            MainEntryFragment.Category.SETTINGS -> {
                binding.drawerSettingsMarker.visibility = View.VISIBLE
            }
            MainEntryFragment.Category.SERVICE -> {
                binding.drawerServiceMarker.visibility = View.VISIBLE
            }
            MainEntryFragment.Category.MORE -> {
                binding.drawerMoreMarker.visibility = View.VISIBLE
            }
            MainEntryFragment.Category.NONE -> Unit
        }
        currentCategory = category
    }

    /**
     * NONE restores the provider's greeting. The other categories get a fixed title, and if the
     * fragment is detached, context?. yields null and the text is cleared.
     */
    private fun updateHeaderText(category: MainEntryFragment.Category) {
        when (category) {
            MainEntryFragment.Category.START -> {
                binding.drawerNavigationGreetingText.text =
                    context?.getString(R.string.drawer_navigation_start)
            }
            MainEntryFragment.Category.PRO -> {
                binding.drawerNavigationGreetingText.text =
                    context?.getString(R.string.drawer_navigation_premium)
            }
            MainEntryFragment.Category.DRIVECAST -> {
                binding.drawerNavigationGreetingText.text = "DriveCast"
            }
            MainEntryFragment.Category.SETTINGS -> {
                binding.drawerNavigationGreetingText.text =
                    context?.getString(R.string.drawer_navigation_settings)
            }
            MainEntryFragment.Category.SERVICE -> {
                binding.drawerNavigationGreetingText.text =
                    context?.getString(R.string.drawer_navigation_service)
            }
            MainEntryFragment.Category.MORE -> {
                binding.drawerNavigationGreetingText.text =
                    context?.getString(R.string.drawer_navigation_more)
            }
            MainEntryFragment.Category.NONE -> {
                binding.drawerNavigationGreetingText.text = drawerGreetingProvider.getGreeting()
            }
        }
    }

    /**
     * Callbacks added after a resume first run on the next resume.
     */
    fun addOnReadyCallback(onReadyCallback: () -> Unit) {
        this.onReadyCallback.add(onReadyCallback)
    }

    /** Entry Fragment with menu items for different categories: start, premium, settings, more. */
    @AndroidEntryPoint
    class MainEntryFragment : Hilt_MenuDrawerFragment_MainEntryFragment() {

        /**
         * Decides whether the "new" badge beside the DriveCast item is shown; it is asked once per
         * view creation.
         */
        @Inject
        lateinit var isInfotainmentNewBatchVisibleUseCase: IsInfotainmentNewBatchVisibleUseCase

        @Inject
        lateinit var infotainmentFeatureHandler: InfotainmentFeatureHandler

        /**
         * Checked by the onScrollChangeListener setter to tell whether the view exists yet.
         */
        private lateinit var binding: FragmentDrawerMainBinding

        var onCategoryClickedListener: OnCategoryClickedListener? = null

        /**
         * If the view exists, the setter passes the listener straight to the scroll container;
         * otherwise onViewCreated applies the stored value. Either order of setting and view
         * creation therefore ends with the listener attached.
         */
        var onScrollChangeListener: ObservableScrollView.ScrollChangeListener? = null
            set(value) {
                field = value
                if (::binding.isInitialized) {
                    binding.scrollContainer.scrollChangeListener = value
                }

            }

        /**
         * NONE means no selection. The names START, PRO, SERVICE, MORE and SETTINGS are the
         * strings MenuDrawerFragment accepts under CATEGORY_KEY.
         */
        enum class Category {
            NONE,
            START,
            PRO,
            DRIVECAST,
            SETTINGS,
            SERVICE,
            MORE,
        }

        interface OnCategoryClickedListener {
            fun onCategoryClicked(category: Category)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View {
            this.binding = FragmentDrawerMainBinding.inflate(inflater, container, false)
            return binding.root
        }

        /**
         * Each item only reports its category. The listener decides what to show, and nothing
         * happens while no listener is set.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            binding.drawerMainStart.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.START)
            }
            binding.drawerMainPremium.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.PRO)
            }

            binding.drawerMainDrivecast.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.DRIVECAST)
            }

            binding.drawerMainSettings.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.SETTINGS)
            }
            binding.drawerMainService.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.SERVICE)
            }
            binding.drawerMainMore.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.MORE)
            }
            binding.scrollContainer.scrollChangeListener = onScrollChangeListener

            // Uses the same availability check as the drawer's own DriveCast button, so both
            // entries appear or vanish together.
            binding.drawerMainDrivecast.visibility = if (infotainmentFeatureHandler.available) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The use case is called as a function through its invoke operator.
            binding.driveCastBatchNew.visibility = if (isInfotainmentNewBatchVisibleUseCase()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    companion object {
        /**
         * Public so callers can put a category name into this fragment's arguments; onResume reads
         * it once and removes it.
         */
        const val CATEGORY_KEY = "category"
        /**
         * Lets setEntryFragment and onResume refer to the same current entry fragment.
         */
        private const val ENTRY_TAG = "entry-fragment"
        private const val READY_DELAY_MS = 100L
    }

    /**
     * Being a fun interface, it can be given as a lambda by the host.
     */
    fun interface OnDriveCastEntryClickedListener {
        fun onClick()
    }
}
