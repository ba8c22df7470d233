package app.util2

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.compose.ui.graphics.vector.ImageVector
import app.jobs.DEVICE_IDLE_JOB_ID
import com.sysalin.tv.R
import com.sysalin.tv.updater.UpdateJobService

/** Icons of the app's banners and dialogs, and the scheduling of the background update jobs. */
object AppUtils2 {
    /** Id of the periodic update check. */
    const val UPDATE_CHECK_JOB_ID = 4101

    /** Id of the one-off download of a newly found release. */
    const val UPDATE_DOWNLOAD_JOB_ID = 4103

    private val close = ImageVector("close")
    private val download = ImageVector("download")

    fun closeIcon(): ImageVector = close

    fun downloadIcon(): ImageVector = download

    /** The app's wordmark image (R.drawable.app_logo_wordmark) as PNG bytes. */
    @JvmStatic
    fun readWordmarkBytes(context: Context): ByteArray =
        context.resources.openRawResource(R.drawable.app_logo_wordmark).use { it.readBytes() }

    /** Checks for a release twice a day, on any network. */
    fun scheduleUpdateJob(context: Context) {
        val job = JobInfo.Builder(UPDATE_CHECK_JOB_ID, ComponentName(context, UpdateJobService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(12 * 60 * 60 * 1000L)
            .build()
        scheduler(context)?.schedule(job)
    }

    /** Downloads a newly found release in the background once a network is there. */
    fun scheduleUpdateDownload(context: Context) {
        val job = JobInfo.Builder(UPDATE_DOWNLOAD_JOB_ID, ComponentName(context, UpdateJobService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .build()
        scheduler(context)?.schedule(job)
    }

    fun cancelUpdateJob(context: Context) {
        scheduler(context)?.cancel(UPDATE_CHECK_JOB_ID)
    }

    /** Cancels the install of a downloaded release while the device is idle. */
    fun cancelAutoInstallJob(context: Context) {
        scheduler(context)?.cancel(DEVICE_IDLE_JOB_ID)
    }

    private fun scheduler(context: Context): JobScheduler? = context.getSystemService(JobScheduler::class.java)
}
