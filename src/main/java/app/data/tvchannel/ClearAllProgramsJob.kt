/*
 * Deletes the stored channel's programs from the TV provider one by one, then empties the syncer's
 * cache; unsupported leanback or no stored channel ends it early, and other failures are only
 * logged.
 */
package app.data.tvchannel

import android.content.ContentUris
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import tvprovider.ChannelProgramsUri

class ClearAllProgramsJob(
	private val syncer: TvChannelSync,
) {
	suspend fun clearAll() {
		if (!syncer.supportsLeanback()) return
		try {
			val prefs = syncer.prefs
			val channelId = prefs.channelIdFlow().first() ?: return
			// Program ids from every provider are merged into one list.
			val programIds = syncer.getProgramIdsByProvider(channelId).values.flatten()
			var count = 0
			for (programId in programIds) {
				val uri = ContentUris.withAppendedId(
					ChannelProgramsUri.CONTENT_URI,
					programId,
				)
				syncer.context.contentResolver.delete(uri, null, null)
				count++
			}
			// Clear cache since we deleted all
			syncer.cache.clear()
			Log.d("TvChannelSync", "Cleared $count programs for channel $channelId")
		} catch (e: CancellationException) {
			// Rethrown so coroutine cancellation isn't swallowed by the catch-all below.
			throw e
		} catch (t: Throwable) {
			Log.w("TvChannelSync", "clearAll failed", t)
		}
	}
}
