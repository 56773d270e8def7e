/*
 * Turns a day label plus an hour and minute into a repeating wake-up alarm that broadcasts to
 * NotificationReceiver. scheduleNotification builds the broadcast PendingIntent and a Calendar set
 * to today at that time, then either hands both to the daily scheduler or moves the Calendar to
 * the named weekday and uses the weekly one. A trigger time already past is pushed ahead by a day
 * or a week before setRepeating is called.
 */
package com.quatatec.dailyjournal.voicediary.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import java.util.Calendar

class NotifyReminder(
    private val context: Context, private val dayOfWeek: String, private val hour: Int,
    private val minute: Int,
) {


    private fun scheduleDailyAlarm(calendar: Calendar, pendingIntent: PendingIntent) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Example: at 20:00 with a target of 08:00 the calendar holds today 08:00, which is past,
        // so the first alarm moves to tomorrow 08:00.
        if (calendar.timeInMillis < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        println("calendar.getTimeInMillis() => ${calendar.time}")
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY, // Repeat every 24 hours
            pendingIntent
        )
    }

    private fun scheduleWeeklyAlarm(calendar: Calendar, pendingIntent: PendingIntent) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        println("calendar.getTimeInMillis() => ${calendar.time}")
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            7 * AlarmManager.INTERVAL_DAY, // Repeat every 7 days
            pendingIntent
        )
    }

    fun scheduleNotification() {
        val intent = Intent(context, NotificationReceiver::class.java)

        val pendingIntentFlag = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }

        // Request code 0 with the same receiver intent yields the same PendingIntent on every
        // call, so scheduling again replaces the earlier alarm rather than adding another.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            pendingIntentFlag
        )

        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
        }
        // Labels must match exactly; anything other than these seven English day names throws
        // IllegalArgumentException before an alarm is set.
        if (dayOfWeek != "Every day") {
            val dayOfWeekEnum = when (dayOfWeek) {
                "Sunday" -> Calendar.SUNDAY
                "Monday" -> Calendar.MONDAY
                "Tuesday" -> Calendar.TUESDAY
                "Wednesday" -> Calendar.WEDNESDAY
                "Thursday" -> Calendar.THURSDAY
                "Friday" -> Calendar.FRIDAY
                "Saturday" -> Calendar.SATURDAY
                else -> throw IllegalArgumentException("Invalid day of the week: $dayOfWeek")
            }
            // Example: on a Wednesday with a Monday 09:00 target, the calendar lands on this
            // week's Monday, which is earlier than now, so the check below adds one week.
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeekEnum)
            // Adjust the calendar for the correct week if the current time has passed the specified day
            if (calendar.timeInMillis < System.currentTimeMillis()) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1)
            }
            scheduleWeeklyAlarm(calendar, pendingIntent)

        } else {
            scheduleDailyAlarm(calendar, pendingIntent)
        }
    }
}
