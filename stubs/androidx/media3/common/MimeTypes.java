// Stand-in for androidx.media3.common.MimeTypes (media3-common, Android-only; not on Maven Central): the MIME type names the code compares, and the audio test.
package androidx.media3.common;

public final class MimeTypes {
    public static final String APPLICATION_M3U8 = "application/x-mpegURL";
    public static final String APPLICATION_MPD = "application/dash+xml";
    public static final String APPLICATION_SS = "application/vnd.ms-sstr+xml";
    public static final String VIDEO_MP4 = "video/mp4";
    public static final String VIDEO_MATROSKA = "video/x-matroska";
    public static final String VIDEO_WEBM = "video/webm";
    public static final String VIDEO_MP2T = "video/mp2t";
    public static final String VIDEO_H264 = "video/avc";
    public static final String VIDEO_H265 = "video/hevc";
    public static final String VIDEO_VP9 = "video/x-vnd.on2.vp9";
    public static final String VIDEO_AV1 = "video/av01";
    public static final String VIDEO_DOLBY_VISION = "video/dolby-vision";
    public static final String AUDIO_RAW = "audio/raw";
    public static final String AUDIO_AC3 = "audio/ac3";
    public static final String AUDIO_E_AC3 = "audio/eac3";
    public static final String AUDIO_E_AC3_JOC = "audio/eac3-joc";
    public static final String AUDIO_AC4 = "audio/ac4";
    public static final String AUDIO_TRUEHD = "audio/true-hd";
    public static final String AUDIO_DTS = "audio/vnd.dts";
    public static final String AUDIO_DTS_HD = "audio/vnd.dts.hd";
    public static final String AUDIO_DTS_EXPRESS = "audio/vnd.dts.hd;profile=lbr";
    public static final String VIDEO_VC1 = "video/wvc1";
    public static final String TEXT_VTT = "text/vtt";
    public static final String TEXT_SSA = "text/x-ssa";
    public static final String APPLICATION_SUBRIP = "application/x-subrip";
    public static final String APPLICATION_TTML = "application/ttml+xml";

    private MimeTypes() {
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    /** The track type (C.TRACK_TYPE_*) of a sample MIME type: audio, video or text, else -1. */
    public static int getTrackType(String mimeType) {
        if (mimeType == null) return -1;
        if (isAudio(mimeType)) return C.TRACK_TYPE_AUDIO;
        if (mimeType.startsWith("video/")) return C.TRACK_TYPE_VIDEO;
        // Every application/ type counts as text here, so APPLICATION_MPD or APPLICATION_M3U8 give
        // C.TRACK_TYPE_TEXT, and image/ types give -1; media3 treats only its subtitle application
        // types as text and gives others the metadata, image or unknown type.
        if (mimeType.startsWith("text/") || mimeType.startsWith("application/")) return C.TRACK_TYPE_TEXT;
        return -1;
    }
}
