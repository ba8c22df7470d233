/*
 * Calls resolveProgress on the repository with a null progress through a cast function reference,
 * returning its result.
 */
@file:Suppress("UNCHECKED_CAST")

package app.sync

import com.sysalin.tv.domain.model.WatchProgress

public suspend fun WatchProgressContinuation5(
  number: WatchProgressRepository,
): Any? = (WatchProgressRepository::resolveProgress as suspend (WatchProgressRepository, WatchProgress?) -> Any?)(number, null)
