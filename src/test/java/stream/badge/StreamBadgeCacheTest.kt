/*
 * Checks that StreamBadgeCache compiles a badge rule set once per distinct value and keeps an
 * index from lower-cased keys to badge names. The cache is built over the app graph's preferences
 * store and profile manager.
 */
package stream.badge

import app.di.ServiceComponent
import app.profile.ProfileManager
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.PreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StreamBadgeCacheTest {
    @Test
    fun equalRulesAreCompiledOnceAndLabelsIndexedByKey() {
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val cache = StreamBadgeCache(StreamBadgeSettingsDataStore(graph.service24.get() as PreferencesStore, graph.service9.get() as ProfileManager))
        val payload = """{"filters": [{"name": " 4K ", "pattern": "2160p"}, {"name": "Atmos", "pattern": "Atmos"}]}"""
        // Both rule sets below come from the same payload and differ only in source URL.
        val rules = StreamBadgeRules().withImport(StreamBadgeParser.parse("https://b.example", payload))
        val compiled = cache.loadBadgeRules(rules)
        // An equal rule set that is another object reuses the compiled list; a changed one does not.
        assertSame(compiled, cache.loadBadgeRules(rules.copy()))
        val other = StreamBadgeRules().withImport(StreamBadgeParser.parse("https://c.example", payload))
        // A different source URL alone is enough for a fresh compile.
        assertNotSame(compiled, cache.loadBadgeRules(other))
        // The index reflects the last load. Keys are lower-cased names and values are trimmed
        // names, so " 4K " becomes 4k to 4K.
        assertEquals(mapOf("4k" to "4K", "atmos" to "Atmos"), cache.nameIndex.get())
    }
}
