/*
 * Offset rule that shifts every position back by a constant inset, ignoring size and container
 * size, and hands back the source's spec from b().
 */
package ui.catalog;

public final class FixedOffset implements z.c_2 {
    public final float inset;
    public final v.j_2 spec;

    public FixedOffset(z.c_2 source, float inset) {
        this.inset = inset;
        this.spec = source.b();
    }

    @Override
    public final float a(float offset, float size, float containerSize) {
        return offset - this.inset;
    }

    @Override
    public final v.j_2 b() {
        return this.spec;
    }
}
