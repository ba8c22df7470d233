package app.recommendation

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.tv.TvContract
import android.net.Uri
import app.di.ServiceComponent
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.waitFor

/** Continue-watching progress becomes the launcher's Watch Next programs: written, updated, held while paused, cleared, synced. */
@RunWith(RobolectricTestRunner::class)
class WatchNextProgramsTest {
    /** The TV provider's Watch Next table, in memory (the test's own provider). */
    class WatchNextTable : ContentProvider() {
        val rows = LinkedHashMap<Long, ContentValues>()
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val id = (rows.keys.maxOrNull() ?: 0L) + 1
            rows[id] = ContentValues(values)
            return ContentUris.withAppendedId(uri, id)
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            val row = rows[ContentUris.parseId(uri)] ?: return 0
            row.putAll(values)
            return 1
        }
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
            if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                rows.forEach { (id, row) -> addRow(projection!!.map { if (it == TvContract.WatchNextPrograms._ID) id else row.get(it) }) }
            }
    }

    private fun progress(position: Long) = WatchProgress(
        contentId = "tt4407", contentType = "series", name = "Show", videoId = "tt4407:1:2", season = 1, episode = 2,
        position = position, duration = 1_000_000L,
    )

    @Test
    fun progressIsPublishedUpdatedHeldWhilePausedClearedAndSynced() {
        val app = RuntimeEnvironment.getApplication()
        // The application's channel sync mirrors its (empty) continue-watching cache into Watch Next at start,
        // removing every own program; it is stopped first so it cannot race the writes below.
        runBlocking { (app as SysalinApplication).tvChannelSync.scope.coroutineContext.job.cancelAndJoin() }
        shadowOf(app.packageManager).setSystemFeature("android.software.leanback", true)
        val table = Robolectric.setupContentProvider(WatchNextTable::class.java, TvContract.AUTHORITY)
        val manager = ((app as SysalinApplication).b() as ServiceComponent).service41.get() as ChannelRecommendationManager

        // Only this title's programs (an id no other test uses): work left running by an earlier test in this JVM may publish its own.
        fun programs() = table.rows.values.filter { it.getAsString(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID).startsWith("wn_tt4407") }

        runBlocking { manager.saveWatchProgress(progress(100_000L)) }
        val row = programs().single()
        assertEquals("Show", row.getAsString(TvContract.WatchNextPrograms.COLUMN_TITLE))
        assertEquals("wn_tt4407_s1e2", row.getAsString(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID))
        assertTrue(row.getAsString(TvContract.WatchNextPrograms.COLUMN_INTENT_URI).contains("contentId=tt4407"))

        // The same episode again updates its program.
        runBlocking { manager.saveWatchProgress(progress(200_000L)) }
        assertEquals(200_000, programs().single().getAsInteger(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS))

        // While paused the progress waits; the end of the pause publishes it.
        ChannelRecommendationManager.isPaused.value = true
        try {
            runBlocking { manager.saveWatchProgress(progress(300_000L)) }
            assertEquals(200_000, programs().single().getAsInteger(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS))
            // The manager's own watcher of the pause sees it before it ends.
            Thread.sleep(200)
        } finally {
            ChannelRecommendationManager.isPaused.value = false
        }
        waitFor { programs().singleOrNull()?.getAsInteger(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS) == 300_000 }

        runBlocking { manager.clearProgressFor("tt4407") }
        assertTrue(programs().isEmpty())

        // A synced list is written as it stands.
        runBlocking { manager.syncProgressList(listOf(progress(400_000L))) }
        assertEquals(400_000, programs().single().getAsInteger(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS))
    }
}
