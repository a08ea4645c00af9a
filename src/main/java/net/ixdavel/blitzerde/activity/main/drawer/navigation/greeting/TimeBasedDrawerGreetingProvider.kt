/*
 * Picks one greeting string when the provider is constructed. It first offers a one-off first-view
 * text, then a text chosen by the current local time of day, and falls back to a generic text. The
 * first-view flag lives in preferences and is cleared as soon as it is read as true, so only the
 * first instance ever built shows that text. Each time window is a pair of Calendars on today's
 * date with the hour set and the smaller fields zeroed, compared with strict before/after checks.
 */
package net.ixdavel.blitzerde.activity.main.drawer.navigation.greeting

import android.content.Context
import java.util.Calendar
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class TimeBasedDrawerGreetingProvider(
    private val contextProvider: ContextProvider
) : DrawerGreetingProvider {

    /**
     * This initializer runs once when the instance is created, not on each read, so a long-lived
     * instance keeps the greeting of its creation time. The first-view branch must come first
     * because it also clears the flag.
     */
    override val greeting = when {
        PreferenceDelegate.getBoolean(R.string.key_drawer_greeting_first_view, true) -> {
            PreferenceDelegate.putBoolean(R.string.key_drawer_greeting_first_view, false)
            context.getString(R.string.drawer_greeting_first_view)
        }

        // The windows are morning 05:00–11:00, afternoon 11:00–18:00, evening 18:00–23:00 and
        // night 23:00–05:00. Because the comparisons are strict, an instant exactly on a boundary
        // such as 11:00:00.000 matches none of them and falls to the else branch.
        isMorning(Calendar.getInstance()) -> {
            context.getString(R.string.drawer_greeting_morning)
        }

        isAfternoon(Calendar.getInstance()) -> {
            context.getString(R.string.drawer_greeting_afternoon)
        }

        isEvening(Calendar.getInstance()) -> {
            context.getString(R.string.drawer_greeting_evening)
        }

        isNight(Calendar.getInstance()) -> {
            context.getString(R.string.drawer_greeting_night)
        }

        else -> {
            context.getString(R.string.drawer_navigation_greeting)
        }
    }

    /**
     * This getter has no backing field, so the greeting initializer above can use it even though
     * it is declared later; each read asks contextProvider again.
     */
    private val context: Context
        get() = contextProvider.getContext()

    private fun isMorning(calendar: Calendar): Boolean {
        val morningBeginning = createMorningBeginning()
        val afternoonBeginning = createAfternoonBeginning()
        return calendar.after(morningBeginning) && calendar.before(afternoonBeginning)
    }

    private fun isAfternoon(calendar: Calendar): Boolean {
        val afternoonBeginning = createAfternoonBeginning()
        val eveningBeginning = createEveningBeginning()
        return calendar.after(afternoonBeginning) && calendar.before(eveningBeginning)
    }

    private fun isEvening(calendar: Calendar): Boolean {
        val eveningBeginning = createEveningBeginning()
        val nightBeginning = createNightBeginning()
        return calendar.after(eveningBeginning) && calendar.before(nightBeginning)
    }

    private fun isNight(calendar: Calendar): Boolean {
        val nightBeginning = createNightBeginning()
        // Night lasts until the next day's morning
        val morningBeginning = createMorningBeginning()
        morningBeginning[Calendar.DAY_OF_YEAR] = morningBeginning[Calendar.DAY_OF_YEAR] + 1
        // The second clause covers the early hours of the same day: 02:30 is before today's 05:00,
        // so it counts as night.
        return (calendar.after(nightBeginning) && calendar.before(morningBeginning)) ||
            calendar.before(createMorningBeginning())
    }

    /**
     * All four builders take today's date from the default Calendar and replace only the time of
     * day, so every window is anchored to the current day.
     */
    private fun createMorningBeginning(): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 5)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    private fun createAfternoonBeginning(): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 11)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    private fun createEveningBeginning(): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 18)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    private fun createNightBeginning(): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }
}
