package app.data.tvchannel

import android.content.ContentUris
import android.media.tv.TvContract
import android.util.Log
import kotlinx.coroutines.flow.first

class ClearAllProgramsJob(
	private val syncer: TvChannelSync,
) {
	suspend fun clearAll() {
		if (!syncer.supportsLeanback()) return
		try {
			val prefs = syncer.prefs
			val channelId = prefs.channelIdFlow().first() ?: return
			val programIds = TvChannelSync.getProgramIdsByProvider(syncer, channelId).values.flatten()
			var count = 0
			for (programId in programIds) {
				val uri = ContentUris.withAppendedId(
					TvContract.PreviewPrograms.CONTENT_URI,
					programId,
				)
				syncer.context.contentResolver.delete(uri, null, null)
				// Counts delete calls, not rows actually removed.
				count++
			}
			// Clear cache since we deleted all
			syncer.cache.clear()
			Log.d("TvChannelSync", "Cleared $count programs for channel $channelId")
		} catch (t: Throwable) {
			Log.w("TvChannelSync", "clearAll failed", t)
		}
	}
}
