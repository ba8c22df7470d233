package ui.catalog;

public final class SnapOffset implements z.c_2 {
    public final int inset;
    public final v.j_2 spec;

    public SnapOffset(z.c_2 source, int inset) {
        this.inset = inset;
        this.spec = source.b();
    }

    @Override
    public final float a(float offset, float size, float containerSize) {
        // Uses abs, so a negative size is measured by its magnitude.
        float abs = Math.abs(size);
        float shift = this.inset;
        // When the item fits but would overlap the inset, shift by the remaining space instead
        if (abs <= containerSize && containerSize - shift < abs) {
            shift = containerSize - abs;
        }
        return offset - shift;
    }

    @Override
    public final v.j_2 b() {
        return this.spec;
    }
}
