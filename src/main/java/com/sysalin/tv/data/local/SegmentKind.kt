package com.sysalin.tv.data.local

import app.util.AppUtils

/**
 * The skippable segment kinds the player can auto-skip, under the names the skip providers'
 * types normalize to ("op"/"intro" are an opening, "ed"/"credits"/"outro" an ending).
 */
enum class SegmentKind(val typeName: String) {
    OPENING("opening"),
    RECAP("recap"),
    ENDING("ending");

    companion object {
        /** The kind of a skip interval's type, or null for one that is never auto-skipped (post-credits, unknown). */
        @JvmStatic
        fun normalize(type: String?): SegmentKind? {
            val normalized = type?.let { AppUtils.normalizeSegmentType(it) } ?: return null
            return entries.firstOrNull { it.typeName == normalized }
        }
    }
}
