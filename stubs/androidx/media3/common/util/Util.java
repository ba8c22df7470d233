// Stand-in for androidx.media3.common.util.Util (media3-common, Android-only; not on Maven Central): the names of the C.FORMAT_* support values the code logs.
package androidx.media3.common.util;

import androidx.media3.common.C;

public final class Util {
    private Util() {
    }

    public static String getFormatSupportString(int formatSupport) {
        switch (formatSupport) {
            case C.FORMAT_HANDLED: return "YES";
            case C.FORMAT_EXCEEDS_CAPABILITIES: return "NO_EXCEEDS_CAPABILITIES";
            case C.FORMAT_UNSUPPORTED_DRM: return "NO_UNSUPPORTED_DRM";
            case C.FORMAT_UNSUPPORTED_SUBTYPE: return "NO_UNSUPPORTED_TYPE";
            case C.FORMAT_UNSUPPORTED_TYPE: return "NO";
            default: throw new IllegalStateException();
        }
    }
}
