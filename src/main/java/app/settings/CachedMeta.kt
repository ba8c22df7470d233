package app.settings

import com.sysalin.tv.domain.model.BellebexStreamSortCriterion
import com.sysalin.tv.domain.model.BellebexStreamSortDirection
import com.sysalin.tv.domain.model.BellebexStreamSortKey

/** The debrid stream order presets of the sort picker (read back from stored criteria by toSortOption). */
enum class CachedMeta {
    ORIGINAL, BEST_QUALITY, LARGEST, SMALLEST, AUDIO, LANGUAGE;

    /** The criteria the preset stores; ORIGINAL stores none. */
    fun toSortCriteria(): List<BellebexStreamSortCriterion> = when (this) {
        ORIGINAL -> emptyList()
        BEST_QUALITY -> BellebexStreamSortCriterion.defaultOrder
        LARGEST -> listOf(BellebexStreamSortCriterion(BellebexStreamSortKey.SIZE, BellebexStreamSortDirection.DESC))
        SMALLEST -> listOf(BellebexStreamSortCriterion(BellebexStreamSortKey.SIZE, BellebexStreamSortDirection.ASC))
        AUDIO -> listOf(
            BellebexStreamSortCriterion(BellebexStreamSortKey.AUDIO_TAG, BellebexStreamSortDirection.DESC),
            BellebexStreamSortCriterion(BellebexStreamSortKey.AUDIO_CHANNEL, BellebexStreamSortDirection.DESC),
        )
        LANGUAGE -> listOf(
            BellebexStreamSortCriterion(BellebexStreamSortKey.LANGUAGE, BellebexStreamSortDirection.DESC),
        ) + BellebexStreamSortCriterion.defaultOrder
    }
}
