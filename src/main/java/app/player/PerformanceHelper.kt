package app.player

import android.app.ActivityManager
import android.content.Context
import okhttp3.ConnectionPool

/** Device capacity readings and the HTTP connection pool that the players share. */
object PerformanceHelper {
    val connectionPool: ConnectionPool = ConnectionPool()

    /** The device's total memory in bytes, or 0 when it can't be read. */
    fun memoryBytes(context: Context): Long {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return info.totalMem
    }
}
