// Stand-in for androidx.media3.exoplayer.mediacodec.MediaCodecInfo (media3-exoplayer, Android-only; not on Maven Central): a decoder's name, MIME type and kind; the device's codecs are not read here.
package androidx.media3.exoplayer.mediacodec;

public final class MediaCodecInfo {
    public final String name;
    public final String mimeType;
    public final boolean hardwareAccelerated;
    public final boolean softwareOnly;
    public final boolean vendor;

    public MediaCodecInfo(String name, String mimeType, boolean hardwareAccelerated, boolean softwareOnly, boolean vendor) {
        this.name = name;
        this.mimeType = mimeType;
        this.hardwareAccelerated = hardwareAccelerated;
        this.softwareOnly = softwareOnly;
        this.vendor = vendor;
    }

    /** Whether this decoder takes the format: here, whether the format's sample MIME type is this decoder's. */
    public boolean isFormatSupported(androidx.media3.common.Format format) {
        return mimeType.equals(format.sampleMimeType);
    }
}
