/*
 * Shows a drawer that walks the user through choosing a warning type to report, from top-level
 * categories down to concrete types, then confirms the report in a timed dialog. A view model
 * publishes the state, which holds the current step and a countdown, and the fragment renders each
 * Selection state by swapping the list entries taken from stepHierarchy. Tapping an entry either
 * asks the view model to move to a sub-step or opens a confirmation or speed dialog. Each dialog
 * sends the report automatically after ten seconds unless the user cancels first. Results go out
 * through ReportListener together with the location captured in onCreate.
 */
package com.ellavio.blitzerde.activity.main.drawer.report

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
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.databinding.FragmentReportBinding
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.feature.reporting.ReportHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning

@AndroidEntryPoint
class ReportDrawerFragment : Hilt_ReportDrawerFragment() {

    private companion object {
        /**
         * Both dialogs count down from this many milliseconds and send the report when it runs
         * out.
         */
        const val IDLE_TIMER_DIALOG_MS = 10000L
        /**
         * Speed preselected in the speed dialog when the current speed is unknown.
         */
        const val DEFAULT_REPORT_SPEED = 50
        const val MIN_REPORT_SPEED = 10
        /**
         * Step used both for rounding the current speed and for each plus or minus press, so every
         * shown value is a multiple of it.
         */
        const val SPEED_INCREMENTS_KMH = 10
        const val MAX_REPORT_SPEED = 160
    }

    /**
     * Callbacks to the host; every call site uses a safe call, so with no listener set the drawer
     * still works but nothing is reported.
     */
    interface ReportListener {
        fun onReportCanceled()
        /**
         * Fired as soon as a dialog is requested, before the dialog itself is built.
         */
        fun onFinalReportStepReady()
        fun onReportReady(type: Warning.Type, reportLocation: Location)
    }

    /**
     * Serializable holder for a position with optional heading and speed, either of which may be
     * null.
     */
    data class ReportLocation(val latLng: LatLng, val heading: Double?, val speed: Speed?): Serializable

    /**
     * Set once in onCreate and read only when a report is sent, so the report carries the position
     * from when the drawer was created, not from when the user confirms.
     */
    lateinit var location: Location
    private lateinit var binding: FragmentReportBinding

    @Inject
    lateinit var blitzerdeSdk: BlitzerdeSdk

    /**
     * Scoped to this fragment, so the current step and countdown survive view recreation.
     */
    private val viewModel: ReportDrawerViewModel by viewModels()

    var reportListener: ReportListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment creation fails with an exception when the SDK has no last known location, so
        // the drawer can only open once a location fix exists.
        location = blitzerdeSdk.getLocation() ?: throw Exception("Last known location not available")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Starts empty; updateByState replaces its whole data set for each step.
     */
    private val recyclerAdapter: Adapter = Adapter(listOf())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to the view lifecycle, so each new view gets its own collector and
        // none outlives the view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.state.collect { state ->
                when (state) {
                    is ReportDrawerViewModel.State.Selection -> updateByState(state)
                    // When the view model's countdown ends, the drawer reports a cancellation
                    // rather than sending anything.
                    ReportDrawerViewModel.State.CountdownDone -> reportListener?.onReportCanceled()
                }
            }
        }

        binding.drawerClose.setOnClickListener {
            // The view model returns true when it handled the back press itself; only when it
            // returns false does the close button cancel the whole report.
            if (viewModel.onBackClicked().not()) {
                reportListener?.onReportCanceled()
            }
        }
        binding.reportEntryRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ReportDrawerFragment.context)
            adapter = recyclerAdapter

            val dividers = DividerItemDecoration(this@ReportDrawerFragment.context, DividerItemDecoration.VERTICAL)
            // The custom divider drawable is applied only when it resolves; otherwise the default
            // divider stays.
            ContextCompat.getDrawable(view.context, R.drawable.recycler_report_divider)?.let { dividers.setDrawable(it) }
            addItemDecoration(dividers)
        }

        (viewModel.state.value as? ReportDrawerViewModel.State.Selection)?.let {
            // Renders the current Selection at once, so the list is filled and titled before the
            // collector delivers its first value.
            updateByState(it)
        }
    }

    /**
     * Applies a Selection state to the header, the entry list and the countdown label.
     */
    fun updateByState(newState: ReportDrawerViewModel.State.Selection) {
        // Only the START step shows a close icon; every deeper step shows a back arrow, matching
        // the close button's back handling.
        binding.drawerCloseIcon.setImageResource(
            when (newState.step) {
                ReportDrawerViewModel.Step.START -> R.drawable.ic_slider_close
                else -> R.drawable.ic_arrow_back
            }
        )
        binding.reportTitle.setText(
            when (newState.step) {
                ReportDrawerViewModel.Step.MOBILE -> R.string.report_entry_mobile
                ReportDrawerViewModel.Step.FIXED -> R.string.report_entry_fixed
                ReportDrawerViewModel.Step.ROADWORKS -> R.string.report_entry_roadworks
                ReportDrawerViewModel.Step.DANGER -> R.string.report_entry_danger
                else -> R.string.report
            }
        )

        // Steps with no entry list in stepHierarchy leave the current list as it is.
        stepHierarchy[newState.step]?.let { newData ->
            recyclerAdapter.dataSet = newData
            binding.reportEntryRecyclerView.adapter?.notifyDataSetChanged()
        }

        // inWholeSeconds truncates, so a remaining 4.9 seconds shows as 4.
        val newCountDownSeconds = newState.countDown.inWholeSeconds.toInt()
        binding.reportCountdown.setText(newCountDownSeconds.toString())
    }

    /**
     * Minimal list adapter whose data set is replaced as a whole; the fragment refreshes it with
     * notifyDataSetChanged.
     */
    private class Adapter(var dataSet: List<Entry>) : RecyclerView.Adapter<Adapter.ViewHolder>() {

        data class Entry(
            val textRes: Int,
            val iconRes: Int,
            val onClick: () -> Unit
        )

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.entryText)
            val icon: ImageView = view.findViewById(R.id.entryIcon)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.entry_report, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.setText(dataSet[position].textRes)
            holder.icon.setImageResource(dataSet[position].iconRes)
            // The entry is looked up from the data set at click time, using the position captured
            // at bind time.
            holder.itemView.setOnClickListener { dataSet[position].onClick.invoke() }
        }

        override fun getItemCount(): Int {
            return dataSet.size
        }
    }


    /**
     * Built when the fragment is constructed, but the click lambdas read location and call the
     * dialogs only when tapped, which is after onCreate has set location. START entries either
     * move to a sub-step or, for the semi-stationary camera, open the speed dialog directly.
     */
    private val stepHierarchy: Map<ReportDrawerViewModel.Step, List<Adapter.Entry>> = mapOf(
        ReportDrawerViewModel.Step.START to listOf(
            Adapter.Entry(
                textRes = R.string.report_entry_mobile,
                iconRes = R.drawable.melden_mobil
            ) { viewModel.onStepSelected(ReportDrawerViewModel.Step.MOBILE) },
            Adapter.Entry(
                textRes = R.string.report_entry_semi_stationary,
                iconRes = R.drawable.melden_anhaenger,
            ) { showSpeedSelectionDialog(Warning.Type.SemiStationarySpeedCamera::class, R.string.report_dialog_semi_stationary, location.speed) },
            Adapter.Entry(
                textRes = R.string.report_entry_fixed,
                iconRes = R.drawable.melden_fest,
            ) { viewModel.onStepSelected(ReportDrawerViewModel.Step.FIXED) },
            Adapter.Entry(
                textRes = R.string.report_entry_roadworks,
                iconRes = R.drawable.melden_baustelle,
            ) { viewModel.onStepSelected(ReportDrawerViewModel.Step.ROADWORKS) },
            Adapter.Entry(
                textRes = R.string.report_entry_danger,
                iconRes = R.drawable.melden_gefahr,
            ) { viewModel.onStepSelected(ReportDrawerViewModel.Step.DANGER) }
        ),
        ReportDrawerViewModel.Step.MOBILE to listOf(
            Adapter.Entry(
                textRes = R.string.report_entry_mobile_speed_camera,
                iconRes = R.drawable.melden_mobil_geschwindigkeit,
            ) { showSpeedSelectionDialog(Warning.Type.MobileSpeedCamera::class, R.string.report_dialog_mobile, location.speed) },
            Adapter.Entry(
                textRes = R.string.report_entry_mobile_distance_check,
                iconRes = R.drawable.melden_mobil_abstand,
            ) { showConfirmationDialog(Warning.Type.MobileDistanceCheckCamera::class, R.drawable.ic_schild_lordetor_abstand) },
            Adapter.Entry(
                textRes = R.string.report_entry_mobile_red_light,
                iconRes = R.drawable.melden_mobil_rotlicht,
            ) { showConfirmationDialog(Warning.Type.MobileRedLightCamera::class, R.drawable.ic_schild_lordetor_rotlicht) }
        ),
        ReportDrawerViewModel.Step.FIXED to listOf(
            Adapter.Entry(
                textRes = R.string.report_entry_fixed_speed_camera,
                iconRes = R.drawable.melden_fest_geschwindigkeit,
            ) { showSpeedSelectionDialog(Warning.Type.FixedSpeedCamera::class, R.string.report_dialog_fixed, location.speed) },
            Adapter.Entry(
                textRes = R.string.report_entry_fixed_red_light,
                iconRes = R.drawable.melden_fest_rotlicht,
            ) { showConfirmationDialog(Warning.Type.RedLightCamera::class, R.drawable.ic_schild_lordetor_rotlicht) },
            Adapter.Entry(
                textRes = R.string.report_entry_section,
                iconRes = R.drawable.melden_fest_abschnitt,
            ) { showSpeedSelectionDialog(Warning.Type.SectionControlStart::class, R.string.report_dialog_section, location.speed) }
        ),
        ReportDrawerViewModel.Step.ROADWORKS to listOf(
            Adapter.Entry(
                textRes = R.string.report_entry_road_works_short,
                iconRes = R.drawable.melden_baustelle_tag,
            ) { showConfirmationDialog(Warning.Type.RoadworksShort::class, R.drawable.ic_schild_gefahr_baustelle_klassik) },
            Adapter.Entry(
                textRes = R.string.report_entry_road_works_permanent,
                iconRes = R.drawable.melden_baustelle_dauer,
            ) { showConfirmationDialog(Warning.Type.RoadworksPermanent::class, R.drawable.ic_schild_gefahr_baustelle_klassik) }
        ),
        ReportDrawerViewModel.Step.DANGER to listOf(
            Adapter.Entry(
                textRes = R.string.report_entry_breakdown_vehicle,
                iconRes = R.drawable.melden_gefahr_panne,
            ) { showConfirmationDialog(Warning.Type.BreakdownVehicle::class, R.drawable.ic_schild_gefahr_panne_klassik) },
            Adapter.Entry(
                textRes = R.string.report_entry_end_of_tailback,
                iconRes = R.drawable.melden_gefahr_stau,
            ) { showConfirmationDialog(Warning.Type.EndOfTailback::class, R.drawable.ic_schild_gefahr_stau_klassik) },
            Adapter.Entry(
                textRes = R.string.report_entry_accident,
                iconRes = R.drawable.melden_gefahr_unfall,
            ) { showConfirmationDialog(Warning.Type.Accident::class, R.drawable.ic_schild_gefahr_unfall_klassik) },
            Adapter.Entry(
                textRes = R.string.report_entry_obstacle,
                iconRes = R.drawable.melden_gefahr_hindernis,
            ) { showConfirmationDialog(Warning.Type.Obstacle::class, R.drawable.ic_schild_gefahr_hindernis_klassik) },
            Adapter.Entry(
                textRes = R.string.report_entry_slippery,
                iconRes = R.drawable.melden_gefahr_glaette,
            ) { showConfirmationDialog(Warning.Type.Slippery::class, R.drawable.ic_schild_gefahr_glaette_klassik) },
            Adapter.Entry(
                textRes = R.string.report_entry_obstructed_view,
                iconRes = R.drawable.melden_gefahr_sichtbehinderung,
            ) { showConfirmationDialog(Warning.Type.ObstructedView::class, R.drawable.ic_schild_gefahr_sichtbehinderung_klassik) },
        ),
    )


    /**
     * Shows a yes/cancel dialog for a warning type that needs no speed, and reports it on Send or
     * when the idle timer expires.
     */
    private fun showConfirmationDialog(type: KClass<out Warning.Type>, @DrawableRes iconRes: Int) {
        // Runs before the context check, so the listener is notified even if no dialog can be
        // shown.
        reportListener?.onFinalReportStepReady()
        context?.let { context ->
            var timerIdle: CountDownTimer? = null
            val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_report_general, null)
            // Not cancelable, so back presses and outside taps are ignored and only the buttons or
            // the timer close it. Any dismissal cancels the timer, which keeps a sent or cancelled
            // dialog from reporting again.
            val dialog = MaterialAlertDialogBuilder(context)
                .setView(dialogLayout)
                .setOnDismissListener { timerIdle?.cancel() }
                .setCancelable(false)
                .show()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val sendButton = dialogLayout.findViewById<Button>(R.id.send)
            sendButton?.setOnClickListener {
                // Dismissing first stops the timer through the dismiss listener before the report
                // goes out.
                dismissDialogSecure(dialog)
                reportListener?.onReportReady(
                    ReportHelper.buildReportWarning(type),
                    location
                )
            }
            dialogLayout.findViewById<Button>(R.id.cancel)?.setOnClickListener {
                dismissDialogSecure(dialog)
                timerIdle?.cancel()
                reportListener?.onReportCanceled()
            }
            dialogLayout.findViewById<ImageView>(R.id.icon)?.setImageResource(iconRes)

            // Sends the report automatically once the countdown runs out
            timerIdle = object : CountDownTimer(IDLE_TIMER_DIALOG_MS, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    sendButton?.setText(
                        "${context.getString(R.string.yes)} ${millisUntilFinished.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds}"
                    )
                }

                // Runs only when the dialog was not dismissed earlier, and sends the same report
                // as the Send button.
                override fun onFinish() {
                    dismissDialogSecure(dialog)
                    reportListener?.onReportReady(
                        ReportHelper.buildReportWarning(type),
                        location
                    )
                }
            }.start()
        }
    }

    /**
     * Shows a speed picker for warning types that carry a limit; the chosen value is read when
     * Send is pressed or the timer expires.
     */
    private fun showSpeedSelectionDialog(type: KClass<out Warning.Type>, @StringRes label: Int, speed: Speed?) {
        reportListener?.onFinalReportStepReady()
        context?.let { context ->
            var timerIdle: CountDownTimer? = null
            // Current speed rounded to the nearest increment, or a default if unknown
            var speedValue: Int = speed?.let {
                (speed.inKmh / SPEED_INCREMENTS_KMH).roundToInt() * SPEED_INCREMENTS_KMH
            }?.coerceIn(MIN_REPORT_SPEED, MAX_REPORT_SPEED) ?: DEFAULT_REPORT_SPEED
            val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_report_speed, null)

            // Unlike the confirmation dialog, cancellation here goes through a cancel listener:
            // the Cancel button calls dialog.cancel(), which reports the cancellation, and the
            // dismissal that follows stops the timer.
            val dialog = MaterialAlertDialogBuilder(context)
                .setView(dialogLayout)
                .setOnDismissListener { timerIdle?.cancel() }
                .setOnCancelListener { reportListener?.onReportCanceled() }
                .setCancelable(false)
                .show()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val sendButton = dialogLayout.findViewById<Button>(R.id.send)
            sendButton?.setOnClickListener {
                dismissDialogSecure(dialog)
                reportListener?.onReportReady(
                    ReportHelper.buildReportWarning(type, Speed.fromKmh(speedValue)),
                    location
                )
            }

            // The send button, plus, minus and timer all share the mutable speedValue captured
            // here, so the value sent is the one last shown.
            val valueText = dialogLayout.findViewById<TextView>(R.id.value)
            valueText?.setText(speedValue.toString())
            dialogLayout.findViewById<TextView>(R.id.title)?.setText(label)
            dialogLayout.findViewById<Button>(R.id.cancel)?.setOnClickListener {
                dialog.cancel()
            }
            (dialogLayout.findViewById<View>(R.id.plus))?.setOnClickListener {
                // The value only changes while the label exists, so the sent speed never differs
                // from the one the user saw.
                if (valueText != null) {
                    // Clamped at 160 km/h, so pressing plus at the maximum leaves the value
                    // unchanged.
                    speedValue = min(MAX_REPORT_SPEED, speedValue + SPEED_INCREMENTS_KMH)
                    valueText.setText(speedValue.toString())
                }
            }
            (dialogLayout.findViewById<View>(R.id.minus))?.setOnClickListener {
                if (valueText != null) {
                    speedValue = max(MIN_REPORT_SPEED, speedValue - SPEED_INCREMENTS_KMH)
                    valueText.setText(speedValue.toString())
                }
            }

            // Same ten-second countdown as the confirmation dialog, but the label uses the send
            // text.
            timerIdle = object : CountDownTimer(IDLE_TIMER_DIALOG_MS, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    sendButton?.text = "${context.getString(R.string.send)} ${millisUntilFinished.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds}"
                }

                override fun onFinish() {
                    // Here the report is sent before the dialog is dismissed, the reverse of the
                    // Send button; the dismissal then cancels a timer that has already finished.
                    reportListener?.onReportReady(
                        ReportHelper.buildReportWarning(type, Speed.fromKmh(speedValue)),
                        location
                    )
                    dismissDialogSecure(dialog)
                }
            }.start()
        }
    }

    /**
     * Dismisses the dialog and posts any exception from dismiss to AppAnalytics instead of
     * rethrowing it, so a failed dismissal does not stop the caller from sending or cancelling the
     * report.
     */
    fun dismissDialogSecure(dialog: DialogInterface) {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            AppAnalytics.postError(e)
        }
    }
}
