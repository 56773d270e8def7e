/*
 * Pins TimeInfo's text form, so changing its toString layout or field labels fails here.
 */
package com.quatatec.dailyjournal.voicediary.models

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeInfoTest {
    @Test
    fun textNamesDayHourAndMinute() {
        assertEquals("TimeInfo{dayOfWeek='Monday', hour='20', minutes='30'}", TimeInfo("Monday", 20, 30).toString())
    }
}
