/*
 * Shows a full-height bottom sheet for reporting a warning at a given location and passes the
 * outcome to the host activity. The companion show method flattens the Location into fragment
 * arguments and shows the sheet. onViewCreated rebuilds the Location from those arguments and
 * hosts the Compose ReportBottomSheet, or closes at once with an error toast when the coordinates
 * are missing. The host is told through ReportResultListener, which is looked up from the activity
 * at the moment of each call.
 */
package com.ellavio.blitzerde.feature.report

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.utils.getDoubleOrNull
import com.ellavio.blitzerde.shared.utils.tryShow
import com.ellavio.blitzerde.views.ComposeBottomSheetFragment
import dagger.hilt.android.AndroidEntryPoint
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed

@AndroidEntryPoint
class ReportBottomSheetWrapper : Hilt_ReportBottomSheetWrapper() {

    companion object {
        private const val LANDSCAPE_WIDTH_RATIO = 1f
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_LONGITUDE = "longitude"
        private const val KEY_TIMESTAMP_MS = "timestampMs"
        private const val KEY_ACCURACY_METERS = "accuracyMeters"
        private const val KEY_ALTITUDE_METERS = "altitudeMeters"
        private const val KEY_HEADING = "heading"
        private const val KEY_SPEED_MS = "speedMs"

        /**
         * The location is stored in arguments rather than in fields so the sheet can rebuild it
         * after the fragment is recreated. The four optional values are written only when present,
         * so whatever reads them must treat their keys as possibly absent.
         */
        fun show(location: Location, fragmentManager: FragmentManager): ReportBottomSheetWrapper {
            val reportBottomSheet = ReportBottomSheetWrapper().apply {
                arguments = Bundle().apply {
                    putDouble(KEY_LATITUDE, location.latLng.latitude)
                    putDouble(KEY_LONGITUDE, location.latLng.longitude)
                    putLong(KEY_TIMESTAMP_MS, location.timestamp)
                    location.accuracy?.let { putDouble(KEY_ACCURACY_METERS, it.inMeters) }
                    location.altitude?.let { putDouble(KEY_ALTITUDE_METERS, it.inMeters) }
                    location.heading?.let { putDouble(KEY_HEADING, it) }
                    location.speed?.let { putDouble(KEY_SPEED_MS, it.inMs) }
                }
            }
            reportBottomSheet.tryShow(fragmentManager, ReportBottomSheetWrapper::class.java.name)
            return reportBottomSheet
        }
    }

    init {
        // This is set at construction, so the value is already in place before the base class
        // builds any views.
        landscapeWidthRatio = LANDSCAPE_WIDTH_RATIO
    }

    /**
     * The getter runs again on every access, so it is null whenever the fragment is detached or
     * the host activity does not implement the interface, and the callbacks are then skipped.
     */
    private val reportResultListener: ReportResultListener?
        get() = activity as? ReportResultListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An expanded offset of 0 lets the expanded sheet reach the top edge of its container.
        bottomSheetBehavior?.expandedOffset = 0

        val location = arguments?.let { getLocationFromArguments(it) }

        // Missing arguments and missing coordinates both end up here: the error is logged, the
        // user sees a toast, and the sheet closes before any content is set.
        if (location == null) {
            AppAnalytics.postError(
                IllegalArgumentException("Passed Location is null in ReportBottomSheetWrapper")
            )
            BlitzerdeNotification.showToast(R.string.error_report_warning)
            dismiss()
            return
        }

        composeView?.setContent {
            Content {
                // The callbacks are remembered with the fragment as key, so recomposition reuses
                // the same lambdas for as long as this instance lives. Reporting notifies the host
                // first and then closes the sheet.
                ReportBottomSheet(
                    location = location,
                    onReport = remember(this@ReportBottomSheetWrapper) {
                        {
                            reportResultListener?.onWarningReported()
                            dismiss()
                        }
                    },
                    onDismiss = remember(this@ReportBottomSheetWrapper) {
                        {
                            dismiss()
                        }
                    }
                )
            }
        }
    }

    /**
     * Both coordinates are required, and a missing one yields null. The timestamp is read with
     * getLong, which gives 0 if its key is absent, while the optional values stay null when show
     * never wrote their keys.
     */
    private fun getLocationFromArguments(bundle: Bundle): Location? {
        val latitude = bundle.getDoubleOrNull(KEY_LATITUDE)
        val longitude = bundle.getDoubleOrNull(KEY_LONGITUDE)

        if (latitude == null || longitude == null) {
            return null
        }

        return Location(
            timestamp = bundle.getLong(KEY_TIMESTAMP_MS),
            latLng = LatLng(latitude = latitude, longitude = longitude),
            accuracy = bundle.getDoubleOrNull(KEY_ACCURACY_METERS)?.let { Length.fromMeters(it) },
            altitude = bundle.getDoubleOrNull(KEY_ALTITUDE_METERS)?.let { Length.fromMeters(it) },
            heading = bundle.getDoubleOrNull(KEY_HEADING),
            speed = bundle.getDoubleOrNull(KEY_SPEED_MS)?.let { Speed.fromMs(it) },
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The host learns that the sheet closed here, apart from onWarningReported, which only the
        // report action sends.
        reportResultListener?.onReportDismissed()
    }

    /**
     * The host activity implements this to learn that a report was sent and that the sheet closed.
     */
    interface ReportResultListener {
        fun onWarningReported()

        fun onReportDismissed()
    }
}
