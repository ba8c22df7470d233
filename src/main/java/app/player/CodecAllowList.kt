package app.player

import androidx.media3.common.MimeTypes

/** The video codec that needs its own handling: VC-1, known by its MIME type, its codec string or a label that names it. */
object CodecAllowList {
    fun matches(mimeType: String?, codecs: String?, label: String?): Boolean {
        if (mimeType.equals(MimeTypes.VIDEO_VC1, ignoreCase = true)) return true
        val codec = codecs?.lowercase().orEmpty()
        if (codec.startsWith("wvc1") || codec.startsWith("vc-1") || codec.startsWith("vc1")) return true
        return label?.contains("VC-1", ignoreCase = true) == true
    }
}
