/*
 * Computes a scroll offset that places an item heightDp in from the leading edge, or from the
 * trailing edge when isRtl is set. The offset is reduced when that inset would push an item that
 * fits past the far edge. The animation spec is taken once from the base spec at construction and
 * returned as is.
 */
package app.home;

public final class ScrollOffsetSpec implements z.c_2 {
    public final int heightDp;
    public final v.j_2 spec;
    public final boolean isRtl;

    public ScrollOffsetSpec(z.c_2 baseSpec, boolean isRtl, int heightDp) {
        this.isRtl = isRtl;
        this.heightDp = heightDp;
        this.spec = baseSpec.b();
    }

    @Override
    public final float a(float offset, float size, float containerSize) {
        float abs = Math.abs(size);
        boolean isRtl = this.isRtl;
        int heightDp = this.heightDp;
        if (isRtl) {
            float trailing = containerSize - heightDp;
            return (offset + size) - ((abs <= containerSize) && trailing < abs ? abs : trailing);
        }
        float leading = heightDp;
        boolean fits = abs <= containerSize;
        // Example: offset 100, heightDp 48, container 400. Size 200 fits and 352 is not below 200,
        // giving 100 - 48 = 52. Size 380 makes 352 < 380, giving 100 - (400 - 380) = 80.
        return offset - (fits && containerSize - leading < abs ? containerSize - abs : leading);
    }

    @Override
    public final v.j_2 b() {
        return this.spec;
    }
}
