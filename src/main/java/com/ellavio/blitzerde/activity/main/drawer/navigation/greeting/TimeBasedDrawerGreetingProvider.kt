/*
 * Picks one drawer greeting when the provider is constructed and returns that same text from every
 * getGreeting call. A stored first-view flag takes precedence. Otherwise the current time is
 * tested against daily windows built from today's date at 05:00, 11:00, 18:00 and 23:00. The
 * checks run in order, and each one reads the clock afresh.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation.greeting

import android.content.res.Resources
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.ResourcesProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import java.util.Calendar

class TimeBasedDrawerGreetingProvider(
    private val resourcesProvider: ResourcesProvider,
) : DrawerGreetingProvider {

    private val resources: Resources
        get() = resourcesProvider.resources

    /**
     * Evaluated once in the initializer, so the greeting never changes while this instance lives.
     * The flag defaults to true and is written false on first use, so a later read goes to the
     * time branches.
     */
    private val greeting: String =
        if (PreferenceDelegate.getBoolean(R.string.key_drawer_greeting_first_view, true)) {
            PreferenceDelegate.putBoolean(R.string.key_drawer_greeting_first_view, false)
            resources.getString(R.string.drawer_greeting_first_view)
        } else if (isMorning(Calendar.getInstance())) {
            resources.getString(R.string.drawer_greeting_morning)
        } else if (isAfternoon(Calendar.getInstance())) {
            resources.getString(R.string.drawer_greeting_afternoon)
        } else if (isEvening(Calendar.getInstance())) {
            resources.getString(R.string.drawer_greeting_evening)
        } else if (isNight(Calendar.getInstance())) {
            resources.getString(R.string.drawer_greeting_night)
        } else {
            // Reached when the time falls exactly on a boundary, because all comparisons are
            // strict. For example, at 23:00:00.000 isEvening fails on before, and isNight fails
            // both its after and its before check.
            resources.getString(R.string.drawer_navigation_greeting)
        }

    override fun getGreeting(): String {
        return greeting
    }

    /**
     * The boundary calendars are set to the exact hour and minute, with seconds and milliseconds
     * cleared.
     */
    private fun isMorning(calendar: Calendar): Boolean {
        return calendar.after(createMorningBeginning()) && calendar.before(createAfternoonBeginning())
    }

    private fun isAfternoon(calendar: Calendar): Boolean {
        return calendar.after(createAfternoonBeginning()) && calendar.before(createEveningBeginning())
    }

    private fun isEvening(calendar: Calendar): Boolean {
        return calendar.after(createEveningBeginning()) && calendar.before(createNightBeginning())
    }

    private fun isNight(calendar: Calendar): Boolean {
        // Night covers two spans: later than 23:00 today and up to 05:00 tomorrow, or earlier than
        // 05:00 today.
        if (calendar.after(createNightBeginning())) {
            val morningBeginning = createMorningBeginning()
            // Moves this fresh boundary to the next day, and a lenient Calendar carries the change
            // over month and year ends.
            morningBeginning[Calendar.DAY_OF_YEAR] = morningBeginning[Calendar.DAY_OF_YEAR] + 1

            if (calendar.before(morningBeginning)) {
                return true
            }
        }
        // The hours after midnight up to the morning also count as night
        if (calendar.before(createMorningBeginning())) {
            return true
        }
        return false
    }

    private fun createMorningBeginning(): Calendar = createBoundary(5)

    private fun createAfternoonBeginning(): Calendar = createBoundary(11)

    private fun createEveningBeginning(): Calendar = createBoundary(18)

    private fun createNightBeginning(): Calendar = createBoundary(23)

    /**
     * Today at the full hour, with minutes, seconds and milliseconds at zero.
     */
    private fun createBoundary(hourOfDay: Int): Calendar {
        // Each call returns a new instance in the default time zone, so changing it, as isNight
        // does, affects no other check.
        val boundary = Calendar.getInstance()
        boundary[Calendar.HOUR_OF_DAY] = hourOfDay
        boundary[Calendar.MINUTE] = 0
        boundary[Calendar.SECOND] = 0
        boundary[Calendar.MILLISECOND] = 0
        return boundary
    }
}
