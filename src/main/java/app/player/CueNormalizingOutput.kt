/*
 * Receives subtitle cues from the player, passes each through scaleCueToBounds and forwards the
 * result to the delegate. Both onCues overloads follow the same path: they drop the callback while
 * a sidecar addon subtitle is active, pass empty input through untouched, copy the list lazily
 * once any cue comes back changed, and run CuePositionUtils.arrangeCues before delegating. The
 * providers are called again for every cue, so a changed setting applies from the next callback
 * on.
 */
package app.player

import android.graphics.RectF
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.text.TextOutput

/**
 * Fixes cue text, applies bidi handling and optional position normalization,
 * scales bitmap cues into the video bounds, then hands the cues to the delegate.
 */
internal class CueNormalizingOutput(
    private val delegate: CueFilterOutput,
    private val shouldNormalizeCuePositionProvider: () -> Boolean,
    private val isBuiltInSubtitleProvider: () -> Boolean,
    private val isSidecarAddonSubtitleActiveProvider: () -> Boolean,
    private val videoBoundsFractionProvider: () -> RectF?
) : TextOutput {
    /**
     * Only bitmap cues are remapped into the video bounds; text cues return after the text, bidi
     * and optional position steps. For example, with bounds left 0.1 and width 0.8, a position of
     * 0.5 becomes 0.1 + 0.5 * 0.8 = 0.5, and a position of 0 becomes 0.1.
     */
    private fun scaleCueToBounds(cue: Cue): Cue {
        val sanitized = SubtitleNormalizer.fixCueText(cue)
        val fixed = BidiCueUtils.fixCueBidi(
            sanitized,
            isBuiltInSubtitleProvider()
        )
        val normalized = if (shouldNormalizeCuePositionProvider()) {
            CuePositionUtils.normalizePosition(fixed)
        } else {
            fixed
        }
        if (normalized.bitmap == null) return normalized
        val bounds = videoBoundsFractionProvider() ?: return normalized
        // The negated comparisons also reject NaN sizes. Full-frame bounds are skipped because
        // mapping them would return the same values.
        if (!(bounds.width() > 0f) || !(bounds.height() > 0f) || (bounds.left == 0f && bounds.top == 0f && bounds.width() == 1f && bounds.height() == 1f)) {
            return normalized
        }

        val builder = normalized.buildUpon()
        val position = normalized.position
        if (position != Cue.DIMEN_UNSET) {
            builder.setPosition(bounds.left + position * bounds.width())
        }
        val size = normalized.size
        if (size != Cue.DIMEN_UNSET) {
            // Size is a fraction of the width, so only the width scales it: 0.5 with a width of
            // 0.8 gives 0.4.
            builder.setSize(size * bounds.width())
        }
        // Only fractional lines can be mapped. Other line types keep their value unchanged.
        if (normalized.lineType == Cue.LINE_TYPE_FRACTION && normalized.line != Cue.DIMEN_UNSET) {
            builder.setLine(
                bounds.top + normalized.line * bounds.height(),
                Cue.LINE_TYPE_FRACTION
            )
        }
        val bitmapHeight = normalized.bitmapHeight
        if (bitmapHeight != Cue.DIMEN_UNSET) {
            // Bitmap height is a fraction of the frame height, so the bounds height scales it.
            builder.setBitmapHeight(bitmapHeight * bounds.height())
        }
        return builder.build()
    }

    override fun onCues(cueGroup: CueGroup) {
        // While a sidecar addon subtitle is active, nothing is forwarded, not even an empty group.
        if (isSidecarAddonSubtitleActiveProvider()) return
        if (cueGroup.cues.isEmpty()) {
            delegate.onCues(cueGroup)
            return
        }
        // The copy is only made once a cue actually changes.
        var cues: ArrayList<Cue>? = null
        cueGroup.cues.forEachIndexed { index, cue ->
            val scaled = scaleCueToBounds(cue)
            // Changes are detected by reference. On the first changed cue, the copy is backfilled
            // with the earlier originals so that positions line up. If cue 2 of 4 changes first,
            // the copy holds cues 0 and 1, then the scaled cue 2, then every later cue.
            if (scaled !== cue) {
                if (cues == null) {
                    cues = ArrayList(cueGroup.cues.size).also { copy ->
                        repeat(index) { copy.add(cueGroup.cues[it]) }
                    }
                }
                cues?.add(scaled)
            } else {
                // Before the first change, cues is still null, so this adds nothing.
                cues?.add(scaled)
            }
        }
        // When no cue changed, the original list is arranged. The presentation time is carried
        // over.
        val finalCues = CuePositionUtils.arrangeCues(cues ?: cueGroup.cues)
        delegate.onCues(
            CueGroup(finalCues, cueGroup.presentationTimeUs)
        )
    }

    /**
     * Mirrors the CueGroup overload for callers that deliver a bare list.
     */
    override fun onCues(cues: List<Cue>) {
        if (isSidecarAddonSubtitleActiveProvider()) return
        if (cues.isEmpty()) {
            delegate.onCues(cues)
            return
        }
        var normalizedCues: ArrayList<Cue>? = null
        cues.forEachIndexed { index, cue ->
            val scaled = scaleCueToBounds(cue)
            if (scaled !== cue) {
                if (normalizedCues == null) {
                    normalizedCues = ArrayList(cues.size).also { copy ->
                        repeat(index) { copy.add(cues[it]) }
                    }
                }
                normalizedCues?.add(scaled)
            } else {
                normalizedCues?.add(scaled)
            }
        }
        val finalCues = CuePositionUtils.arrangeCues(normalizedCues ?: cues)
        delegate.onCues(finalCues)
    }
}
