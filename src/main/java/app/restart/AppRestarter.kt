package app.restart

import android.content.Context
import android.content.Intent
import android.os.Process

/**
 * Restarts the app, for settings read once at start (the advanced page's RGB_565 image decoding):
 * the launcher's intent in a fresh task, then this process ends.
 */
class AppRestarter(private val context: Context) {
    fun restart() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
