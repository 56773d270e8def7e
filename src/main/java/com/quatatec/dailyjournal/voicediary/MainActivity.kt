/*
 * Shows a day spinner and a time picker, and when the set-reminder button is pressed it turns the
 * chosen values into a TimeInfo and passes them to NotifyReminder, which schedules the reminder.
 * On Android 13 and later it first asks for the notification permission.
 */
package com.quatatec.dailyjournal.voicediary

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.Spinner
import android.widget.TimePicker

import com.quatatec.dailyjournal.voicediary.models.TimeInfo
import com.quatatec.dailyjournal.voicediary.notification.NotifyReminder

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Once granted or denied for good, the system answers without asking again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
        val day = findViewById<Spinner>(R.id.day)
        val time = findViewById<TimePicker>(R.id.time)
        findViewById<Button>(R.id.set_reminder).setOnClickListener {
            // The views are read when the button is clicked, so the latest choices are used. The
            // spinner's text must be a day name that NotifyReminder accepts, because an unknown
            // name throws.
            val timeInfo = TimeInfo(day.selectedItem.toString(), time.hour, time.minute)
            NotifyReminder(this, timeInfo.day, timeInfo.hour, timeInfo.minute).scheduleNotification()
        }
    }
}
