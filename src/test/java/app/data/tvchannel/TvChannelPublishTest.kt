/*
 * Registers an in-memory content provider under the "android.media.tv" authority, so the app's
 * channel sync writes its channel and preview programs into plain maps that the tests read back.
 * The first test feeds the enrichment cache with in-progress items and polls until programs
 * appear, then one disappears, then clears them all. The second test calls buildProgramValues
 * directly to check its fallbacks. Every wait idles the main looper between polls, so work posted
 * there gets to run.
 */
package app.data.tvchannel

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.CachedInProgressItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher's TV provider as the channel code uses it: rows of channels and preview programs. */
class TestTvProvider : ContentProvider() {
    /**
     * Tables are keyed by the URI's first path segment, such as "channel" or "preview_program",
     * and each maps a row id to its values in insertion order.
     */
    val tables = mutableMapOf<String, MutableMap<Long, ContentValues>>()
    /**
     * This counts every write that changed a row. It is volatile because settle reads it from the
     * test thread while sync work may write from elsewhere.
     */
    @Volatile var changes = 0
    /**
     * One counter serves all tables, so row ids are unique across the provider and start at 1.
     */
    private var nextId = 1L

    /**
     * getOrPut creates an empty table on first use, so a query against a table nothing has written
     * yet returns an empty cursor.
     */
    private fun table(uri: Uri) = tables.getOrPut(uri.pathSegments[0]) { linkedMapOf() }
    /**
     * The result is null when the URI has no second segment or that segment is not a number; a
     * null id makes query return the whole table.
     */
    private fun idOf(uri: Uri) = uri.pathSegments.getOrNull(1)?.toLongOrNull()

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        table(uri)[id] = ContentValues(values)
        changes++
        return ContentUris.withAppendedId(uri, id)
    }

    /**
     * selection, args and sort are ignored: rows are filtered by the URI's id alone.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        val id = idOf(uri)
        // "_id" is filled from the map key because the stored values lack it; a projected column
        // the row never got comes back as null.
        table(uri).filterKeys { id == null || it == id }.forEach { (rowId, row) ->
            cursor.addRow(projection!!.map { if (it == "_id") rowId else row.get(it) })
        }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        // A URI without a numeric id, or an unknown id, leaves nothing changed and reports 0 rows.
        // Otherwise the new values are merged into the stored row in place.
        val row = table(uri)[idOf(uri)] ?: return 0
        row.putAll(values)
        changes++
        return 1
    }

    /**
     * Both the change count and the result of 1 happen only when a row was actually removed.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
        if (table(uri).remove(idOf(uri)) != null) 1.also { changes++ } else 0
}

@RunWith(RobolectricTestRunner::class)
class TvChannelPublishTest {
    private val app = RuntimeEnvironment.getApplication() as SysalinApplication
    private lateinit var provider: TestTvProvider

    @Before
    fun setUp() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        // The provider is created under the TV provider's authority, so content-resolver calls the
        // app makes to that authority reach this instance.
        provider = Robolectric.buildContentProvider(TestTvProvider::class.java).create("android.media.tv").get()
    }

    /**
     * With season null the item's type is "movie", otherwise "series". The 600 000 passed here is
     * what later shows up as the program's last playback position.
     */
    private fun item(id: String, name: String, season: Int?, episode: Int?) = CachedInProgressItem(
        id, if (season == null) "movie" else "series", name, "https://img.example/$id.jpg", null, null, "$id:v",
        season, episode, null, 600_000L, 2_400_000L, System.currentTimeMillis(), null, null, null, null,
        emptyList(), null, null, true,
    )

    /**
     * orEmpty gives an empty list until the sync writes its first program.
     */
    private fun programs() = provider.tables["preview_program"].orEmpty().values.toList()

    /**
     * Polls every 50 ms for up to 30 s. On timeout, check fails with all provider tables in the
     * message.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: ${provider.tables}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Waits until the provider has seen no change for longer than the sync's debounce. */
    private fun settle() {
        // Starting at -1 makes the first poll always record the current count. Example: writes at
        // 0 s and 2 s make settle return only after about 7 s.
        var seen = -1
        var since = System.currentTimeMillis()
        waitUntil {
            if (provider.changes != seen) { seen = provider.changes; since = System.currentTimeMillis() }
            System.currentTimeMillis() - since > 5_000
        }
    }

    @Test
    fun continueWatchingIsPublishedIntoTheChannelAndFollowsTheCache() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val cache = app.tvChannelSync.enrichmentCache
        runBlocking { cache.saveInProgressItems(listOf(item("tt1", "First Show", 1, 2), item("tt2", "A Movie", null, null)), true) }

        // The application's channel sync sees the cache change and writes one program per title.
        waitUntil { programs().size == 2 }
        // single() also asserts that exactly one channel row exists.
        val channel = provider.tables["channel"]!!.entries.single()
        assertEquals(TvChannelSync.CHANNEL_PROVIDER_ID, channel.value.getAsString("internal_provider_id"))
        val episode = programs().single { it.getAsString("internal_provider_id") == "tt1_s1e2" }
        assertEquals("First Show", episode.getAsString("title"))
        assertEquals(channel.key, episode.getAsLong("channel_id"))
        assertEquals(3, episode.getAsInteger("type"))
        assertEquals(600_000, episode.getAsInteger("last_playback_position_millis"))
        assertTrue(episode.getAsString("intent_uri").contains("contentId=tt1"))
        assertEquals(0, programs().single { it.getAsString("title") == "A Movie" }.getAsInteger("type"))

        // A title gone from the cache loses its program; the channel stays the stored one.
        runBlocking { cache.saveInProgressItems(listOf(item("tt2", "A Movie", null, null)), true) }
        waitUntil { programs().size == 1 }
        // The removal rewrote programs only; no second channel was inserted.
        assertEquals(1, provider.tables["channel"]!!.size)

        // Clearing removes every program of the channel, once no sync is pending (they come 2 s apart).
        settle()
        runBlocking { ClearAllProgramsJob(app.tvChannelSync.syncManager).clearAll() }
        // clearAll is awaited through runBlocking, so the programs can be checked at once, without
        // polling.
        assertTrue(programs().isEmpty())
    }

    @Test
    fun programValuesFallBackToThePosterAndAPercentOnlyBar() {
        val sync = app.tvChannelSync.syncManager
        val progress = com.sysalin.tv.domain.model.WatchProgress(
            "tt3", "movie", "Film", poster = "https://img.example/p.jpg", backdrop = " ", logo = "",
            videoId = "tt3", position = 0L, duration = 0L, lastWatched = System.currentTimeMillis(), progressPercent = 25f,
        )
        // Passing 2 here yields a weight of Integer.MAX_VALUE - 2, as asserted below.
        val values = TvChannelSync.buildProgramValues(sync, progress, 7L, 2, "tt3")
        // A blank backdrop counts as missing: the poster is the art, in the poster aspect ratio.
        assertEquals("https://img.example/p.jpg", values.getAsString("poster_art_uri"))
        assertEquals(4, values.getAsInteger("poster_art_aspect_ratio"))
        // Without a duration the percentage fills a 100 000 ms window.
        assertEquals(100_000, values.getAsInteger("duration_millis"))
        // 25 percent of the 100 000 ms window gives 25 000 ms.
        assertEquals(25_000, values.getAsInteger("last_playback_position_millis"))
        // An empty logo yields no logo URI at all.
        assertEquals(null, values.getAsString("logo_uri"))
        assertEquals(Integer.MAX_VALUE - 2, values.getAsInteger("weight"))

        val unknown = TvChannelSync.buildProgramValues(sync, progress.copy(progressPercent = null, poster = null, backdrop = null), 7L, 0, "tt3")
        // The keys are present with null values rather than left out, so merging into an existing
        // row with putAll, as update does here, overwrites older values.
        assertTrue(unknown.containsKey("duration_millis") && unknown.get("duration_millis") == null)
        assertTrue(unknown.containsKey("poster_art_uri") && unknown.get("poster_art_uri") == null)
    }
}
