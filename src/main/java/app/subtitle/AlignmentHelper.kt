/*
 * Estimates how far a target subtitle track is shifted from a reference track, and then retimes it
 * cue by cue. buildProfile turns each track into two bin-occupancy timelines, one with 500 ms bins
 * and one with 100 ms bins, plus its sorted start times. alignProfiles scans coarse shifts with
 * scoreShift, picks a peak with findBestPeak and peakExtent, and sharpens that peak on the fine
 * timeline with refinePeak. tryAlign accepts one constant delay only when the peak is strong and
 * each third of the target agrees with it, and applyShift then applies that delay. alignCues
 * instead runs a banded dynamic program that matches small groups of cues and smooths per-group
 * shifts, and evaluateQuality turns its statistics into a confidence verdict with reject reasons.
 */
package app.subtitle

import app.player.SubtitleSyncCue
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Holds the coarse score of every shift scanned by alignProfiles, indexed by shift minus
 * firstShift, together with the chosen peak. Slots whose shift could not be scored stay NaN.
 */
internal data class EstimateArray(
    val scores: DoubleArray,
    val firstShift: Int,
    val trace: Trace2,
) {
    /**
     * Returns null both for shifts outside the scanned range and for slots left NaN. For example,
     * with firstShift -360 and 721 scores, shift 0 reads slot 360.
     */
    fun evalShift(shift: Int): Double? {
        if (shift !in firstShift until firstShift + scores.size) {
            return null
        }
        val score = scores[shift - firstShift]
        return score.takeIf(Double::isFinite)
    }
}

/**
 * Describes the best coarse peak. margin is its score minus the runner-up's score, and
 * startOffset..endOffset is the intercept range in ms over which the score stays within 0.002 of
 * the peak (see peakExtent). refined is the fine-resolution candidate, or null until refinePeak
 * has run.
 */
internal data class Trace2(
    val candidate: ActivityCandidate,
    val margin: Double,
    val refined: ActivityCandidate?,
    val startOffset: Long,
    val endOffset: Long,
)

/**
 * One cell visited while walking the DP table back from the end, recording the predecessor cell
 * and how many reference and target cues the move consumed.
 */
internal data class BacktrackStep(
    val step: DpStep,
    val previousReferenceIndex: Int,
    val previousTargetIndex: Int,
    val referenceCount: Int,
    val targetCount: Int,
    val localGroupCost: Double,
)

/**
 * coarseIndex uses 500 ms bins and fineIndex uses 100 ms bins. starts holds the cue starts,
 * clamped at zero and sorted ascending, as built by buildProfile.
 */
internal data class PreparedActivity(
    val coarseIndex: ActivityTimeline,
    val fineIndex: ActivityTimeline,
    val starts: LongArray,
)

internal object AlignmentHelper {

    /**
     * Rasterises cues into a boolean bin timeline: a bin is active when any cue overlaps it. It
     * also builds a prefix count of active bins, a 64-bit packed copy for countOverlap, and the
     * list of active bin positions. It returns null for an invalid scale, empty input, a
     * non-positive bin size, an output past the length limit, or no active bins.
     */
    fun buildIndex(
        cues: List<SubtitleSyncCue>,
        scale: Double,
        binMs: Long,
    ): ActivityTimeline? {
        // Only scales within 0.94..1.06 are rasterised, so callers that time-stretch must stay in
        // that band.
        if (!scale.isFinite() || scale !in 0.94..1.06 || cues.isEmpty() || binMs <= 0L) {
            return null
        }
        val intervals = ArrayList<Pair<Long, Long>>(cues.size)
        var maxEnd = 0L
        for (cue in cues) {
            val start = cue.startTimeMs.coerceAtLeast(0L)
            // Each cue lasts at least 1 ms and at most 20 s, so a malformed end time cannot flood
            // the timeline.
            val end = cue.endTimeMs.coerceAtLeast(start + 1L).coerceAtMost(start + 20_000L)
            val scaledStart = (start * scale).roundToLong().coerceAtLeast(0L)
            val scaledEnd = (end * scale).roundToLong().coerceAtLeast(scaledStart + 1L)
            // Rejects any track reaching past 8 × 60 × 60 × 1000 ms, which bounds the size of the
            // bin array.
            if (scaledEnd > 8L * 60L * 60L * 1000L) {
                return null
            }
            intervals.add(scaledStart to scaledEnd)
            maxEnd = maxOf(maxEnd, scaledEnd)
        }

        // The extra 1 ms makes sure the bin holding maxEnd exists. For example, maxEnd 1000 with
        // 100 ms bins gives ceil(10.01) = 11 bins.
        val binCount = maxOf(1, ceil((maxEnd + 1L) / binMs.toDouble()).toInt())
        val bins = BooleanArray(binCount)
        for ((start, end) in intervals) {
            val first = (start / binMs).toInt().coerceIn(0, binCount - 1)
            // The cue covers bins first until ceil(end / binMs) and always marks at least one bin.
            // For example, 250..420 ms with 100 ms bins gives first 2 and last 5, so bins 2, 3 and
            // 4 are set.
            val last = ceil(end / binMs.toDouble()).toInt().coerceIn(first + 1, binCount)
            for (index in first until last) {
                bins[index] = true
            }
        }

        val activeCount = bins.count { it }
        if (activeCount == 0) {
            return null
        }
        // prefix[i] counts the active bins below i, so the active count in [a, b] is prefix[b + 1]
        // - prefix[a]. packed stores bin i at bit (i and 63) of word (i ushr 6).
        val activeIndexes = IntArray(activeCount)
        val prefix = IntArray(binCount + 1)
        val packed = LongArray((binCount + 63) ushr 6)
        var cursor = 0
        for (index in bins.indices) {
            if (bins[index]) {
                activeIndexes[cursor++] = index
                packed[index ushr 6] = packed[index ushr 6] or (1L shl (index and 63))
                prefix[index + 1] = prefix[index] + 1
            } else {
                prefix[index + 1] = prefix[index]
            }
        }

        // firstActive and lastActive are safe to read here because activeCount is at least 1.
        return ActivityTimeline(
            bins = bins,
            packed = packed,
            activeIndexes = activeIndexes,
            prefix = prefix,
            firstActive = activeIndexes.first(),
            lastActive = activeIndexes.last(),
        )
    }

    /**
     * Decides whether the target can be synced by one constant delay. It takes the peak
     * (precomputed, or computed through alignProfiles), refines it, requires a fine score of at
     * least 0.78, and then checks each third of the target's fine timeline against the offset. It
     * returns null when any gate fails.
     */
    fun tryAlign(
        referenceActivity: PreparedActivity,
        targetActivity: PreparedActivity,
        targetCount: Int,
        allowLowerStability: Boolean,
        precomputed: Trace2?,
        validateTop:Boolean,
        onProgress: (() -> Unit)? = null,
    ): AutoSyncDelayOnlyAlignment? {
        // A precomputed trace skips the whole coarse scan; otherwise a failed scan ends the
        // attempt.
        val top = precomputed
            ?: alignProfiles(referenceActivity, targetActivity,onProgress)?.trace
            ?: return null
        val candidate = top.candidate
        val margin = top.margin
        // A peak counts as stable when it beats the runner-up by at least 0.02. validateTop lets
        // an unstable peak continue, but only if it then passes the per-segment checks.
        val stableMargin = allowLowerStability || margin >= 0.02
        if (!stableMargin && !validateTop) {
            return null
        }

            val referenceProfile=referenceActivity.fineIndex
            val targetProfile=targetActivity.fineIndex
            val targetPrefix=targetProfile.prefix
            val targetFirst=targetProfile.firstActive
            val targetLast=targetProfile.lastActive



        // Uses the trace's refined candidate first, then a fresh fine refinement, and finally the
        // coarse candidate itself when refinement yields nothing.
        val refined = top.refined
            ?:refinePeak(referenceActivity.fineIndex, targetActivity.fineIndex, 1.0, candidate.interceptMs, top.startOffset, top.endOffset,referenceActivity.starts,targetActivity.starts,onProgress)
            ?:candidate

        val offsetMs = refined.interceptMs
        if (refined.score < 0.78) {
            return null
        }


        var agreeingSamples = 0
        var sampledSegments = 0
        // The offset is converted to 100 ms fine bins, rounded. For example, 1,234 ms becomes
        // bucket 12.
        val anchorBucket = (offsetMs.toDouble() / 100.0).roundToInt()
        for (segment in 0 until 3) {
            onProgress?.invoke()
            // Lenient mode only measures, for each third, the fraction of active target bins that
            // overlap the reference at exactly the anchor shift. At least 0.68 counts as
            // agreement.
            if (allowLowerStability) {
                var sample: Double? = null
                val activeCount = targetLast - targetFirst + 1
                if (activeCount > 0) {
                    // The active span is split into thirds, with the last third absorbing the
                    // remainder. For example, active bins 10..39 give the segments 10..19, 20..29
                    // and 30..39.
                    val start = targetFirst + activeCount * segment / 3
                    val end = if (segment == 2) targetLast else targetFirst + (activeCount * (segment + 1) / 3) - 1
                    if (end >= start) {
                        val activeBins = targetPrefix[end + 1] - targetPrefix[start]
                        if (activeBins > 0) {
                            sample = countOverlap(
                                referenceProfile,
                                targetProfile,
                                anchorBucket,
                                start,
                                end,
                            ).toDouble() / activeBins
                        }
                    }
                }
                sample?.let {
                    sampledSegments += 1
                    if (it >= 0.68) {
                        agreeingSamples += 1
                    }
                }
            } else {
                // Strict mode scores every shift within ±10 buckets (±1 s) of the anchor, one slot
                // per delta, leaving NaN where a segment cannot be scored.
                val scores = DoubleArray(21) { Double.NaN }
                var bestSampleScore = Double.NEGATIVE_INFINITY
                for (delta in -10..10) {
                    val shift = anchorBucket + delta
                    val score = run {
                        var fineScore: Double? = null
                        val activeCount = targetLast - targetFirst + 1
                        if (activeCount > 0) {
                            val start = targetFirst + activeCount * segment / 3
                            val end =
                                if (segment == 2) {
                                    targetLast
                                } else {
                                    targetFirst + (activeCount * (segment + 1) / 3) - 1
                                }
                            if (end >= start) {
                                val activeBins = targetPrefix[end + 1] - targetPrefix[start]
                                if (activeBins > 0) {
                                    val intersected = countOverlap(
                                        referenceProfile,
                                        targetProfile,
                                        shift,
                                        start,
                                        end,
                                    )
                                    // Counts the active reference bins that lie under this segment
                                    // once it is shifted and clipped to the reference range.
                                    val unionBins = maxOf(
                                        0,
                                        start + shift,
                                    ).let { clippedStart ->
                                        val clippedEnd = minOf(
                                            referenceProfile.bins.lastIndex,
                                            end + shift,
                                        )
                                        if (clippedEnd < clippedStart) {
                                            0
                                        } else {
                                            val refPrefix = referenceProfile.prefix
                                            refPrefix[clippedEnd + 1] - refPrefix[clippedStart]
                                        }
                                    }
                                    // The score weights the share of the segment's target bins
                                    // matched at 0.72 and the share of the covered reference bins
                                    // matched at 0.28.
                                    if (unionBins > 0) {
                                        fineScore =
                                            (intersected.toDouble() / unionBins) * 0.28 +
                                                (intersected.toDouble() / activeBins) * 0.72
                                    }
                                }
                            }
                        }
                        fineScore
                    }
                    if (score != null) {
                        scores[delta + 10] = score
                        if (score > bestSampleScore) {
                            bestSampleScore = score
                        }
                    }
                }
                if (bestSampleScore != Double.NEGATIVE_INFINITY) {
                    // Prefer the near-best shift closest to the anchor.
                    var bestBucket = anchorBucket
                    var bestDistance = Int.MAX_VALUE
                    for (delta in -10..10) {
                        val score = scores[delta + 10]
                        // Among scores within 0.002 of the best, the smallest absolute delta wins.
                        // Ties at equal distance keep the negative delta, because it is scanned
                        // first.
                        if (!score.isNaN() && score >= bestSampleScore - 0.002 && kotlin.math.abs(delta) < bestDistance) {
                            bestDistance = kotlin.math.abs(delta)
                            bestBucket = anchorBucket + delta
                        }
                    }
                    sampledSegments += 1
                    // A segment agrees when its best score reaches 0.68 and that score sits within
                    // 5 buckets (500 ms) of the anchor. Segments that could not be scored do not
                    // count as sampled.
                    if (bestSampleScore >= 0.68 && abs(bestBucket - anchorBucket) <= 5) {
                        agreeingSamples += 1
                    }
                }
            }
        }

        // Tracks with fewer than 8 target cues need 2 sampled and agreeing thirds; all others need
        // all 3.
        val requiredSamples = if (targetCount < 8) 2 else 3
        if (sampledSegments < requiredSamples || agreeingSamples < requiredSamples) {
            return null
        }

        // The final flag is true only when the peak margin was below 0.02 and the result was
        // accepted solely through validateTop in strict mode.
        return AutoSyncDelayOnlyAlignment(
            offsetMs.toDouble(),
            refined.score,
            margin,
            agreeingSamples,
            !stableMargin && validateTop && !allowLowerStability,
        )
    }

    /**
     * Rescans the fine timeline in 100 ms steps around a coarse peak and returns the best-scoring
     * shift. Near-ties within 0.002 are broken by how closely the cue starts line up, and the
     * first best candidate is kept unless another has a strictly higher coverage.
     */
    fun refinePeak(
        referenceIndex: ActivityTimeline,
        targetIndex: ActivityTimeline,
        scale: Double,
        centerOffsetMs: Long,
        windowStartOffsetMs: Long,
        windowEndOffsetMs: Long,
        referenceCueStarts: LongArray,
        sortedTargetStartMs: LongArray,
        onProgress: (() -> Unit)? = null,
    ): ActivityCandidate? {
        val candidates = ArrayList<ActivityCandidate>()
        // The scan covers the peak's extent widened by 750 ms, clamped to ±3 s of the center. For
        // example, center 4500 with extent 4000..5000 scans 3250..5750, which is 26 shifts.
        var shift = maxOf(windowStartOffsetMs - 750L, centerOffsetMs - 3_000L)
        val maxShift = minOf(windowEndOffsetMs + 750L, centerOffsetMs + 3_000L)
        while (shift <= maxShift) {
            onProgress?.invoke()
            // The shift is rounded to whole 100 ms fine bins, so each candidate's intercept is a
            // multiple of 100.
            val shiftBucket = (shift.toDouble() / 100.0).roundToInt()
            val score = scoreShift(referenceIndex, targetIndex, shiftBucket)
            if (score != null) {
                candidates.add(
                    ActivityCandidate(shiftBucket * 100L, scale, score)
                )
            }
            shift += 100L
        }
        // When no shift in the window can be scored, the result is null.
        val best = candidates.maxByOrNull { it.score } ?: return null
        // Without start times on both sides there is nothing to break ties with, so the highest
        // score is returned directly.
        if (referenceCueStarts.isEmpty() || sortedTargetStartMs.isEmpty()) {
            return best
        }

        val nearBest = candidates.filter { it.score >= best.score - 0.002 }
        if (nearBest.size < 2) {
            return best
        }
        // Break near-ties by how well cue starts line up.
        val bestOffset = coverageScore(
            referenceStartMs = referenceCueStarts,
            sortedTargetStartMs = sortedTargetStartMs,
            scale = scale,
            offsetMs = best.interceptMs,
        )
        var chosen = best
        var chosenScore = bestOffset
        for (candidate in nearBest) {
            if (candidate !== best) {
                val candidateScore = coverageScore(
                    referenceStartMs = referenceCueStarts,
                    sortedTargetStartMs = sortedTargetStartMs,
                    scale = scale,
                    offsetMs = candidate.interceptMs,
                )
                if (candidateScore > chosenScore) {
                    chosen = candidate
                    chosenScore = candidateScore
                }
            }
        }
        return chosen
    }

    /**
     * Averages over all target starts a credit for how near the closest reference start lies after
     * applying scale and offset. The credit falls linearly from 1 at 0 ms to 1/201 at 200 ms, and
     * is zero beyond that. It relies on referenceStartMs being sorted ascending, because of the
     * binary search.
     */
    private fun coverageScore(
        referenceStartMs: LongArray,
        sortedTargetStartMs: LongArray,
        scale: Double,
        offsetMs: Long,
    ): Double {
        var matched = 0.0
        for (shiftedRefStart in sortedTargetStartMs) {
            val position = (shiftedRefStart * scale).roundToLong() + offsetMs
            var left = 0
            var right = referenceStartMs.size
            // Lower-bound search: left ends at the first reference start that is at least the
            // position, or at size when there is none.
            while (left < right) {
                val middle = (left + right) ushr 1
                if (referenceStartMs[middle] < position) {
                    left = middle + 1
                } else {
                    right = middle
                }
            }

            // Compares the neighbours on both sides of the insertion point. A missing side counts
            // as Long.MAX_VALUE, so it can never win.
            var diff = kotlin.math.min(
                if (left < referenceStartMs.size) abs(referenceStartMs[left] - position) else Long.MAX_VALUE,
                if (left > 0) abs(referenceStartMs[left - 1] - position) else Long.MAX_VALUE,
            )

            // For example, a 100 ms gap earns 1 − 100/201 ≈ 0.502.
            if (diff <= 200L) {
                matched += 1.0 - (diff.toDouble() / 201.0)
            }
        }
        return matched / sortedTargetStartMs.size
    }

    /**
     * Picks the highest-scoring candidate, measures its margin over the next best and its
     * near-best extent, and leaves refinement empty for the caller.
     */
    fun findBestPeak(candidates: ArrayList<ActivityCandidate>): Trace2? {
        if (candidates.isEmpty()) {
            return null
        }

        val top = candidates.maxByOrNull { candidate -> candidate.score } ?: return null

        // The runner-up is found by identity, so a different candidate with an equal score gives a
        // margin of 0. With a single candidate the margin equals the top score.
        val second = candidates
            .asSequence().filter {
                it !== top
            }
            .maxByOrNull { candidate -> candidate.score }

        val extent=peakExtent(candidates,top)

        return Trace2(
            candidate = top,
            margin = top.score - (second?.score ?: 0.0),
            null,
            extent.first,
            extent.last,
        )
    }


    /**
     * Keeps DP moves inside the band: next must be a valid reference column within 28 of the
     * expected column for that target row. Row 0 is exempt from the distance test, and an
     * out-of-range target is clamped into tgtIndexOf.
     */
    fun isReachable(next: Int, target: Int, tgtIndexOf: IntArray, refCount: Int): Boolean =
        next in 0..refCount && (abs(next - tgtIndexOf[target.coerceIn(0, tgtIndexOf.lastIndex)]) <= 28 || target == 0)

    /**
     * Binary search for the first cue whose start is at least startMs, or cues.size when there is
     * none. It relies on cues being sorted by startTimeMs.
     */
    fun lowerBound(startMs: Long, cues: List<SubtitleSyncCue>): Int {
        var left = 0
        var right = cues.size
        while (left < right) {
            val mid = (left + right) ushr 1
            if (cues[mid].startTimeMs < startMs) {
                left = mid + 1
            } else {
                right = mid
            }
        }
        return left.coerceIn(0, cues.size)
    }

    /**
     * Stores a move into one DP cell only when the cell is unset or the new cost is lower by more
     * than 1e-9, so equal-cost ties keep the first move found. The arguments are passed to
     * dp.index in this order, and firstTarget for that first argument tracks the lowest second
     * argument stored.
     */
    fun relaxCell(
        dp: DpTable,
        endCandidates: HashMap<Int, Double>,
        finalReferenceIndex: Int,
        localReferenceIndex: Int,
        localTargetIndex: Int,
        candidateCost: Double,
        previousReferenceIndex: Int,
        previousTargetIndex: Int,
        referenceCount: Int,
        targetCount: Int,
        step: DpStep,
        localGroupCost: Double,
    ) {
        val kinds = dp.kinds
        val costs = dp.costs
        val index = dp.index(localReferenceIndex, localTargetIndex)
        // A negative index is treated as a cell with no storage and is ignored.
        if (index < 0) {
            return
        }
        val beforeKind = kinds[index].toInt()
        if (beforeKind != 0 && candidateCost + 1e-9 >= costs[index]) {
            return
        }
        costs[index] = candidateCost
        dp.prevRef[index] = previousReferenceIndex
        dp.prevTarget[index] = previousTargetIndex
        dp.refCounts[index] = referenceCount.toByte()
        dp.targetCounts[index] = targetCount.toByte()
        // The kind codes are 1 start, 2 group, 3 skip reference and 4 skip target. The value 0
        // means unset, and backtracking in alignCues decodes the same codes.
        kinds[index] = when (step) {
            DpStep.START -> 1
            DpStep.GROUP -> 2
            DpStep.SKIP_REFERENCE -> 3
            DpStep.SKIP_TARGET -> 4
        }.toByte()
        dp.localCosts[index] = localGroupCost
        if (localTargetIndex < dp.firstTarget[localReferenceIndex]) {
            dp.firstTarget[localReferenceIndex] = localTargetIndex
        }
        // Every improvement in the final row is recorded, so endCandidates always holds the
        // cheapest known cost per column there.
        if (localReferenceIndex == finalReferenceIndex) {
            endCandidates[localTargetIndex] = candidateCost
        }

    }

    /**
     * Matches the target cues to the reference cues after a linear transform and retimes each
     * matched target group onto its reference. A banded DP over (target row, reference column)
     * charges costs for skipping cues and for grouping 1–3 cues per side. The cheapest path into
     * the last row is backtracked into groups, their shifts are smoothed, and coverage and cost
     * statistics are reported with reject reasons. Both lists are assumed sorted by start.
     */
    fun alignCues(
        referenceCues: List<SubtitleSyncCue>,
        targetCues: List<SubtitleSyncCue>,
        scale: Double,
        intercept: Double,
        anchorStarts: Set<Long> = emptySet(),
        check: () -> Unit = {},
    ): AutoSyncTimelineRetimeResult? {
        // Each side needs at least 4 cues and a finite intercept, and the scale must lie in
        // 0.85..1.15.
        if (referenceCues.size < 4 || targetCues.size < 4 || !scale.isFinite() || scale !in 0.85..1.15 ||
            !intercept.isFinite()
        ) {
            return null
        }

        val referenceStart = DoubleArray(referenceCues.size)
        val referenceEnd = DoubleArray(referenceCues.size)
        val anchorPrefix = IntArray(referenceCues.size + 1)
        for (index in referenceCues.indices) {
            // Cancellation or progress checks run once every 256 cues rather than on every cue.
            if ((index and 0xFF) == 0) {
                check.invoke()
            }
            val cue = referenceCues[index]
            referenceStart[index] = cue.startTimeMs.toDouble()
            referenceEnd[index] = cue.endTimeMs.toDouble()
            // anchorPrefix counts the reference cues whose exact start is in anchorStarts, so a
            // group crosses an anchor when the count changes across its columns.
            anchorPrefix[index + 1] =
                anchorPrefix[index] + if (anchorStarts.contains(cue.startTimeMs)) 1 else 0
        }
        val targetStart = DoubleArray(targetCues.size)
        val targetEnd = DoubleArray(targetCues.size)
        for (index in targetCues.indices) {
            if ((index and 0xFF) == 0) {
                check.invoke()
            }
            val cue = targetCues[index]
            // Target times are mapped into the reference timeline, so all later deltas compare
            // like with like.
            targetStart[index] = cue.startTimeMs * scale + intercept
            targetEnd[index] = cue.endTimeMs * scale + intercept
        }

        // tgtIndexOf[t] is the reference column expected for target row t, which centres the band.
        // The extra last entry uses the final target's end for the terminal row.
        val tgtIndexOf = IntArray(targetCues.size + 1)
        for (index in targetCues.indices) {
            tgtIndexOf[index] = lowerBound(
                startMs = targetStart[index].roundToLong().coerceAtLeast(0L),
                cues = referenceCues,
            )
        }
        tgtIndexOf[targetCues.size] = lowerBound(
            startMs = targetEnd[targetCues.lastIndex].roundToLong().coerceAtLeast(0L),
            cues = referenceCues,
        )

        // Dynamic programming over (target row, reference column) within a band around the expected position.
        val dp = DpTable(targetCues.size, referenceCues.size, tgtIndexOf)
        val endCandidates = HashMap<Int, Double>()
        val startIndex = dp.index(0, 0)
        // The origin cell (0, 0) must exist, because every path starts and ends its backtrack
        // there.
        kotlin.check(startIndex >= 0)
        dp.costs[startIndex] = 0.0
        dp.kinds[startIndex] = 1
        dp.firstTarget[0] = 0

        for (target in 0..targetCues.size) {
            check.invoke()
            val stride = dp.stride
            // Rows that no move has reached yet keep Int.MAX_VALUE in firstTarget and are skipped
            // entirely.
            val row = if (target in 0 until stride) dp.firstTarget[target].takeIf { it != Int.MAX_VALUE } else null
            if (row == null) {
                continue
            }
            // Columns beyond 28 past the expected column are never expanded from this row.
            val maxRef = minOf(referenceCues.size, tgtIndexOf[target] + 28)
            for (reference in row..maxRef) {
                val sourceIndex = dp.index(target, reference)
                if (sourceIndex < 0 || dp.kinds[sourceIndex].toInt() == 0) {
                    continue
                }
                val sourceCost = dp.costs[sourceIndex]
                // Skipping a reference cue moves one column right in the same row and costs 1.35.
                if (reference < referenceCues.size && reference + 1 <= maxRef) {
                    relaxCell(
                        dp = dp,
                        endCandidates = endCandidates,
                        finalReferenceIndex = targetCues.size,
                        localReferenceIndex = target,
                        localTargetIndex = reference + 1,
                        candidateCost = sourceCost + 1.35,
                        previousReferenceIndex = reference,
                        previousTargetIndex = target,
                        referenceCount = 1,
                        targetCount = 0,
                        step = DpStep.SKIP_REFERENCE,
                        localGroupCost = 0.0,
                    )
                }
                // Skipping a target cue moves one row down in the same column and costs 1.85, so
                // dropping target cues is penalised more than dropping reference cues.
                if (target < targetCues.size && isReachable(reference, target + 1, tgtIndexOf, referenceCues.size)) {
                    relaxCell(
                        dp = dp,
                        endCandidates = endCandidates,
                        finalReferenceIndex = targetCues.size,
                        localReferenceIndex = target + 1,
                        localTargetIndex = reference,
                        candidateCost = sourceCost + 1.85,
                        previousReferenceIndex = reference,
                        previousTargetIndex = target,
                        referenceCount = 0,
                        targetCount = 1,
                        step = DpStep.SKIP_TARGET,
                        localGroupCost = 0.0,
                        )
                }
                // Tries each group shape from this cell. A shape that would pass either end, or
                // leave the band, is not tried.
                for (step in STEPS) {
                    val nextRef = reference + step.referenceCount
                    val nextTarget = target + step.targetCount
                    if (nextRef > referenceCues.size || nextTarget > targetCues.size || !isReachable(nextRef, nextTarget, tgtIndexOf, referenceCues.size)) {
                        continue
                    }
                    // The deltas are scaled so that 1250 ms of start or end error, 1500 ms of
                    // center error or 2000 ms of duration error each count as 1.0.
                    val startDelta = abs(referenceStart[reference] - targetStart[target]) / 1250.0
                    val endDelta = abs(referenceEnd[nextRef - 1] - targetEnd[nextTarget - 1]) / 1250.0
                    val centerDelta = abs(
                        ((referenceStart[reference] + referenceEnd[nextRef - 1]) * 0.5) -
                            ((targetStart[target] + targetEnd[nextTarget - 1]) * 0.5),
                    ) / 1500.0
                    val durationDelta = abs(
                        (referenceEnd[nextRef - 1] - referenceStart[reference]).coerceAtLeast(1.0) -
                            (targetEnd[nextTarget - 1] - targetStart[target]).coerceAtLeast(1.0),
                    ) / 2000.0
                    val crossedAnchor = anchorPrefix[nextRef] != anchorPrefix[reference]
                    // Groups that cross an anchor weigh the start error most heavily. For example,
                    // a 1:1 group off by 250 ms at both start and end, not crossing an anchor,
                    // costs 0.2×0.34 + 0.2×0.34 + 0.167×0.18 ≈ 0.166.
                    var groupCost =
                        if (crossedAnchor) {
                            startDelta * 0.58 + endDelta * 0.16 + centerDelta * 0.16 + durationDelta * 0.10
                        } else {
                            startDelta * 0.34 + endDelta * 0.34 + centerDelta * 0.18 + durationDelta * 0.14
                        }
                    // Groups costing more than 8.0 are discarded as impossible matches.
                    if (!groupCost.isFinite() || groupCost > 8.0) {
                        continue
                    }
                    // Each cue beyond the first pair adds 0.10, so a 2:2 group pays 0.20 extra and
                    // 1:1 pays nothing.
                    relaxCell(
                        dp = dp,
                        endCandidates = endCandidates,
                        finalReferenceIndex = targetCues.size,
                        localReferenceIndex = nextTarget,
                        localTargetIndex = nextRef,
                        candidateCost = sourceCost + groupCost + (step.referenceCount + step.targetCount - 2) * 0.10,
                        previousReferenceIndex = reference,
                        previousTargetIndex = target,
                        referenceCount = step.referenceCount,
                        targetCount = step.targetCount,
                        step = DpStep.GROUP,
                        localGroupCost = groupCost,
                    )
                }
            }
        }

        // The cheapest cell in the final row decides where the backtrack starts. No reached final
        // row means no result.
        val terminal = endCandidates.entries.minByOrNull { it.value } ?: return null
        var currentReference = terminal.key
        var currentTarget = targetCues.size
        val pathSteps = ArrayList<BacktrackStep>()
        var iterations = 0
        // The iteration cap guards the walk against a predecessor chain that never reaches the
        // origin.
        val maxIterations = currentReference * 2 + dp.stride * 8 + 32
        while (true) {
            if (currentReference == 0 && currentTarget == 0) {
                break
            }
            if (++iterations > maxIterations) {
                return null
            }
            val index = dp.index(currentTarget, currentReference)
            if (index < 0 || dp.kinds[index].toInt() == 0) {
                return null
            }
            val step = when (dp.kinds[index].toInt()) {
                1 -> DpStep.START
                2 -> DpStep.GROUP
                3 -> DpStep.SKIP_REFERENCE
                4 -> DpStep.SKIP_TARGET
                else -> null
            } ?: return null
            // Reaching a start cell anywhere other than (0, 0) breaks the chain, so the alignment
            // is abandoned.
            if (step == DpStep.START) {
                return null
            }
            val previousReference = dp.prevRef[index]
            val previousTarget = dp.prevTarget[index]
            pathSteps.add(
                BacktrackStep(
                    step = step,
                    previousReferenceIndex = previousReference,
                    previousTargetIndex = previousTarget,
                    referenceCount = dp.refCounts[index].toInt(),
                    targetCount = dp.targetCounts[index].toInt(),
                    localGroupCost = dp.localCosts[index],
                ),
            )
            currentReference = previousReference
            currentTarget = previousTarget
        }
        // Steps are collected from the end backwards, so they are reversed into forward order.
        pathSteps.reverse()

        // Only group moves become AutoSyncCueGroup entries; skip moves are dropped after this
        // point.
        val groups = pathSteps
            .filter { step -> step.step == DpStep.GROUP }
            .map { step ->
                AutoSyncCueGroup(
                    step.previousReferenceIndex,
                    step.referenceCount,
                    step.previousTargetIndex,
                    step.targetCount,
                    step.localGroupCost,
                )
            }
        if (groups.isEmpty()) {
            return null
        }

        val targetMatched = BooleanArray(targetCues.size)
        val referenceMatched = BooleanArray(referenceCues.size)
        // Every target cue first gets the plain linear transform, with its end kept at least 1 ms
        // after its start.
        val retimed = targetCues.map { cue ->
            AutoSyncRetimedCue(
                cue.startTimeMs,
                cue.endTimeMs,
                transformTime(cue.startTimeMs, scale, intercept),
                transformTime(cue.endTimeMs, scale, intercept)
                    .coerceAtLeast(transformTime(cue.startTimeMs, scale, intercept) + 1L),
            )
        }.toMutableList()

        // Each group's shift is the gap between its first reference start and its first
        // transformed target start.
        val groupStarts = LongArray(groups.size) { index ->
            val group = groups[index]
            referenceCues[group.referenceStartIndex].startTimeMs - retimed[group.targetStartIndex].startTimeMs
        }
        // Replace outlier group shifts by the median of their neighbourhood.
        val smoothedStarts = if (groupStarts.size >= 7) {
            // A seven-wide window (three on each side, clipped at the edges) supplies a median,
            // and shifts more than 250 ms from it are replaced. For example, in 100, 110, 105,
            // 900, 102, 98, 101 the value 900 becomes the median 102.
            LongArray(groupStarts.size) { index ->
                val window = groupStarts.copyOfRange(
                    fromIndex = maxOf(0, index - 3),
                    toIndex = minOf(groupStarts.lastIndex, index + 3) + 1,
                )
                window.sort()
                val localMedian = window[window.size / 2]
                if (abs(groupStarts[index] - localMedian) <= 250L) groupStarts[index] else localMedian
            }
        } else {
            groupStarts
        }

        // Every cue in a group moves by the same smoothed shift and keeps its duration, so the
        // group's first cue lands on its reference start.
        for (index in groups.indices) {
            val group = groups[index]
            for (offset in 0 until group.targetCount) {
                targetMatched[group.targetStartIndex + offset] = true
            }
            for (offset in 0 until group.referenceCount) {
                referenceMatched[group.referenceStartIndex + offset] = true
            }
            val groupShift = smoothedStarts[index]
            for (targetIndex in group.targetStartIndex until group.targetStartIndex + group.targetCount) {
                val cue = retimed[targetIndex]
                val duration = (cue.endTimeMs - cue.startTimeMs).coerceAtLeast(1L)
                val shiftedStart = (cue.startTimeMs + groupShift).coerceAtLeast(0L)
                retimed[targetIndex] = AutoSyncRetimedCue.copy(cue, 0L, 0L, shiftedStart, shiftedStart + duration, 3)
            }
        }

                // Forces the starts to be non-decreasing in target order, lifting each start to
                // its predecessor's and keeping the end at least 1 ms later.
                for (index in retimed.indices) {
                    val previousStart = retimed.getOrNull(index - 1)?.startTimeMs ?: Long.MIN_VALUE
                    val current = retimed[index]
                    val adjustedStart = maxOf(current.startTimeMs, previousStart)
                    val adjustedEnd = maxOf(current.endTimeMs, adjustedStart + 1L)
                    if (adjustedStart != current.startTimeMs || adjustedEnd != current.endTimeMs) {
                        retimed[index] = AutoSyncRetimedCue.copy(current, 0L, 0L, adjustedStart, adjustedEnd, 3)
                    }
                }
                // Where two adjacent target cues did not overlap originally but now do, the left
                // cue is cut to end where the right one starts. This is only done when the right
                // cue still starts after the left.
                for (i in 0 until retimed.lastIndex) {
                    val left = targetCues[i]
                    val right = targetCues[i + 1]
                    if (left.endTimeMs <= right.startTimeMs) {
                        val leftCue = retimed[i]
                        val rightCue = retimed[i + 1]
                        if (leftCue.endTimeMs > rightCue.startTimeMs && rightCue.startTimeMs > leftCue.startTimeMs) {
                            retimed[i] = AutoSyncRetimedCue.copy(leftCue, 0L, 0L, 0L, rightCue.startTimeMs, 7)
                        }
                    }
                }

        val matchedTargetCount = targetMatched.count { matched -> matched }
        val matchedReferenceCount = referenceMatched.count { matched -> matched }
        val targetCoverage = matchedTargetCount.toDouble() / targetCues.size
        val referenceCoverage = matchedReferenceCount.toDouble() / referenceCues.size
        val unmatchedTarget = targetCues.size - matchedTargetCount
        val unmatchedReference = referenceCues.size - matchedReferenceCount
        // longestRun is the longest stretch of consecutive unmatched target cues.
        var longestRun = 0
        var runLength = 0
        for (index in targetMatched.indices) {
            if (targetMatched[index]) {
                runLength = 0
            } else {
                longestRun = maxOf(longestRun, ++runLength)
            }
        }
        // groups is non-empty here, so the average is well defined.
        val avgCost = groups.map { group -> group.cost }.average()
        val shifts = DoubleArray(groups.size) { index ->
            val group = groups[index]
            // Residuals use the transformed but unsmoothed starts. After sorting, index size / 2
            // gives the upper median when the count is even.
            abs(referenceStart[group.referenceStartIndex] - targetStart[group.targetStartIndex])
        }
        shifts.sort()
        // The match-count requirement is capped at 20, so tracks with fewer cues must match all of
        // their cues to pass it.
        val marginalTarget = minOf(20, targetCues.size)
        val rejections = ArrayList<String>(4)
        if (matchedTargetCount < marginalTarget) {
            rejections += "matchedTarget=${matchedTargetCount}<${marginalTarget}"
        }
        if (targetCoverage < 0.84) {
            rejections += "targetCoverage=${round3(targetCoverage)}<0.84"
        }
        if (avgCost > 2.35) {
            rejections += "avgGroupCost=${round3(avgCost)}>2.35"
        }
        if (longestRun > 12) {
            rejections += "targetSkipRun=$longestRun>12"
        }
        // Shapes are keyed as "referenceCount:targetCount" for the per-shape totals below.
        val summary = groups.groupingBy { group -> "${group.referenceCount}:${group.targetCount}" }.eachCount()

        return AutoSyncTimelineRetimeResult(
            cues = retimed,
            groups = groups,
            targetCoverage = targetCoverage,
            referenceCoverage = referenceCoverage,
            skippedTargetCues = unmatchedTarget,
            skippedReferenceCues = unmatchedReference,
            longestTargetSkipRun = longestRun,
            averageGroupCost = avgCost,
            oneToOneGroups = summary["1:1"] ?: 0,
            oneToTwoGroups = summary["1:2"] ?: 0,
            twoToOneGroups = summary["2:1"] ?: 0,
            oneToThreeGroups = summary["1:3"] ?: 0,
            threeToOneGroups = summary["3:1"] ?: 0,
            twoToTwoGroups = summary["2:2"] ?: 0,
            confident = rejections.isEmpty(),
            simpleGroupRatio = 0.0,
            coverageSegmentsPassed = 0,
            medianGroupResidualMs = shifts[groups.size / 2],
            rejectReason = rejections.joinToString(",").ifEmpty { null },
        )
    }



    /**
     * Walks outward from the peak in 500 ms steps while a candidate with the same scale exists at
     * that intercept, lies within 3 s of the peak, and scores within 0.002 of it. The range
     * returned always contains the peak's own intercept.
     */
    fun peakExtent(list: ArrayList<ActivityCandidate>, peak: ActivityCandidate): LongRange {
        val minIntercept = peak.interceptMs
        var lowEnd=minIntercept
        var maxIntercept=minIntercept
        val scoresByShift = HashMap<Long, Double>()
        for (candidate in list) {
            if (candidate.scale == peak.scale) {
                scoresByShift[candidate.interceptMs] = candidate.score
            }
        }
        fun isNearBest(interceptMs: Long): Boolean {
            if ((interceptMs - peak.interceptMs).absoluteValue > 3_000L) {
                return false
            }
            val score = scoresByShift[interceptMs] ?: return false
            return score >= peak.score - 0.002
        }

        // Because the steps are 500 ms, only intercepts on the peak's 500 ms grid are consulted,
        // which matches the coarse candidates built in alignProfiles.
        while (isNearBest(lowEnd - 500L)) {
            lowEnd -= 500L
        }
        while (isNearBest(maxIntercept + 500L)) {
            maxIntercept += 500L
        }
        return lowEnd..maxIntercept
    }

    /**
     * Applies the linear transform, rounds it to whole ms and clamps it at zero.
     */
    fun transformTime(startTimeMs: Long, scale: Double, intercept: Double): Long {
        return ((startTimeMs * scale) + intercept).roundToLong().coerceAtLeast(0L)
    }

    private fun round3(value: Double): Double =
        (value * 1_000.0).roundToLong() / 1_000.0

    /**
     * Scores how well the target timeline, shifted by shift bins, lies on the reference timeline.
     * Recall over the target's overlapping active bins is weighted 0.72 and the matched share of
     * covered reference bins 0.28. The result is damped by up to 15% when only part of the
     * target's activity falls inside the overlap.
     */
    fun scoreShift(referenceIndex: ActivityTimeline, targetIndex: ActivityTimeline, shift: Int): Double? {
        // start..end are the target bins whose shifted position is still inside the reference.
        val start = maxOf(0, -shift)
        val end = minOf(targetIndex.bins.lastIndex, referenceIndex.bins.lastIndex - shift)
        if (end < start) {
            return null
        }
        val activeBins = targetIndex.prefix[end + 1] - targetIndex.prefix[start]
        if (activeBins <= 0) {
            return null
        }
        val intersected = countOverlap(referenceIndex, targetIndex, shift, start, end)
        // The union window spans the target's active extent after shifting, clipped to the
        // reference.
        val unionStart = maxOf(0, targetIndex.firstActive + shift)
        val unionEnd = minOf(referenceIndex.bins.lastIndex, targetIndex.lastActive + shift)
        if (unionEnd < unionStart) {
            return null
        }
        val unionBins = referenceIndex.prefix[unionEnd + 1] - referenceIndex.prefix[unionStart]
        if (unionBins <= 0) {
            return null
        }
        val recall = intersected.toDouble() / activeBins
        // For example, 80 of 100 active target bins in range, 60 matched and 90 reference bins
        // covered give (0.75×0.72 + 0.667×0.28) × (0.85 + 0.8×0.15) ≈ 0.705.
        val density = (activeBins.toDouble() / targetIndex.activeIndexes.size).coerceIn(0.0, 1.0)
        return (recall * 0.72 + intersected.toDouble() / unionBins * 0.28) * (0.85 + density * 0.15)
    }

    // Counts target bins in [targetStart, targetEnd] whose reference bin at (index + shift) is also active.
    fun countOverlap(
        referenceIndex: ActivityTimeline,
        targetIndex: ActivityTimeline,
        shift: Int,
        targetStart: Int,
        targetEnd: Int,
    ): Int {
        // An empty range counts no overlap.
        if (targetEnd < targetStart) {
            return 0
        }
        val startWord = targetStart ushr 6
        val endWord = targetEnd ushr 6
        var count = 0
        for (word in startWord..endWord) {
            // For each target word, the 64 reference bits starting at bit word×64 + shift are
            // assembled from two neighbouring reference words. For a negative shift, shr rounds
            // down and (and 63) keeps the in-word offset non-negative.
            val bitPosition = (word shl 6) + shift
            val sourceWord = bitPosition shr 6
            // getOrElse turns words outside the packed array, including negative indexes, into
            // zeros. The high part is shifted in two steps because a single shl by 64 would act as
            // shl 0 in Kotlin when the offset is 0.
            val shifted = (referenceIndex.packed.getOrElse(sourceWord) { 0L } ushr (bitPosition and 63)) or
                ((referenceIndex.packed.getOrElse(sourceWord + 1) { 0L } shl (63 - (bitPosition and 63))) shl 1)
            // Masks trim the first and last words to targetStart..targetEnd. For example,
            // targetEnd and 63 = 5 keeps bits 0..5 of the last word.
            var mask = -1L
            if (word == startWord) {
                mask = mask and (-1L shl (targetStart and 63))
            }
            if (word == endWord) {
                mask = mask and if ((targetEnd and 63) == 63) -1L else ((1L shl ((targetEnd and 63) + 1)) - 1L)
            }
            count += (shifted and targetIndex.packed[word] and mask).countOneBits()
        }
        return count
    }

    /**
     * Needs at least 4 cues. It builds the coarse and fine timelines at scale 1.0 and the sorted
     * non-negative start list that refinePeak uses for tie-breaking.
     */
    fun buildProfile(cues: List<SubtitleSyncCue>): PreparedActivity? {
        if (cues.size < 4) {
            return null
        }

        val coarseIndex = buildIndex(cues, 1.0, 500L) ?: return null
        val fineIndex = buildIndex(cues, 1.0, 100L) ?: return null
        val starts = cues.map { cue -> cue.startTimeMs.coerceAtLeast(0L) }.sorted().toLongArray()
        return PreparedActivity(
            coarseIndex = coarseIndex,
            fineIndex = fineIndex,
            starts = starts,

            )
    }

    fun alignProfiles(
        referenceActivity: PreparedActivity,
        targetActivity: PreparedActivity,
        onProgress: (() -> Unit)? = null,
    ): EstimateArray?{
        val referenceIndex = referenceActivity.coarseIndex
        val targetIndex = targetActivity.coarseIndex
        // The scan runs in coarse 500 ms bins, so each shift value is a bin count.
        val scaleValues= searchRange(referenceIndex,targetIndex)
        val scores= DoubleArray(scaleValues.last -scaleValues.first+1){Double.NaN}
        val candidates=ArrayList<ActivityCandidate>(scaleValues.last -scaleValues.first+1)
        for (shift in scaleValues){
            // Progress is reported once every 64 shifts.
            if((shift - scaleValues.first).mod(64)==0){
                onProgress?.invoke()
            }
            val score= scoreShift(referenceIndex,targetIndex,shift)?:continue
            scores[shift - scaleValues.first]=score
            // Candidates store their intercept in ms, which is the shift times the 500 ms bin
            // width.
            candidates.add(ActivityCandidate(shift.toLong()*500L,1.0,score))
        }

        val trace=findBestPeak(candidates)?:return null
        // findBestPeak never fills refined, so this always runs refinePeak on the fine timelines
        // around the peak's extent.
        val traceNew=if(trace.refined==null){
            trace.copy(
                refined=refinePeak(referenceActivity.fineIndex,targetActivity.fineIndex,1.0,trace.candidate.interceptMs,trace.startOffset,trace.endOffset,referenceActivity.starts,targetActivity.starts,onProgress)
            )
        }else trace
        return EstimateArray(scores,scaleValues.first,traceNew)
    }

    /**
     * Returns the coarse shift range in bins. When the target's active span is at least 75% of the
     * reference's, ±360 bins (±180 s) is scanned. Otherwise the range is widened to include
     * aligning first-to-first and last-to-last activity, each with 360 bins to spare. For example,
     * reference 100..2100 and target 50..550 give -360..1910.
     */
    fun searchRange(reference: ActivityTimeline, target: ActivityTimeline): IntRange {
        val overlap = reference.lastActive - reference.firstActive
        val span = target.lastActive - target.firstActive
        if (span.toDouble() >= 0.75 * overlap) {
            return (-360..360)
        }
        val min = minOf(-360, reference.firstActive - target.firstActive - 360)
        val max = maxOf(360, reference.lastActive - target.lastActive + 360)
        return min..max
    }

    fun applyShift(
        base: AutoSyncTimelineRetimeResult,
        cues: List<SubtitleSyncCue>,
        alignment: AutoSyncDelayOnlyAlignment,
    ): AutoSyncTimelineRetimeResult {
        // The delay is rounded to whole ms. Each cue is shifted, its start clamped at zero and its
        // end kept at least 1 ms later; every other field of base is kept.
        val shift = alignment.offsetMs.roundToLong()
        val retimed = cues.map { cue ->
            val start = (cue.startTimeMs + shift).coerceAtLeast(0L)
            val end = (cue.endTimeMs + shift).coerceAtLeast(start + 1L)
            AutoSyncRetimedCue(cue.startTimeMs, cue.endTimeMs, start, end)
        }
        return base.copy(cues = retimed)
    }

    /**
     * The six group shapes tried from each DP cell; their counts are the per-shape totals reported
     * in alignCues.
     */
    val STEPS= arrayOf(
        GroupShape(1, 1),
        GroupShape(1, 2),
        GroupShape(2, 1),
        GroupShape(1, 3),
        GroupShape(3, 1),
        GroupShape(2, 2),
    )
    /**
     * Re-judges a retime result with stricter thresholds. These cover activity score and margin,
     * how many thirds are well covered, target coverage of at least 0.90, an average group cost of
     * at most 1.10, and a simple-group ratio of at least 0.55. All reasons are collected into
     * rejectReason, and confident is set only when none remain.
     */
    internal fun evaluateQuality(
        base: AutoSyncTimelineRetimeResult,
        referenceCount: Int,
        targetCount: Int,
        alignmentScale: Double,
        alignmentInterceptMs: Double,
        activityScore: Double,
        activityMargin: Double,
        delayOnly: Boolean,
        delayValidated: Boolean,
    ): AutoSyncTimelineRetimeResult {
        // Counts the thirds of the target timeline that are well covered by cheap groups.
        fun distribution(): Int {
            // Fewer than 4 target cues or no groups means no third can pass.
            if (targetCount < 4 || base.groups.isEmpty()) {
                return 0
            }
            val segmentMatched = BooleanArray(targetCount)
            val segmentCost = Array(3) { ArrayList<Double>() }
            for (group in base.groups) {
                val firstIndex = group.targetStartIndex
                // Group ranges are clipped at targetCount so out-of-range groups cannot index past
                // the array.
                val lastIndex = minOf((group.targetStartIndex + group.targetCount), targetCount)
                for (index in firstIndex until lastIndex) {

                    segmentMatched[index] = true
                }
                // A group is assigned to the third that holds its center target index. For
                // example, center 12 of 30 cues gives 12×3/30 = 1, the middle third.
                val centerIndex = firstIndex + ((group.targetCount - 1) / 2)
                val segment =
                    ((centerIndex * 3L / targetCount.coerceAtLeast(1)).toInt()).coerceIn(0, 2)

                segmentCost[segment].add(group.cost)
            }

            var coveredSegments = 0
            for (segment in 0 until 3) {
                val startIndex = segment * targetCount / 3
                val endIndex=if (segment == 2) targetCount else ((segment + 1) * targetCount / 3)
                val totalInSegment = (endIndex - startIndex).coerceAtLeast(1)
                var segmentedCount = 0
                for (i in startIndex until endIndex) {
                    if (segmentMatched[i]) {
                        segmentedCount++
                    }
                }
                val ratio = segmentedCount.toDouble() / totalInSegment
                val segmentP = segmentCost[segment]

                val averageCost = segmentP.takeIf { it.isNotEmpty() }?.average()
                    ?: Double.POSITIVE_INFINITY
                // A third passes when at least 72% of its cues are matched, its groups average a
                // cost of at most 1.35, and it holds at least min(4, its size) groups.
                val minimumCoverageTarget = minOf(4, totalInSegment)
                val groupCount = segmentP.size
                if (ratio >= 0.72 &&
                    averageCost <= 1.35 &&
                    groupCount >= minimumCoverageTarget
                ) {
                    coveredSegments += 1
                }
            }
            return coveredSegments
        }

        val coverageSegmentCount: Int
        coverageSegmentCount = distribution()
        // 1:1, 1:2, 2:1 and 2:2 groups always count as simple. 3:1 and 1:3 count only when both
        // coverages reach 0.80 and the cue counts differ by a ratio of at least 1.6 in the
        // matching direction.
        val simpleGroupRatio=if(base.groups.isEmpty()){
                    0.0
                }else{
                    var simpleMatches =base.oneToOneGroups + base.oneToTwoGroups + base.twoToOneGroups + base.twoToTwoGroups
                    if(base.targetCoverage>=0.80&&base.referenceCoverage>=0.80){
                        val referenceRatio=referenceCount.toDouble()/maxOf(targetCount,1)
                        val targetRatio=targetCount.toDouble()/maxOf(referenceCount,1)
                        if(referenceRatio>=1.6){
                            simpleMatches+=base.threeToOneGroups
                        }
                        if(targetRatio>=1.6){
                            simpleMatches+=base.oneToThreeGroups
                        }
                    }
                    simpleMatches.toDouble()/base.groups.size
                }
        val averageCost = base.averageGroupCost
        val isShortClip = targetCount < 8
        // Short tracks (under 8 cues) need a higher activity score and margin but only 2 covered
        // thirds.
        val activityScoreTarget = if (isShortClip) 0.72 else 0.55
        val activityMarginTarget = if (isShortClip) 0.03 else 0.02
        val segmentCountTarget = if (isShortClip) 2 else 3
        // A delay-only result that passed validation is accepted even with a small margin.
        val marginOk = activityMargin >= activityMarginTarget ||
            (delayOnly && delayValidated)
        val matchedTargetCount = targetCount - base.skippedTargetCues

        // These conditions repeat the alignCues checks with only the skip-run test inverted. So
        // for a result from alignCues they hold exactly when a long run of skipped target cues was
        // its only rejection.
        val conservativeLocalAlignment = !base.confident &&
            base.averageGroupCost <= 2.35 &&
            base.targetCoverage >= 0.84 &&
            base.longestTargetSkipRun > 12 &&
            matchedTargetCount >= minOf(20, targetCount)

        val rejections = ArrayList<String>(8)
        // In that case the base reasons are dropped and only the checks below decide.
        if (!conservativeLocalAlignment) {
            base.rejectReason?.let(rejections::add)
        }
        if (activityScore < activityScoreTarget) {
            rejections += "activityScore=${round3(activityScore)}<${activityScoreTarget}"
        }
        if (!marginOk) {
            rejections += "activityMargin=${round3(activityMargin)}<${activityMarginTarget}"
        }
        if (coverageSegmentCount < segmentCountTarget) {
            rejections += "coverageSegments=${coverageSegmentCount}<${segmentCountTarget}"
        }
        if (base.targetCoverage < 0.90) {
            rejections += "targetCoverage=${round3(base.targetCoverage)}<0.9"
        }
        if (averageCost > 1.10) {
            rejections += "avgGroupCost=${round3(averageCost)}>1.1"
        }
        if (simpleGroupRatio < 0.55) {
            rejections += "simpleRatio=${round3(simpleGroupRatio)}<0.55"
        }
        val normalizedRejectReasons = rejections.distinct()
        val confident = normalizedRejectReasons.isEmpty()
        // localizedMismatchIgnored is set only when the result is confident and the long skip run
        // was the only base rejection.
        val activeConfident =
            confident && conservativeLocalAlignment

        val rejectReason = normalizedRejectReasons.joinToString(",")
        return base.copy(
            alignmentSource = if (delayOnly) "delay-only-validated" else "activity-correlation",
            alignmentScale = alignmentScale,
            alignmentInterceptMs = alignmentInterceptMs,
            activityScore = activityScore,
            activityMargin = activityMargin,
            confident = confident,
            coverageSegmentsPassed = coverageSegmentCount,

            simpleGroupRatio = simpleGroupRatio,
            localizedMismatchIgnored = activeConfident,

            rejectReason = rejectReason.ifEmpty { null },
        )
    }
    /**
     * A cue is usable when it starts at or after zero and ends strictly after it starts.
     */
    fun isValidCue(cue: SubtitleSyncCue): Boolean {
        return cue.startTimeMs >= 0L && cue.endTimeMs > cue.startTimeMs
    }

    /**
     * Looks up to two groups away in the given direction for a 1:1 group with valid cues, and lets
     * the first such group decide the result. Reaching the end of the group list returns false at
     * once.
     */
    fun hasAnchorNear(
        referenceCues: List<SubtitleSyncCue>,
        targetSortedAsc: List<SubtitleSyncCue>,
        groups: List<AutoSyncCueGroup>,
        targetGroupIndex: Int,
        direction: Int,
        toleranceMs: Long,
        slope: Double,
        intercept: Double,
    ): Boolean {
        for (step in 1..2) {
            val index = targetGroupIndex + direction * step
            if (index !in groups.indices) {
                return false
            }
            val group = groups[index]
            // Multi-cue groups and invalid or out-of-range indexes are passed over, moving on to
            // the next step.
            if (group.referenceCount != 1 || group.targetCount != 1) {
                continue
            }
            val referenceIndex = group.referenceStartIndex
            val targetIndex = group.targetStartIndex
            if (referenceIndex !in referenceCues.indices || targetIndex !in targetSortedAsc.indices) {
                continue
            }
            val reference = referenceCues[referenceIndex]
            val target = targetSortedAsc[targetIndex]
            if (!isValidCue(reference) || !isValidCue(target)) {
                continue
            }
            return abs(reference.startTimeMs - transformTime(target.startTimeMs, slope, intercept) - toleranceMs) <= 500L
        }
        return false
    }

}
