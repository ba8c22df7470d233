package app.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the cache write on the IO dispatcher and returns its result. */
suspend fun PlayerViewModel.cacheWriteCoroutine(
    cacheKey: String,
    headers: LinkedHashMap<String, String>,
    dest: String,
    tmp: String,
    token: Long,
) = withContext(Dispatchers.IO) {
    // Runs writeCache on Dispatchers.IO and resumes the caller on its own dispatcher with the
    // result.
    writeCache(cacheKey, headers, dest, tmp, token)
}
