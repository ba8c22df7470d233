package app.player

import com.sysalin.tv.domain.model.MetaPreview

/** Mode 0 matches a preview by identity; any other mode sets a semantics property to the preview name. */
class PreviewSelector(val preview: MetaPreview, val mode: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (mode) {
            // This compares references, so an equal but distinct preview does not match.
            0 -> (p1 as MetaPreview) === preview
            else -> {
                e3.b0_2.e(p1 as e3.d0_2, preview.name)
                Unit
            }
        }
    }
}
