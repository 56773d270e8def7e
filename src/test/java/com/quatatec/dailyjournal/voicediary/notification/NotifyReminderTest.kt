/*
 * Checks NotifyReminder's scheduling through Robolectric's shadow AlarmManager. A weekday name
 * gives a weekly wake-up alarm on that weekday, "Every day" gives a daily one, and an unknown name
 * throws IllegalArgumentException. The shared helper asks for midnight, a time already past today,
 * so the trigger has to roll forward.
 */
package com.quatatec.dailyjournal.voicediary.notification

import android.app.AlarmManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NotifyReminderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Milliseconds in a day, 86,400,000; the weekly interval is seven of these.
     */
    private val day = 24 * 60 * 60 * 1000L

    /** Schedules 00:00, a time already past today, and checks the alarm against [interval]. */
    private fun scheduleMidnight(dayOfWeek: String, interval: Long): Calendar {
        // Taken before scheduling, so a trigger computed during the call falls at or after it.
        val now = System.currentTimeMillis()
        NotifyReminder(context, dayOfWeek, 0, 0).scheduleNotification()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarm = shadowOf(alarmManager).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType())
        assertEquals(interval, alarm.intervalMs)
        // Midnight today has passed, so the trigger must move forward, but by no more than one
        // interval; for today's weekday it lands about seven days ahead.
        assertTrue("never in the past", alarm.triggerAtMs >= now)
        assertTrue("within one interval", alarm.triggerAtMs <= now + interval)
        return Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }.also {
            assertEquals(0, it.get(Calendar.HOUR_OF_DAY))
            assertEquals(0, it.get(Calendar.MINUTE))
        }
    }

    @Test
    fun dayNameSetsWeeklyAlarmOnThatWeekday() {
        val today = Calendar.getInstance()
        // Today's English long name, such as "Monday", the form NotifyReminder is expected to
        // accept.
        val name = today.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH)
        val trigger = scheduleMidnight(name, 7 * day)
        assertEquals(today.get(Calendar.DAY_OF_WEEK), trigger.get(Calendar.DAY_OF_WEEK))
    }

    @Test
    fun everyDaySetsDailyAlarm() {
        scheduleMidnight("Every day", day)
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownDayNameThrows() {
        NotifyReminder(context, "Someday", 8, 0).scheduleNotification()
    }
}
