/*
 * Turns a long handle into a subtitle object tied to a given Ass instance. Kind selects whether a
 * track or a renderer is built. Every object made by a factory for the same Ass receives that
 * instance's lock.
 */
package lorrano;

import com.sysalin.tv.lorrano.Ass;
import com.sysalin.tv.lorrano.AssRender;
import com.sysalin.tv.lorrano.AssTrack;

import kotlin.jvm.functions.Function1;

public final class AssObjectFactory implements Function1 {
    /**
     * Fixed at construction and never checked for range, so any non-zero value produces renderers.
     */
    public final int kind;
    public final Ass ass;

    public AssObjectFactory(Ass ass, int kind) {
        this.kind = kind;
        this.ass = ass;
    }

    @Override
    public final Object invoke(Object p) {
        // Unboxing means a null or non-Long argument throws before any object is created.
        long pointer = (Long) p;
        // Kind 0 wraps the pointer as a track, any other kind as a renderer
        switch (this.kind) {
            case 0:
                // The Ass lock is handed over by reference, so tracks and renderers built for the
                // same Ass share it.
                return new AssTrack(pointer, this.ass.lock);
            default:
                return new AssRender(pointer, this.ass.lock);
        }
    }
}
