package util

import app.util.AppUtils

/**
 * The group a skip segment's type belongs to ("op", "intro" and "opening" are one opening; "ed",
 * "outro" and "credits" one ending): the skip button keeps its dismissal within one group.
 */
fun segmentGroup(type: String): String = AppUtils.normalizeSegmentType(type) ?: type.lowercase()
