/*
 * Schedules a daily 20:30 reminder and fires that alarm by hand through the shadow AlarmManager.
 * It then lets the main looper run and checks that exactly one notification was posted on
 * NotificationReceiver's channel, with the expected text and a tap target of MainActivity.
 */
package com.quatatec.dailyjournal.voicediary.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.quatatec.dailyjournal.voicediary.MainActivity
import com.quatatec.dailyjournal.voicediary.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {
    @Test
    fun firedAlarmPostsReminderNotification() {
        val context = RuntimeEnvironment.getApplication()
        NotifyReminder(context, "Every day", 20, 30).scheduleNotification()
        val alarmManager = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm()!!)
        // Without idling the main looper, the delivered broadcast may not have run yet, and no
        // notification would be found.
        shadowOf(Looper.getMainLooper()).idle()

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(notificationManager).allNotifications
        // Exactly one: any other count would mean the receiver did not post once for the single
        // fired alarm.
        assertEquals(1, posted.size)
        assertEquals(NotificationReceiver.CHANNEL_ID, posted[0].channelId)
        // The expected body is the two string resources joined by " ! ". Building it from
        // resources keeps the test valid when either string's wording changes.
        assertEquals(
            context.getString(R.string.time_to_write_a_diary) + " ! " + context.getString(R.string.don_let),
            posted[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        )
        // Tapping the notification opens the app's screen.
        assertEquals(MainActivity::class.java.name, shadowOf(posted[0].contentIntent).savedIntent.component?.className)
    }
}
