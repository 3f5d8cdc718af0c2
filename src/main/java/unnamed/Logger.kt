package unnamed

import android.util.Log

/** A log tree; each entry names the place in the code that wrote it. */
open class Logger {
    fun d() {
        Log.d(TAG, caller())
    }

    fun error() {
        Log.e(TAG, caller())
    }

    private fun caller() = Throwable().stackTrace.getOrNull(2)?.toString().orEmpty()

    private companion object {
        const val TAG = "GpsSetter"
    }
}
