/*
 * Detects vendor builds (MIUI, EMUI and manufacturer) from Build fields and a system property, and
 * decides whether system windows should be fitted. The manufacturer flags and
 * shouldFitSystemWindows are computed once, when the object is first used. isMiui and isEmui
 * re-read the custom-ROM preference on every call, so enabling that setting makes both return
 * false.
 */
package net.ixdavel.blitzerde.platform

import android.os.Build
import net.ixdavel.blitzerde.R
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

object PlatformHelper {

  private val MIUI_VERSION_REGEX = "^V\\d{2}\\.\\d{1,2}\\.\\d{1,2}\\.\\d{1,2}\\.[A-Z]{7}$".toRegex()
  private const val MANUFACTURER_XIAOMI = "Xiaomi"
  /**
   * Manufacturer comparisons are case-sensitive, so this lowercase value must match
   * Build.MANUFACTURER exactly.
   */
  private const val MANUFACTURER_SAMSUNG = "samsung"
  private const val MANUFACTURER_HUAWEI = "HUAWEI"
  private const val MANUFACTURER_OPPO = "OPPO"

  fun isMiui(): Boolean {
    return MIUI_VERSION_REGEX.matches(Build.VERSION.INCREMENTAL) && !isCustomRomEnabled
  }

  private val isCustomRomEnabled: Boolean
    get() = PreferenceDelegate.getBoolean(R.string.key_settings_custom_rom_usage, false)

  val isEmui: Boolean
    get() {
      if (!isCustomRomEnabled && isHuawei) {
        try {
          val cls = Class.forName("android.os.SystemProperties")
          // Reads the hidden SystemProperties.get through reflection; any failure is logged, and
          // the getter then returns false.
          val result = cls.getMethod("get", String::class.java).invoke(cls, "ro.build.version.emui") as String
          return result.startsWith("EmotionUI_")
        } catch (e: Exception) {
          GMLog.e(e)
        }
      }
      return false
    }

  private val isXiaomi = Build.MANUFACTURER == MANUFACTURER_XIAOMI
  private val isSamsung = Build.MANUFACTURER == MANUFACTURER_SAMSUNG
  val isHuawei = Build.MANUFACTURER == MANUFACTURER_HUAWEI
  val isOppo = Build.MANUFACTURER == MANUFACTURER_OPPO

  private fun androidSdkAtMost(versionCode: Int): Boolean = Build.VERSION.SDK_INT <= versionCode

  /**
   * For example, a Samsung device on API 23 (M) gets true, but on API 24 it gets false.
   */
  val shouldFitSystemWindows: Boolean = (androidSdkAtMost(Build.VERSION_CODES.M) && isSamsung)
      || (androidSdkAtMost(Build.VERSION_CODES.Q) && isXiaomi)
      || (androidSdkAtMost(Build.VERSION_CODES.P) && isHuawei)

}
