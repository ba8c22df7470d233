package app.bellebex

import com.sysalin.tv.domain.model.StreamClientResolve
import com.sysalin.tv.domain.model.StreamClientResolveRaw
import com.sysalin.tv.domain.model.StreamClientResolveStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VideoFileSelectorTest {
    private data class F(val path: String, val size: Long)

    private fun resolve(
        filename: String? = null,
        rawFilename: String? = null,
        season: Int? = null,
        episode: Int? = null,
        fileIdx: Int? = null,
    ) = StreamClientResolve(
        null, null, fileIdx, null, null, null, filename, null, null, null, null, season, episode, null, null, null,
        null, rawFilename?.let { StreamClientResolveStream(StreamClientResolveRaw(null, it, null, null, null, null, null, null)) },
    )

    private fun pick(files: List<F>, r: StreamClientResolve, season: Int? = null, episode: Int? = null) =
        selectPlayableFile(files, r, season, episode, { it.path }, { it.path.isVideoFile() }, { it.size })

    private val pack = listOf(
        F("Show/Sample/sample.mkv", 10),
        F("Show/Show.S01E02.mkv", 900),
        F("Show/Show.S01E03.MKV", 950),
        F("Show/Show.S01E020.mkv", 990),
        F("Show/readme.txt", 1),
    )

    @Test
    fun aPackFileIsPickedByNameThenEpisodeThenSize() {
        // The requested name wins, with folders and back slashes normalised.
        assertEquals(pack[2], pick(pack, resolve(filename = "\\Show\\Show.S01E03.MKV ")))
        // A folder-less name matches the last path segment, case-insensitively as a fallback.
        assertEquals(pack[1], pick(pack, resolve(rawFilename = "show.s01e02.MKV")))
        // Season and episode match S01E02 but not S01E020; overrides beat the resolve's own values.
        assertEquals(pack[1], pick(pack, resolve(season = 1, episode = 2)))
        assertEquals(pack[2], pick(pack, resolve(season = 1, episode = 2), season = 1, episode = 3))
        // With no hints the largest playable file wins; a fileIdx must point at a playable file.
        assertEquals(pack[3], pick(pack, resolve()))
        assertEquals(pack[0], pick(pack, resolve(fileIdx = 0)))
        assertNull(pick(pack, resolve(fileIdx = 4)))
    }

    @Test
    fun unmatchedOrAmbiguousHintsPickNothing() {
        assertNull(pick(pack, resolve(filename = "Other.mkv")))
        assertNull(pick(pack, resolve(season = 2, episode = 1)))
        val twins = listOf(F("a/x.mkv", 1), F("b/x.mkv", 2))
        assertNull(pick(twins, resolve(filename = "x.mkv")))
        assertNull(pick(listOf(F("a.txt", 5)), resolve()))
    }
}
