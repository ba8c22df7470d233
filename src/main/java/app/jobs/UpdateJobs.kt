package app.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.sysalin.tv.updater.UpdateJobService

/** Id of the update job that installs a downloaded release while the device is idle. */
const val DEVICE_IDLE_JOB_ID = 4102

/** Schedules [UpdateJobService] to install the downloaded release once the device is idle. */
fun scheduleDeviceIdleUpdate(context: Context) {
    val scheduler = context.getSystemService(JobScheduler::class.java) ?: return
    val job = JobInfo.Builder(DEVICE_IDLE_JOB_ID, ComponentName(context, UpdateJobService::class.java))
        .setRequiresDeviceIdle(true)
        .build()
    scheduler.schedule(job)
}
