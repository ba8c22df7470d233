/*
 * Two suspend loaders on PlayerViewModel: one runs an AuthNoticeAction block on Dispatchers.IO,
 * the other delegates to ClientBuilder.fetchUrl.
 */
package app.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayerViewModel.loadOnIo(url: String, headers: Map<String, String>?): Any? =
    withContext(Dispatchers.IO, AuthNoticeAction(this, url, headers, null, request = 0))

/**
 * No dispatcher switch happens here.
 */
suspend fun PlayerViewModel.loadSubtitle(url: String, headers: Map<String, String>?): Any? =
    ClientBuilder.fetchUrl(this, url, null, headers)
