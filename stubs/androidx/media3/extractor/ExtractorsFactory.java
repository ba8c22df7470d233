// Stand-in for androidx.media3.extractor.ExtractorsFactory (media3-extractor, Android-only; not on Maven Central): the
// factory of the container readers a media source parses its stream with; nothing here parses a stream, so it names none.
package androidx.media3.extractor;

public interface ExtractorsFactory {
}
