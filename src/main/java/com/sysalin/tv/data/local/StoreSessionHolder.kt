package com.sysalin.tv.data.local

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Keeps a store together with the coroutine scope and job that back it.
 */
class StoreSessionHolder(val store: ProfileDataStore, val scope: CoroutineScope, job: CompletableJob) {
    /**
     * The job is exposed only as Job, so it cannot be completed through this property.
     */
    val job: Job = job
}
