/*
 * Logs a summary line and then one line per record for each report under a single tag, skips a
 * report whose hash equals the last logged one, and creates synchronized LRU maps.
 */
package app.home

import android.util.Log
import app.player.LruCacheMap
import java.util.Collections

internal object DiagnosticsLogger {
    private const val TAG = "IxrivoCwDiag"
    @JvmField
    var lastReportHash: Int? = null

    @JvmStatic
    fun newCache(): MutableMap<Any?, Any?> =
        Collections.synchronizedMap(LruCacheMap(68))

    @Synchronized
    fun logDiagnostics(report: IxrivoCwDiagnosticReport) {
        // Empty reports return before hashing, so they leave lastReportHash unchanged.
        if (report.records.isEmpty()) return
        // Skip logging when the report is unchanged since the last call
        val freshHash = report.hashCode()
        if (lastReportHash != null && lastReportHash == freshHash) return

        lastReportHash = freshHash
        Log.d(TAG, report.summary())
        for (item in report.records) {
            Log.d(TAG, item.toLogLine())
        }
    }
}
