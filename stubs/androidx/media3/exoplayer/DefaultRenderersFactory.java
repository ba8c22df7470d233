// Stand-in for androidx.media3.exoplayer.DefaultRenderersFactory (media3-exoplayer, Android-only; not on Maven Central):
// the factory of the decoders and outputs a player renders with; a player that decodes nothing builds none of them.
package androidx.media3.exoplayer;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
