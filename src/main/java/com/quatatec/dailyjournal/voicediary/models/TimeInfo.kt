/*
 * Holds a day label, hour and minute as mutable fields and formats them for debugging; @Keep stops
 * shrinking tools removing or renaming it.
 */
package com.quatatec.dailyjournal.voicediary.models

import androidx.annotation.Keep

@Keep
class TimeInfo(var day: String, var hour: Int, var minute: Int) {

    
    override fun toString(): String {
        return "TimeInfo{" +
                "dayOfWeek='" + day + '\'' +
                ", hour='" + hour + '\'' +
                ", minutes='" + minute + '\'' +
                '}'
    }
}
