package app.crash

import android.util.Log

/** Records non-fatal exceptions (the crash-reporting hook); here they go to the error log. */
class CrashReporter private constructor() {

    fun recordException(throwable: Throwable) {
        Log.e("CrashReporter", "non-fatal", throwable)
    }

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
