/*
 * Pairs a chapter with its end time in milliseconds and an optional segment type.
 */
package app.player

internal data class ClassifiedChapter(val chapter: Chapter, val endMs: Long, val type: SegmentType?)
