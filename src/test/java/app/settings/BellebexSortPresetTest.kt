package app.settings

import org.junit.Assert.assertEquals
import org.junit.Test

class BellebexSortPresetTest {
    /** Each preset the sort picker stores reads back as the same preset on the debrid page's sort row. */
    @Test
    fun everySortPresetReadsBackFromTheCriteriaItStores() {
        for (preset in CachedMeta.entries) assertEquals(preset, preset.toSortCriteria().toSortOption())
    }
}
