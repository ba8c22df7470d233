/*
 * Lists known video MIME types and codec-name prefixes, and finds the device's software-only
 * decoders through MediaCodecList. The lazy property caches that set so the codec scan runs once,
 * on first read. hasVendorPrefix lower-cases a name before testing it, so callers may pass names
 * in any case.
 */
package app.player

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import java.util.Locale

object CodecSupport {
    val videoMimeTypes: Set<String> = setOf(
        "video/avc", "video/hevc", "video/x-vnd.on2.vp9",
        "video/av01", "video/dolby-vision"
    )

    val vendorCodecPrefixes: List<String> = listOf(
        "omx.google.", "c2.android.", "c2.google.",
        "omx.ffmpeg."
    )

    /**
     * Without the rename, this property's JVM getter would be named getSoftwareCodecNames and
     * clash with the function below.
     */
    @get:JvmName("softwareCodecNamesLazy")
    val softwareCodecNames: Lazy<Set<String>> = lazy { getSoftwareCodecNames() }

    /**
     * Lower-cased names of software-only decoders; empty below API 29 or when the codec list fails.
     */
    fun getSoftwareCodecNames(): Set<String> {
        if (Build.VERSION.SDK_INT < 29) {
            return emptySet()
        }
        return try {
            // 1 is MediaCodecList.ALL_CODECS, so the scan is not limited to the regular codec set.
            val codecInfos = MediaCodecList(1).codecInfos
            val list = ArrayList<MediaCodecInfo>()
            for (info in codecInfos) {
                if (!info.isEncoder && info.isSoftwareOnly) {
                    list.add(info)
                }
            }
            val list1 = ArrayList<String>(list.size)
            for (info in list) {
                val name = info.name
                val s = name.lowercase(Locale.ROOT)
                list1.add(s)
            }
            list1.toSet()
        } catch (e: Throwable) {
            emptySet()
        }
    }

    fun hasVendorPrefix(name: String): Boolean {
        val s = name.lowercase(Locale.ROOT)
        for (s1 in vendorCodecPrefixes) {
            // A match may sit anywhere in the name: "OMX.google.h264.decoder" lowercases to
            // "omx.google.h264.decoder", which contains "omx.google.", so the result is true.
            if (s.contains(s1)) {
                return true
            }
        }
        return false
    }
}
