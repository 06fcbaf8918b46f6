package com.elrotix.app.pushmsg

import java.text.SimpleDateFormat
import java.util.Locale

/** Push message times: "yyyy-MM-dd HH:mm:ss" in the device's zone. */
object TimeUtils {
    /** Milliseconds of [time]; 0 for a missing time; throws ParseException for a malformed one. */
    fun parseTime(time: String?): Long =
        if (time.isNullOrEmpty()) 0L else SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time)!!.time
}
