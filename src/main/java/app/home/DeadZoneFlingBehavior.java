package app.home;

/**
 * Wraps a scroll spec: distances are measured from a fixed offset, distances under one pixel
 * give no scroll, and backward distances give none while the list state's check fails.
 */
public final class DeadZoneFlingBehavior implements z.c_2 {
    public final float anchorOffset;
    public final f0.i0_2 listState;
    public final v.j_2 animationSpec;

    public DeadZoneFlingBehavior(z.c_2 delegate, float anchorOffset, f0.i0_2 listState) {
        this.anchorOffset = anchorOffset;
        this.listState = listState;
        // b() is called on the delegate only once, here, and that same spec is returned on every
        // later call.
        this.animationSpec = delegate.b();
    }

    @Override
    public final float a(float offset, float size, float containerSize) {
        // With anchorOffset 24, an offset of 24.6 gives 0 and an offset of 40 gives 16. An offset
        // of 10 gives -14 only when listState.c() is true, and 0 otherwise.
        float distance = offset - this.anchorOffset;
        if (Math.abs(distance) < 1.0F) {
            return 0.0F;
        }
        if (distance < 0.0F && !this.listState.c()) {
            return 0.0F;
        }
        return distance;
    }

    @Override
    public final v.j_2 b() {
        return this.animationSpec;
    }
}
