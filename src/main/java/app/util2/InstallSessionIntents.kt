package app.util2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.sysalin.tv.updater.UpdateInstallResultReceiver
import java.io.File

/**
 * The intent that an install session reports its status to: UpdateInstallResultReceiver, told the
 * APK, whether the install runs in the background and whether dex metadata went with it.
 */
object InstallSessionIntents {
    @JvmStatic
    fun createStatusIntent(
        context: Context,
        requestCode: Int,
        apkFile: File,
        background: Boolean,
        withDexMetadata: Boolean
    ): PendingIntent {
        val intent = Intent(context, UpdateInstallResultReceiver::class.java)
            .putExtra("com.sysalin.tv.updater.APK_PATH", apkFile.absolutePath)
            .putExtra("com.sysalin.tv.updater.BACKGROUND", background)
            .putExtra("com.sysalin.tv.updater.WITH_DEX_METADATA", withDexMetadata)
        // From Android S a PendingIntent must declare its mutability. FLAG_MUTABLE lets the sender add
        // extras when it fires.
        val mutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            0
        }
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or mutableFlag
        )
    }
}
