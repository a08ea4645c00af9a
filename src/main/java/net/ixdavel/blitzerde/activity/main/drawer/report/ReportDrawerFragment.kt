/*
 * Runs a drawer where the user picks a warning category, then a specific warning type, and reports
 * it at the location passed in the fragment's arguments. A view model emits a state flow. Each
 * Selection state swaps the rows for its step from stepHierarchy into the adapter and updates the
 * title, the close icon and the countdown text. CountdownDone cancels the report. Leaf entries
 * open either a confirmation dialog or a speed-selection dialog; each sends automatically after
 * the idle timer unless the user sends or cancels first. Results reach the host only through
 * reportListener, and entry actions need onResume to have built location first.
 */
package net.ixdavel.blitzerde.activity.main.drawer.report

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.databinding.FragmentReportBinding
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed

@AndroidEntryPoint
class ReportDrawerFragment : Fragment() {

    /*
     *   *********************************  CONSTANTS  **************************************
     */

    private companion object {
        /**
         * Step in km/h for rounding the starting speed and for each plus or minus press in the
         * speed dialog.
         */
        private const val SPEED_INCREMENTS_KMH = 10
        /**
         * Idle time of both dialogs. With the 1000 ms tick interval, the send button label is
         * refreshed about once per second until the timer sends on its own.
         */
        private const val IDLE_TIMER_DIALOG_MS = 10000L //10s
        /**
         * Starting value of the speed dialog when the location carries no speed.
         */
        private const val DEFAULT_REPORT_SPEED = 50
        /**
         * Highest speed the rounding or the plus button can reach.
         */
        private const val MAX_REPORT_SPEED = 160
        /**
         * Lowest speed the rounding or the minus button can reach.
         */
        private const val MIN_REPORT_SPEED = 10
    }

    /*
     *   *******************************  CLASS DEFINITIONS  ************************************
     */

    data class ReportLocation(
            val latLng: LatLng,
            val heading: Double?,
            val speed: Speed?
    ) : Serializable

    /**
     * Host callbacks. onFinalReportStepReady fires as either dialog opens. onReportReady fires
     * when a report is sent by button or by timer. onReportCanceled fires from the close button at
     * the top step, from a dialog's cancel button, or on CountdownDone.
     */
    interface ReportListener {
        fun onReportReady(type: Warning.Type, reportLocation: Location)
        fun onReportCanceled()
        fun onFinalReportStepReady()
    }

    /**
     * dataSet is a var so updateByState can replace the whole list and then call
     * notifyDataSetChanged; no item diffing is done.
     */
    private class Adapter(var dataSet: List<Entry>) : RecyclerView.Adapter<Adapter.ViewHolder>() {


        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.entry_report, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return dataSet.size
        }

        /**
         * Each row runs its entry's onClick lambda. Because updateByState calls
         * notifyDataSetChanged after replacing dataSet, every visible row is rebound against the
         * new list.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.setText(dataSet[position].textRes)
            holder.icon.setImageResource(dataSet[position].iconRes)
            holder.itemView.setOnClickListener { dataSet[position].onClick() }

        }

        /**
         * Pairs a row's label and icon resources with the action run when the row is tapped.
         */
        data class Entry(@StringRes val textRes: Int, @DrawableRes val iconRes: Int, val onClick: () -> Unit)

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.entryText)
            val icon: ImageView = view.findViewById(R.id.entryIcon)
        }
    }

    /*
     *   *************************************** MEMBERS  *****************************************
     */

    private lateinit var binding: FragmentReportBinding
    /**
     * Built in onResume from the fragment arguments. Every entry action and both dialogs read it,
     * so they rely on onResume having run.
     */
    private lateinit var location: Location
    /**
     * viewModels() scopes the view model to this fragment, so the current step and countdown
     * outlive a recreation of the fragment's view.
     */
    private val viewModel: ReportDrawerViewModel by viewModels()
    /**
     * Starts empty; the first Selection state passed to updateByState fills it.
     */
    private val recyclerAdapter = Adapter(listOf())
    /**
     * Assigned by the host. While it is null, every report, cancel and final-step callback is
     * silently dropped.
     */
    var reportListener: ReportListener? = null
    @Inject
    lateinit var blitzerdeSdk: BlitzerdeSdk

    /**
     * Maps each step to its rows. START rows either move to a sub-step through
     * viewModel.onStepSelected or, for semi-stationary cameras, open a dialog directly. Every
     * other step's rows end in a dialog. The lambdas read location only when tapped, so building
     * this map at construction does not touch the lateinit field.
     */
    private val stepHierarchy = mapOf(
            ReportDrawerViewModel.Step.START to
                    listOf<Adapter.Entry>(
                            Adapter.Entry(R.string.report_entry_mobile, R.drawable.melden_mobil
                            ) {
                                // Only changes the view model's step; the new rows appear once the
                                // resulting Selection state reaches updateByState.
                                viewModel.onStepSelected(ReportDrawerViewModel.Step.MOBILE)
                            },
                            Adapter.Entry(R.string.report_entry_semi_stationary, R.drawable.melden_anhaenger
                            ) {
                                // Skips a sub-step and goes straight to the speed dialog, seeded
                                // from the current speed.
                                showSpeedSelectionDialog(Warning.Type.SemiStationarySpeedCamera::class, R.string.report_dialog_semi_stationary, location.speed)
                            },
                            Adapter.Entry(R.string.report_entry_fixed, R.drawable.melden_fest
                            ) {
                                viewModel.onStepSelected(ReportDrawerViewModel.Step.FIXED)
                            },
                            Adapter.Entry(R.string.report_entry_roadworks, R.drawable.melden_baustelle
                            ) {
                                viewModel.onStepSelected(ReportDrawerViewModel.Step.ROADWORKS)
                            },
                            Adapter.Entry(R.string.report_entry_danger, R.drawable.melden_gefahr
                            ) {
                                viewModel.onStepSelected(ReportDrawerViewModel.Step.DANGER)
                            }
                    ),
            ReportDrawerViewModel.Step.MOBILE to
                    listOf<Adapter.Entry>(
                            Adapter.Entry(R.string.report_entry_mobile_speed_camera, R.drawable.melden_mobil_geschwindigkeit
                            ) {
                                showSpeedSelectionDialog(Warning.Type.MobileSpeedCamera::class, R.string.report_dialog_mobile, location.speed)
                            },
                            Adapter.Entry(R.string.report_entry_mobile_distance_check, R.drawable.melden_mobil_abstand
                            ) {
                                // Types reported without a speed use the confirmation dialog; only
                                // the icon shown differs between them.
                                showConfirmationDialog(Warning.Type.MobileDistanceCheckCamera::class, R.drawable.ic_schild_lordetor_abstand)
                            },
                            Adapter.Entry(R.string.report_entry_mobile_red_light, R.drawable.melden_mobil_rotlicht
                            ) {
                                showConfirmationDialog(Warning.Type.MobileRedLightCamera::class, R.drawable.ic_schild_lordetor_rotlicht)
                            }
                    ),
            ReportDrawerViewModel.Step.FIXED to
                    listOf<Adapter.Entry>(
                            Adapter.Entry(R.string.report_entry_fixed_speed_camera, R.drawable.melden_fest_geschwindigkeit
                            ) {
                                showSpeedSelectionDialog(Warning.Type.FixedSpeedCamera::class, R.string.report_dialog_fixed, location.speed)
                            },
                            Adapter.Entry(R.string.report_entry_fixed_red_light, R.drawable.melden_fest_rotlicht
                            ) {
                                showConfirmationDialog(Warning.Type.RedLightCamera::class, R.drawable.ic_schild_lordetor_rotlicht)
                            },
                            Adapter.Entry(R.string.report_entry_section, R.drawable.melden_fest_abschnitt
                            ) {
                                // A section control is reported through its start type and needs a
                                // speed limit like the other speed cameras.
                                showSpeedSelectionDialog(Warning.Type.SectionControlStart::class, R.string.report_dialog_section, location.speed)
                            }
                    ),
            ReportDrawerViewModel.Step.ROADWORKS to
                    listOf<Adapter.Entry>(
                            Adapter.Entry(R.string.report_entry_road_works_short, R.drawable.melden_baustelle_tag
                            ) {
                                showConfirmationDialog(Warning.Type.RoadworksShort::class, R.drawable.ic_schild_gefahr_baustelle_klassik)
                            },
                            Adapter.Entry(R.string.report_entry_road_works_permanent, R.drawable.melden_baustelle_dauer
                            ) {
                                showConfirmationDialog(Warning.Type.RoadworksPermanent::class, R.drawable.ic_schild_gefahr_baustelle_klassik)
                            }
                    ),
            ReportDrawerViewModel.Step.DANGER to
                    listOf<Adapter.Entry>(
                            Adapter.Entry(R.string.report_entry_breakdown_vehicle, R.drawable.melden_gefahr_panne
                            ) {
                                showConfirmationDialog(Warning.Type.BreakdownVehicle::class, R.drawable.ic_schild_gefahr_panne_klassik)
                            },
                            Adapter.Entry(R.string.report_entry_end_of_tailback, R.drawable.melden_gefahr_stau
                            ) {
                                showConfirmationDialog(Warning.Type.EndOfTailback::class, R.drawable.ic_schild_gefahr_stau_klassik)
                            },
                            Adapter.Entry(R.string.report_entry_accident, R.drawable.melden_gefahr_unfall
                            ) {
                                showConfirmationDialog(Warning.Type.Accident::class, R.drawable.ic_schild_gefahr_unfall_klassik)
                            },
                            Adapter.Entry(R.string.report_entry_obstacle, R.drawable.melden_gefahr_hindernis
                            ) {
                                showConfirmationDialog(Warning.Type.Obstacle::class, R.drawable.ic_schild_gefahr_hindernis_klassik)
                            },
                            Adapter.Entry(R.string.report_entry_slippery, R.drawable.melden_gefahr_glaette
                            ) {
                                showConfirmationDialog(Warning.Type.Slippery::class, R.drawable.ic_schild_gefahr_glaette_klassik)
                            },
                            Adapter.Entry(R.string.report_entry_obstructed_view, R.drawable.melden_gefahr_sichtbehinderung
                            ) {
                                showConfirmationDialog(Warning.Type.ObstructedView::class, R.drawable.ic_schild_gefahr_sichtbehinderung_klassik)
                            }
                    )
    )

    /*
     *   **********************************  LIFECYCLE FUNCTIONS  **************************************
     */

    override fun onResume() {
        super.onResume()
        // The arguments must hold a ReportLocation under this key. A missing value throws here,
        // and a value of another type fails the cast below.
        val reportLocation = arguments?.getSerializable("report-location")
                ?: throw Exception("Last known location not available")
        reportLocation as ReportLocation
        // Rebuilt on every resume and stamped with the current time, so a report carries the time
        // of the latest resume rather than the time of the fix.
        location = Location(
                timestamp = System.currentTimeMillis(),
                position = reportLocation.latLng,
                heading = reportLocation.heading,
                speed = reportLocation.speed,
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collects while the view lifecycle is at least created. CountdownDone cancels the whole
        // report, Selection states are rendered, and any other state is ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.state.collect { state ->
                if (state == ReportDrawerViewModel.State.CountdownDone) {
                    reportListener?.onReportCanceled()
                } else if (state is ReportDrawerViewModel.State.Selection) {
                    updateByState(state)
                }
            }
        }

        binding.drawerClose.setOnClickListener {
            // The view model first tries to step back. Only when it reports nothing to consume,
            // that is at the top step, is the whole report canceled.
            val consumed = viewModel.onBackClicked()
            if (!consumed) {
                reportListener?.onReportCanceled()
            }
        }

        binding.reportEntryRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ReportDrawerFragment.context)
            adapter = recyclerAdapter
        }

        // Uses the custom divider drawable when the resource resolves; otherwise the default
        // divider of DividerItemDecoration stays.
        val dividerItemDecorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(view.context, R.drawable.recycler_report_divider)?.let {
            dividerItemDecorator.setDrawable(it)
        }
        binding.reportEntryRecyclerView.addItemDecoration(dividerItemDecorator)

        (viewModel.state.value as? ReportDrawerViewModel.State.Selection)?.let { updateByState(it) }
    }


    /*
     *   **********************************  FUNCTIONS  **************************************
     */

    private fun updateByState(state: ReportDrawerViewModel.State.Selection) {
        GMLog.d("updateByState: $state")
        // START shows a close icon and sub-steps show a back arrow. This matches the close button,
        // which steps back until START and cancels there.
        binding.drawerCloseIcon.setImageResource(
                when (state.step) {
                    ReportDrawerViewModel.Step.START -> R.drawable.ic_slider_close
                    else -> R.drawable.ic_arrow_back
                }
        )

        // Steps without their own title, such as START, fall back to the generic report title.
        binding.reportTitle.setText(
                when (state.step) {
                    ReportDrawerViewModel.Step.DANGER -> R.string.report_entry_danger
                    ReportDrawerViewModel.Step.FIXED -> R.string.report_entry_fixed
                    ReportDrawerViewModel.Step.MOBILE -> R.string.report_entry_mobile
                    ReportDrawerViewModel.Step.ROADWORKS -> R.string.report_entry_roadworks
                    else -> R.string.report
                }
        )
        // A step with no rows in stepHierarchy keeps the current list on screen while the title
        // and icon still change.
        stepHierarchy[state.step]?.let {
            recyclerAdapter.dataSet = it
            binding.reportEntryRecyclerView.adapter?.notifyDataSetChanged()
        }
        // Shows the whole seconds of the view model's remaining countdown as an integer.
        binding.reportCountdown.text = state.countDown.inWholeSeconds().toInt().toString()
    }

    /**
     * Notifies the host first, then opens the dialog. Both send and timer expiry build the warning
     * with type.java.newInstance(), which needs the class to have a public no-argument constructor
     * or it throws.
     */
    private fun showConfirmationDialog(type: KClass<out Warning.Type>, @DrawableRes warningTypeIcon: Int) {
        reportListener?.onFinalReportStepReady()
        context?.let { context ->
            var countDownTimer: CountDownTimer? = null
            val inflater = LayoutInflater.from(this@ReportDrawerFragment.context)
            val view = inflater.inflate(R.layout.dialog_report_general, null)

            // With setCancelable(false), back presses and outside taps do not close the dialog;
            // only send, cancel or the timer end it.
            val dialog = MaterialAlertDialogBuilder(context)
                    .setView(view)
                    .setOnDismissListener { countDownTimer?.cancel() }
                    .setCancelable(false)
                    .show()

            // Makes the window background transparent so only the layout's own background is
            // drawn.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


            val buttonSend = view.findViewById<Button>(R.id.send)
            buttonSend?.setOnClickListener {
                // Dismissing first also cancels the timer through the dismiss listener before the
                // host is told.
                dismissDialogSecure(dialog)
                reportListener?.onReportReady(type.java.newInstance(), location)
            }

            val buttonCancel = view.findViewById<Button>(R.id.cancel)
            buttonCancel?.setOnClickListener {
                dismissDialogSecure(dialog)
                // Stops the timer directly as well as through the dismiss listener, then reports
                // the cancellation.
                countDownTimer?.cancel()
                reportListener?.onReportCanceled()
            }

            val icon = view.findViewById<ImageView>(R.id.icon)
            icon?.setImageResource(warningTypeIcon)

            // Counts down with one-second ticks. Each tick sets the send button to the "yes" text
            // followed by the remaining whole seconds.
            countDownTimer = object : CountDownTimer(IDLE_TIMER_DIALOG_MS, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    buttonSend?.text = "${context.getString(R.string.yes)} ${Duration.fromMilliseconds(millisUntilFinished).inWholeSeconds()}"
                }

                // When the user stays idle, the report is sent rather than abandoned.
                override fun onFinish() {
                    dismissDialogSecure(dialog)
                    reportListener?.onReportReady(type.java.newInstance(), location)
                }
            }.also {
                it.start()
            }
        }
    }

    /**
     * Same flow as the confirmation dialog, but the user can adjust a speed limit first. The
     * cancel button calls dialog.cancel(), which fires the cancel listener (reporting the
     * cancellation) and then the dismiss listener (stopping the timer).
     */
    private fun showSpeedSelectionDialog(type: KClass<out Warning.Type>, @StringRes label: Int, speed: Speed?) {
        reportListener?.onFinalReportStepReady()
        context?.let { context ->
            var countDownTimer: CountDownTimer? = null

            // Rounds the current speed to the nearest multiple of 10 km/h, kept between 10 and 160.
            // For example, 57 km/h gives 5.7, which rounds to 6, so 60; 4 km/h gives 0, raised to
            // 10. An unknown speed starts at 50.
            var selectedSpeed = speed?.let {
                (it.inKmh() / SPEED_INCREMENTS_KMH).roundToInt() * SPEED_INCREMENTS_KMH
            }
                    ?.coerceIn(MIN_REPORT_SPEED, MAX_REPORT_SPEED) ?: DEFAULT_REPORT_SPEED

            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.dialog_report_speed, null)

            val builder = MaterialAlertDialogBuilder(context)
                    .setView(view)
                    .setOnDismissListener { countDownTimer?.cancel() }
                    .setOnCancelListener { reportListener?.onReportCanceled() }
                    .setCancelable(false)

            // show() both creates and displays the dialog; the returned instance is the one every
            // button and the timer dismiss.
            val dialog = builder.show()

            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            val sendButton = view.findViewById<Button>(R.id.send)
            sendButton?.setOnClickListener {
                dismissDialogSecure(dialog)
                // Reads selectedSpeed at tap time, so every plus and minus press before sending is
                // included.
                reportListener?.onReportReady(buildWarning(type, Speed.fromKmh(selectedSpeed)), location)
            }

            // If the value view is missing, the plus and minus handlers skip their run block and
            // the speed stays at its starting value.
            val speedView = view.findViewById<TextView>(R.id.value)?.also {
                it.text = selectedSpeed.toString()
            }

            view.findViewById<TextView>(R.id.title)?.setText(label)

            view.findViewById<Button>(R.id.cancel)?.setOnClickListener {
                dialog.cancel()
            }

            view.findViewById<View>(R.id.plus)?.setOnClickListener {
                speedView?.run {
                    // Steps up by 10 and caps at the maximum: 150 becomes 160, and 160 stays 160
                    // because 170 is coerced down.
                    selectedSpeed = (selectedSpeed + SPEED_INCREMENTS_KMH).coerceAtMost(MAX_REPORT_SPEED)
                    text = selectedSpeed.toString()
                }
            }

            view.findViewById<View>(R.id.minus)?.setOnClickListener {
                speedView?.run {
                    // Steps down by 10 with a floor at the minimum: 20 becomes 10, and 10 stays 10
                    // because 0 is coerced up.
                    selectedSpeed = (selectedSpeed - SPEED_INCREMENTS_KMH).coerceAtLeast(MIN_REPORT_SPEED)
                    text = selectedSpeed.toString()
                }
            }

            // Each tick sets the send button to the "send" text followed by the remaining whole
            // seconds.
            countDownTimer = object : CountDownTimer(IDLE_TIMER_DIALOG_MS, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    val text = "${context.getString(R.string.send)} ${Duration.fromMilliseconds(millisUntilFinished).inWholeSeconds()}"
                    sendButton?.text = text
                }

                override fun onFinish() {
                    // Sends with whatever speed is selected when time runs out. Here the host is
                    // notified before the dialog is dismissed, the reverse of the send button's
                    // order.
                    reportListener?.onReportReady(buildWarning(type, Speed.fromKmh(selectedSpeed)), location)
                    dismissDialogSecure(dialog)
                }
            }.also {
                it.start()
            }
        }
    }

    /**
     * Builds the speed-bearing warning for a class, passing false as the second constructor
     * argument. Only the five listed classes are handled and any other class throws. The speed
     * dialog is opened only with the mobile, semi-stationary, fixed and section-start classes, all
     * of which appear here.
     */
    private fun buildWarning(type: KClass<out Warning.Type>, allowedSpeed: Speed): Warning.Type {
        return when (type) {
            Warning.Type.CombinedRedLightSpeedCamera::class -> Warning.Type.CombinedRedLightSpeedCamera(allowedSpeed, false)
            Warning.Type.FixedSpeedCamera::class -> Warning.Type.FixedSpeedCamera(allowedSpeed, false)
            Warning.Type.MobileSpeedCamera::class -> Warning.Type.MobileSpeedCamera(allowedSpeed, false)
            Warning.Type.SemiStationarySpeedCamera::class -> Warning.Type.SemiStationarySpeedCamera(allowedSpeed, false)
            Warning.Type.SectionControlStart::class -> Warning.Type.SectionControlStart(allowedSpeed, false)
            else -> throw Exception("Type $type not handled")
        }
    }

    /**
     * Dismissal errors are posted to analytics instead of propagating, so callers always go on to
     * their listener call after this returns.
     */
    private fun dismissDialogSecure(dialogInterface: DialogInterface) {
        try {
            dialogInterface.dismiss()
        } catch (e: Exception) {
            GMAnalytics.postError(e)
        }
    }
}
