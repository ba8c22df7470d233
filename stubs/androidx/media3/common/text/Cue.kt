// Stand-in for androidx.media3.common.text.Cue (media3, Android-only; not on Maven Central): a cue's text and layout values, rebuilt through its Builder.
package androidx.media3.common.text

class Cue private constructor(
    val text: CharSequence?,
    val line: Float,
    val lineType: Int,
    val lineAnchor: Int,
    val position: Float,
    val positionAnchor: Int,
    val size: Float,
    val bitmap: android.graphics.Bitmap? = null,
) {
    fun buildUpon(): Builder = Builder().also {
        it.text = text
        it.line = line
        it.lineType = lineType
        it.lineAnchor = lineAnchor
        it.position = position
        it.positionAnchor = positionAnchor
        it.size = size
    }

    class Builder {
        internal var text: CharSequence? = null
        internal var line: Float = DIMEN_UNSET
        internal var lineType: Int = TYPE_UNSET
        internal var lineAnchor: Int = TYPE_UNSET
        internal var position: Float = DIMEN_UNSET
        internal var positionAnchor: Int = TYPE_UNSET
        internal var size: Float = DIMEN_UNSET

        fun setText(text: CharSequence?): Builder = apply { this.text = text }

        fun setLine(line: Float, lineType: Int): Builder = apply { this.line = line; this.lineType = lineType }

        fun setPosition(position: Float): Builder = apply { this.position = position }

        /**
         * This builds a cue even when the text is null, where media3 rejects a cue with neither
         * text nor bitmap; the bitmap is never set, so buildUpon also loses it.
         */
        fun build(): Cue = Cue(text, line, lineType, lineAnchor, position, positionAnchor, size)
    }

    companion object {
        const val DIMEN_UNSET: Float = -Float.MAX_VALUE
        const val TYPE_UNSET: Int = Int.MIN_VALUE
        const val LINE_TYPE_FRACTION: Int = 0
    }
}
