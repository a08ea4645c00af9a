/*
 * Builds the view settings screen: clicks on its preferences open option sheets that preselect the
 * current stored choice and write the chosen position back as a number when saved. Choosing a
 * custom image for the classic free drive display goes through the photo picker. The picked image
 * is decoded, scaled, turned upright from its EXIF orientation and written to internal storage,
 * with its path saved as a preference. The selection itself is stored only after that succeeds.
 * The picker launcher is built when the fragment is constructed, and its result goes to the
 * callback given by the latest launch.
 */
package com.ellavio.blitzerde.preferences

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.FileUtils
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException

@AndroidEntryPoint
class ViewPreferenceFragment : Hilt_ViewPreferenceFragment() {

    /**
     * Built as a field so the activity result registration happens while the fragment is
     * constructed, since the Activity Result API refuses registrations once the fragment has
     * started.
     */
    private val photoPickerHelper = ImagePickerLauncher(this)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_view, rootKey)

        setOnPreferenceClickListener(R.string.key_settings_view_night_mode_selection) { context ->
            showMapStyleSelectionDialog(context)
        }
        // The sheet is shown only when the click context is an Activity; any other context makes
        // the click do nothing.
        setOnPreferenceClickListener(R.string.key_settings_view_classic_free_drive_info) { context ->
            (context as? Activity)?.let { activity ->
                showFreeDriveDisplaySelectionDialog(
                    activity = activity,
                )
            }
        }
        setOnPreferenceClickListener(R.string.key_settings_view_camera_mode) { context ->
            showCameraStyleSelectionDialog(context)
        }
        setOnPreferenceClickListener(R.string.key_settings_help) { context ->
            AppAnalytics.incrementCounter(getString(R.string.metric_settings_view_help_clicked))
            InAppUrls.viewHelp.openInWebView(context)
        }
    }

    private fun showMapStyleSelectionDialog(context: Context) {
        // The stored number is mapped to a MapStyleSelection so the matching entry can be marked
        // as selected.
        val selectedValue = MapStyleSelection.byValue(
            PreferenceDelegate.getInt(
                R.string.key_settings_view_night_mode_selection,
            ),
        )

        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)

            title(R.string.settings_view_night_mode_title)

            with(
                Option(R.drawable.ic_settings_view_theme_light, R.string.settings_view_night_mode_light)
                    .selected(selectedValue == MapStyleSelection.LIGHT),
                Option(R.drawable.ic_settings_view_theme_dark, R.string.settings_view_night_mode_dark)
                    .selected(selectedValue == MapStyleSelection.DARK),
                Option(R.drawable.ic_settings_view_theme_day_time, R.string.settings_view_night_mode_day_time)
                    .selected(selectedValue == MapStyleSelection.DAY_TIME),
                Option(R.drawable.ic_settings_view_theme_system, R.string.settings_view_night_mode_system)
                    .selected(selectedValue == MapStyleSelection.SYSTEM),
            )
            onNegative(android.R.string.cancel) {
                dismiss()
            }
            // index is the position of the chosen option in the list above, so the option order
            // decides which MapStyleSelection is resolved and whose value is stored.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putNumber(
                    R.string.key_settings_view_night_mode_selection,
                    MapStyleSelection.byValue(index).value,
                )
            }
        }
    }

    private fun showCameraStyleSelectionDialog(context: Context) {
        val intValue = PreferenceDelegate.getInt(
            R.string.key_settings_view_camera_mode_selection,
        )
        // A stored number that matches no entry's value falls back to the first declared
        // CameraModeSelection, so some option is still preselected.
        val selectedValue = CameraModeSelection.values().firstOrNull { it.value == intValue }
            ?: CameraModeSelection.values().first()

        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)

            title(R.string.settings_view_camera_mode_title)

            with(
                Option(context.getString(R.string.settings_view_camera_mode_3d_title))
                    .selected(selectedValue == CameraModeSelection.MODE_3D),
                Option(context.getString(R.string.settings_view_camera_mode_2d_title))
                    .selected(selectedValue == CameraModeSelection.MODE_2D),
                Option(context.getString(R.string.settings_view_camera_mode_2d_north_title))
                    .selected(selectedValue == CameraModeSelection.MODE_2D_NORTH),
            )
            onNegative(android.R.string.cancel) {
                dismiss()
            }
            // The list position is stored directly, while the preselection compares the stored
            // number with each entry's value, so the option order must stay in step with those
            // values.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putNumber(R.string.key_settings_view_camera_mode_selection, index)
            }
        }
    }

    private fun showFreeDriveDisplaySelectionDialog(activity: Activity) {
        // The raw stored number is compared with each ClassicImageSelection value to preselect an
        // option.
        val selectedValue = PreferenceDelegate.getInt(
            R.string.key_settings_classic_free_drive_info_selection,
        )

        OptionsSheet().show(activity) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)

            title(R.string.settings_view_classic_free_drive_title)

            with(
                Option(
                    drawableRes = R.drawable.ic_settings_view_classic_free_drive_logo,
                    titleRes = R.string.settings_free_drive_display_entries_logo,
                )
                    .selected(selectedValue == ClassicImageSelection.LOGO.value),
                Option(
                    drawableRes = R.drawable.ic_settings_view_classic_free_drive_clock,
                    titleRes = R.string.settings_free_drive_display_entries_clock,
                )
                    .selected(selectedValue == ClassicImageSelection.CLOCK.value),
                Option(
                    drawableRes = R.drawable.ic_settings_view_classic_free_drive_smiley,
                    titleRes = R.string.settings_free_drive_display_entries_smiley,
                )
                    .selected(selectedValue == ClassicImageSelection.SMILEY.value),
                Option(
                    drawableRes = R.drawable.ic_settings_view_classic_custom_image,
                    titleRes = R.string.settings_free_drive_display_entries_custom_image,
                )
                    .selected(selectedValue == ClassicImageSelection.CUSTOM_IMAGE.value),
                Option(
                    drawableRes = R.drawable.ic_settings_view_classic_free_drive_speed,
                    titleRes = R.string.settings_free_drive_display_entries_speed,
                )
                    .selected(selectedValue == ClassicImageSelection.SPEED.value),
            )
            onNegative(android.R.string.cancel) {
                dismiss()
            }
            onPositive(R.string.save) { index, _ ->
                if (index == ClassicImageSelection.CUSTOM_IMAGE.value) {
                    startImageSelection(activity) { isApplied ->
                        if (isApplied) {
                            BlitzerdeNotification.showToast(R.string.notification_custom_image_applied)
                            PreferenceDelegate.putNumber(
                                R.string.key_settings_classic_free_drive_info_selection,
                                index,
                            )
                        } else {
                            BlitzerdeNotification.showToast(R.string.error_starting_image_selection)
                        }
                    }
                } else {
                    PreferenceDelegate.putNumber(R.string.key_settings_classic_free_drive_info_selection, index)
                }
            }
        }
    }

    private fun startImageSelection(activity: Activity, onSelected: (isApplied: Boolean) -> Unit) {
        // The callback gets null when no image comes back, and that counts as a failed pick.
        photoPickerHelper.launch { uri ->
            if (uri != null) {
                // The image is stored before the callback runs. An image that cannot be read or
                // decoded is reported and counts as a failed pick.
                try {
                    storeCustomImage(activity, uri)
                    onSelected(true)
                } catch (exception: IOException) {
                    AppAnalytics.postError(exception)
                    onSelected(false)
                }
            } else {
                onSelected(false)
            }
        }
    }

    private fun storeCustomImage(context: Context, uri: Uri) {
        // Decoding throws IOException when no bitmap results, which startImageSelection reports as
        // a failed pick. The longer side is then scaled to 1024 px, e.g. 4000x3000 becomes
        // 1024x768 and 500x250 becomes 1024x512. The result is rotated by the EXIF angle.
        val rotatedBitmap = context.contentResolver.openInputStream(uri).use {
            (BitmapFactory.decodeStream(it) ?: throw IOException("Image could not be decoded")).scaleWithAspectRatio(MAX_CUSTOM_IMAGE_SIZE_PX).rotate(getRotation(context, uri))
        }
        val image = FileUtils.storeFileToInternalStorage(context, CUSTOM_IMAGE_NAME, rotatedBitmap)
        // The absolute path of the stored file is kept under the custom image path key.
        PreferenceDelegate.putString(R.string.key_settings_classic_free_drive_info_custom_image_path, image.absolutePath)
    }

    private fun getRotation(context: Context, uri: Uri): Float {
        // A second stream is opened because decoding consumed the first, and ExifInterface has to
        // read the file from its start.
        context.contentResolver.openInputStream(uri).use {
            // When no stream can be opened, no rotation is applied.
            it ?: return 0f
            val orientation = ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Mirrored orientations get the same angle as a plain rotation: TRANSPOSE gets 90,
            // FLIP_VERTICAL gets 180 and TRANSVERSE gets 270. No flip is applied, and unknown
            // values give 0.
            return when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> 0f
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> ROTATION_90
                ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> ROTATION_180
                ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> ROTATION_270
                else -> 0f
            }
        }
    }

    private class ImagePickerLauncher(fragment: Fragment) {
        /**
         * Holds only the callback of the most recent launch, which replaces any earlier one.
         */
        private var callback: ((Uri?) -> Unit)? = null

        /**
         * The picked image, or null, goes to whichever callback is current when the result
         * arrives.
         */
        private val imageSelectionLauncher =
            fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                callback?.invoke(uri)
            }

        fun launch(callback: (uri: Uri?) -> Unit) {
            this.callback = callback
            try {
                imageSelectionLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            } catch (e: Exception) {
                AppAnalytics.postError(e)
                callback.invoke(null)
            }
        }
    }

    private companion object {
        const val CUSTOM_IMAGE_NAME = "custom_classic_image"
        /**
         * Upper bound for the longer side of a stored custom image, passed to
         * scaleWithAspectRatio.
         */
        const val MAX_CUSTOM_IMAGE_SIZE_PX = 1024
        const val ROTATION_90 = 90f
        const val ROTATION_180 = 180f
        const val ROTATION_270 = 270f
    }
}
