/*
 * Hosts the view settings screen: it loads the preference XML and attaches click handlers, three
 * of which open an options sheet. Each sheet preselects the option matching the stored number and
 * writes the chosen index back on save. The help entry opens a web view with injected query
 * parameters instead. Choosing the custom image flows from showFreeDriveDisplaySelectionDialog
 * through startImageSelection to ImagePickerLauncher, which runs the system photo picker. The
 * returned Uri then goes through storeCustomImage, which decodes, scales, rotates and stores the
 * image and saves its path. Only after that succeeds is the selection number persisted.
 */
package net.ixdavel.blitzerde.preferences

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import javax.inject.Inject
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.activity.webview.WebViewActivity
import net.ixdavel.blitzerde.core.common.map.camera.CameraModeSelection
import net.ixdavel.blitzerde.core.common.preferences.MapStyleSelection
import net.ixdavel.blitzerde.core.common.utils.FileUtils
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.utils.rotate
import net.ixdavel.blitzerde.utils.scaleWithAspectRatio
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

@AndroidEntryPoint
class ViewPreferenceFragment : Hilt_ViewPreferenceFragment() {

    private companion object {
        /**
         * Passed as the size bound to scaleWithAspectRatio, so large photos are shrunk before they
         * are stored.
         */
        const val MAX_CUSTOM_IMAGE_SIZE_PX = 1024

        /**
         * The same file name is passed on every pick, so each custom image is written under one
         * fixed name in internal storage.
         */
        const val CUSTOM_IMAGE_NAME = "custom_classic_image"

        /**
         * Degrees handed to rotate, chosen by getRotation from the EXIF orientation tag.
         */
        const val ROTATION_90 = 90f

        const val ROTATION_180 = 180f

        const val ROTATION_270 = 270f
    }

    /**
     * Injected by Hilt and read only when the help entry is clicked, to build the help page URL
     * parameters.
     */
    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    /**
     * Created as a property initializer so registerForActivityResult runs during fragment
     * construction, before the fragment is created, as the Activity Result API requires.
     */
    private val photoPickerHelper = ImagePickerLauncher(this)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_view, rootKey)

        setOnPreferenceClickListener(R.string.key_settings_view_night_mode_selection) { context ->
            showMapStyleSelectionDialog(context)
        }

        // The free-drive sheet needs an Activity for image picking, so if the preference context
        // is not an Activity the click does nothing.
        setOnPreferenceClickListener(R.string.key_settings_view_classic_free_drive_info) { context ->
            (context as? Activity)?.let { showFreeDriveDisplaySelectionDialog(it) }
        }

        setOnPreferenceClickListener(R.string.key_settings_view_camera_mode) { context ->
            showCameraStyleSelectionDialog(context)
        }

        setOnPreferenceClickListener(R.string.key_settings_help) { context ->
            WebViewActivity.show(
                context,
                R.string.settings_view_title,
                R.string.settings_view_help_url,
                queryParamProvider.getQueryParams()
            )
        }
    }


    private fun showMapStyleSelectionDialog(context: Context) {
        // The stored int is mapped through MapStyleSelection.byValue so it can be compared with
        // the enum constants when preselecting.
        val currentMapStyleSelection =
            MapStyleSelection.byValue(PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection))

        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_view_night_mode_title)
            with(
                Option(
                    R.drawable.ic_settings_view_theme_light,
                    R.string.settings_view_night_mode_light
                )
                    .selected(currentMapStyleSelection == MapStyleSelection.LIGHT),
                Option(
                    R.drawable.ic_settings_view_theme_dark,
                    R.string.settings_view_night_mode_dark
                )
                    .selected(currentMapStyleSelection == MapStyleSelection.DARK),
                Option(
                    R.drawable.ic_settings_view_theme_auto,
                    R.string.settings_view_night_mode_auto
                )
                    .selected(currentMapStyleSelection == MapStyleSelection.AUTOMATIC)
            )
            onNegative(android.R.string.cancel) { dismiss() }
            // The sheet index (0 light, 1 dark, 2 auto, from the option order) is passed through
            // byValue and its value is stored, so reordering the options changes what is saved.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putNumber(R.string.key_settings_view_night_mode_selection, MapStyleSelection.byValue(index).value)
            }
        }
    }

    private fun showCameraStyleSelectionDialog(context: Context) {
        // The stored number is mapped to CameraModeSelection only for preselection, while saving
        // below writes the raw index.
        val mode = CameraModeSelection.byValue(PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection))
        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_view_camera_mode_title)
            with(
                Option(context.getString(R.string.settings_view_camera_mode_3d_title))
                    .selected(mode == CameraModeSelection.MODE_3D),
                Option(context.getString(R.string.settings_view_camera_mode_2d_title))
                    .selected(mode == CameraModeSelection.MODE_2D),
                Option(context.getString(R.string.settings_view_camera_mode_2d_north_title))
                    .selected(mode == CameraModeSelection.MODE_2D_NORTH)
            )
            onNegative(android.R.string.cancel) { dismiss() }
            // The index is stored directly, so the option order 3D, 2D, 2D north defines the
            // stored numbers and must stay in step with CameraModeSelection.byValue.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putNumber(R.string.key_settings_view_camera_mode_selection, index)
            }
        }
    }

    private fun showFreeDriveDisplaySelectionDialog(activity: Activity) {
        // Compared as a raw int with each ClassicImageSelection value, while the index is saved
        // unchanged, so option order and enum values must line up.
        val info = PreferenceDelegate.getInt(R.string.key_settings_classic_free_drive_info_selection)
        OptionsSheet().show(activity) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_view_classic_free_drive_title)
            with(
                Option(
                    R.drawable.ic_settings_view_classic_free_drive_logo,
                    R.string.settings_free_drive_display_entries_logo
                )
                    .selected(info == ClassicImageSelection.LOGO.value),
                Option(
                    R.drawable.ic_settings_view_classic_free_drive_clock,
                    R.string.settings_free_drive_display_entries_clock
                )
                    .selected(info == ClassicImageSelection.CLOCK.value),
                Option(
                    R.drawable.ic_settings_view_classic_free_drive_smiley,
                    R.string.settings_free_drive_display_entries_smiley
                )
                    .selected(info == ClassicImageSelection.SMILEY.value),
                Option(
                    R.drawable.ic_settings_view_classic_custom_image,
                    R.string.settings_free_drive_display_entries_custom_image
                )
                    .selected(info == ClassicImageSelection.CUSTOM_IMAGE.value)
            )
            onNegative(android.R.string.cancel) { dismiss() }
            onPositive(R.string.save) { index, _ ->
                if (index == ClassicImageSelection.CUSTOM_IMAGE.value) {
                    startImageSelection(activity) { success ->
                        if (success) {
                            BlitzerdeNotification.showToast(R.string.notification_custom_image_applied)
                            PreferenceDelegate.putNumber(R.string.key_settings_classic_free_drive_info_selection, index)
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


    /**
     * Launches the picker and reports true to onSelected only when a Uri came back and
     * storeCustomImage finished without an IOException. A cancelled picker, a failed launch or a
     * decode error all report false.
     */
    internal fun startImageSelection(activity: Activity, onSelected: (Boolean) -> Unit) {
        photoPickerHelper.launch { uri ->
            var success = false

            // The Uri is null when the user cancels or the launch failed, and then nothing is
            // stored.
            uri?.let {
                try {
                    storeCustomImage(activity as Context, it)
                    success = true
                } catch (exception: IOException) {
                    GMAnalytics.postError(exception)
                }
            }

            onSelected(success)
        }
    }

    private fun storeCustomImage(context: Context, uri: Uri) {
        // Decoding, scaling and rotating run inside use, so the input stream is closed even if
        // decoding throws.
        val scaledAndRotated = context.contentResolver.openInputStream(uri).use {
            val decodedBitmap = BitmapFactory.decodeStream(it)
                ?: throw IOException("Image could not be decoded")
            val scaledBitmap = scaleWithAspectRatio(decodedBitmap, MAX_CUSTOM_IMAGE_SIZE_PX)
            // Rotation is read by getRotation through a second stream, because this one has
            // already been consumed by the decoder.
            rotate(scaledBitmap, getRotation(context, uri))
        }
        // The stored file's absolute path is saved in a preference so the classic free-drive view
        // can find the image later.
        val file = FileUtils.storeFileToInternalStorage(context, CUSTOM_IMAGE_NAME, scaledAndRotated)
        PreferenceDelegate.putString(
            R.string.key_settings_classic_free_drive_info_custom_image_path,
            file.absolutePath
        )
    }

    /**
     * Returns clockwise degrees from the EXIF orientation. It returns 0 when the stream is null,
     * when the device is below API level N, or when the tag is missing, which defaults to
     * ORIENTATION_NORMAL.
     */
    private fun getRotation(context: Context, uri: Uri): Float {
        return context.contentResolver.openInputStream(uri).use {
            var rotation = 0F
            if (it != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Get the metadata about image defined by exif
                    val exifInterface = ExifInterface(it)

                    // Get the orientation
                    val orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                    // Mirrored orientations are grouped with their rotation and only the rotation
                    // is applied; for example TRANSPOSE yields 90 and TRANSVERSE yields 270.
                    rotation = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90,
                        ExifInterface.ORIENTATION_TRANSPOSE -> ROTATION_90

                        ExifInterface.ORIENTATION_ROTATE_180,
                        ExifInterface.ORIENTATION_FLIP_VERTICAL -> ROTATION_180

                        ExifInterface.ORIENTATION_ROTATE_270,
                        ExifInterface.ORIENTATION_TRANSVERSE -> ROTATION_270

                        else -> 0F
                    }
                }
            }
            rotation
        }
    }

    /**
     * Delegates ActivityResultLauncher registering to the fragment/activity instead of the helper class.
     */
    private class ImagePickerLauncher(fragment: Fragment) {

        /**
         * Holds a single pending callback, and each launch replaces it, so only the most recent
         * caller receives the picker result.
         */
        private var callback: ((Uri?) -> Unit)? = null
        private val imageSelectionLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
            fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
                // PickVisualMedia delivers null when the user backs out without choosing, and that
                // null is forwarded to the callback.
                callback?.invoke(it)
            }

        fun launch(callback: (Uri?) -> Unit) {
            // The callback is assigned before launching, because the result lambda reads this
            // field when the picker returns.
            this.callback = callback
            try {
                imageSelectionLauncher.launch(
                    PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            } catch (exception: Exception) {
                // If launching throws, for example when no picker can be started, the error is
                // posted and the callback gets null right away, so the caller still reports
                // failure.
                GMAnalytics.postError(exception)
                callback(null)
            }
        }
    }
}
