/*
 * Runs the real activity under Robolectric. It picks a spinner entry and a time, presses the
 * button, and then checks the weekday, the time and the weekly period of the alarm left with the
 * shadow AlarmManager.
 */
package com.quatatec.dailyjournal.voicediary

import android.app.AlarmManager
import android.content.Context
import android.widget.Button
import android.widget.Spinner
import android.widget.TimePicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun setReminderButtonSchedulesChosenDayAndTime() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The assertions below expect position 6 to hold the Friday entry, so reordering the
        // spinner's items breaks this test.
        activity.findViewById<Spinner>(R.id.day).setSelection(6) // Friday
        activity.findViewById<TimePicker>(R.id.time).apply { hour = 20; minute = 30 }
        activity.findViewById<Button>(R.id.set_reminder).performClick()

        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarm = shadowOf(alarmManager).peekNextScheduledAlarm()!!
        // This is seven days in milliseconds, 7 × 86,400,000 = 604,800,000, the repeat period for
        // a named day.
        assertEquals(7 * 24 * 60 * 60 * 1000L, alarm.intervalMs)
        // The trigger is read back with the default time zone, so the weekday, hour and minute are
        // compared in local time.
        val trigger = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(Calendar.FRIDAY, trigger.get(Calendar.DAY_OF_WEEK))
        assertEquals(20, trigger.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, trigger.get(Calendar.MINUTE))
    }
}
