/*
 * Logs each reported error as a warning, with its stack trace.
 */
package report

import android.util.Log

object ErrorReporter {
    @JvmStatic
    fun report(error: Throwable) {
        Log.w("ErrorReporter", error)
    }
}
