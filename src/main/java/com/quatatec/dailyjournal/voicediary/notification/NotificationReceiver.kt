/*
 * Posts a high-priority reminder notification each time this receiver gets a broadcast, such as
 * the repeating alarm NotifyReminder aims at it. onReceive first registers the notify_channel
 * channel, then builds a notification that opens MainActivity when tapped and dismisses itself,
 * and posts it under an id taken from the clock. If the context or intent is null, nothing is
 * posted.
 */
package com.quatatec.dailyjournal.voicediary.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat

import com.quatatec.dailyjournal.voicediary.MainActivity
import com.quatatec.dailyjournal.voicediary.R

import java.util.Date

class NotificationReceiver : BroadcastReceiver() {
    companion object {
        const val CHANNEL_ID = "notify_channel"
    }

    /**
     * Runs on every broadcast; registering a channel id that already exists does not add a second
     * channel, so repeated calls leave just one.
     */
    private fun createNotificationChannel(context: Context) {
        val name = "Notification Channel"
        val description = "Channel for scheduled notifications"
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            this.description = description
            enableLights(true)
            lightColor = Color.GREEN
            enableVibration(true)
            vibrationPattern = longArrayOf(1000, 1000)
        }
        val notificationManager =
            context.getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(channel)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            createNotificationChannel(context)
            // Flags depend on API level: 33 and up get an immutable intent, 31 and 32 a mutable
            // one, since from 31 one of the two must be stated; older versions use update-current
            // alone.
            val pendingIntentFlag = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                else -> PendingIntent.FLAG_UPDATE_CURRENT
            }
            val activityIntent =
                PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), pendingIntentFlag)
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle("Notification")
                .setContentText(context.getString(R.string.time_to_write_a_diary)+" ! "+context.getString(R.string.don_let))
                .setContentIntent(activityIntent)
                .setSmallIcon(R.drawable.baseline_notifications_active_24)
                .setColor(Color.BLACK)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The millisecond clock is reduced modulo Int.MAX_VALUE to fit an Int, e.g.
            // 1,700,000,000,000 gives 1,340,435,223; ids differ per millisecond, so each reminder
            // appears beside earlier ones instead of replacing them.
            val notificationId = (Date().time % Int.MAX_VALUE).toInt()
            notificationManager.notify(notificationId, builder.build())
        }
    }
}
