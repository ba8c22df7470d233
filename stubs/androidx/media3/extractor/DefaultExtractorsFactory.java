// Stand-in for androidx.media3.extractor.DefaultExtractorsFactory (media3-extractor, Android-only; not on Maven Central):
// the library's own container readers, as a factory a media source is given.
package androidx.media3.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
