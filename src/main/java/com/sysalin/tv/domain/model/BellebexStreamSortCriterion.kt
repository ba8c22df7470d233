package com.sysalin.tv.domain.model

import kotlinx.serialization.Serializable

/** One step of a debrid stream list's order: what it compares and which way. */
@Serializable
data class BellebexStreamSortCriterion(
    val key: BellebexStreamSortKey,
    val direction: BellebexStreamSortDirection,
) {
    companion object {
        /** Best quality first: resolution, then source quality, then audio, then size, each highest first. */
        val defaultOrder: List<BellebexStreamSortCriterion> = listOf(
            BellebexStreamSortCriterion(BellebexStreamSortKey.RESOLUTION, BellebexStreamSortDirection.DESC),
            BellebexStreamSortCriterion(BellebexStreamSortKey.QUALITY, BellebexStreamSortDirection.DESC),
            BellebexStreamSortCriterion(BellebexStreamSortKey.AUDIO_TAG, BellebexStreamSortDirection.DESC),
            BellebexStreamSortCriterion(BellebexStreamSortKey.SIZE, BellebexStreamSortDirection.DESC),
        )
    }
}
