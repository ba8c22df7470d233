/*
 * An immutable holder: the constructor stores its six float arguments, in parameter order, into
 * public final fields that have no getters.
 */
package app.theme;

/**
 * Avatar diameters in dp, smallest first, then the picker's.
 */
public final class AvatarSizes {
    public final float xs;
    public final float sm;
    public final float md;
    public final float lg;
    public final float xl;
    public final float picker;

    public AvatarSizes(float xs, float sm, float md, float lg, float xl, float picker) {
        this.xs = xs;
        this.sm = sm;
        this.md = md;
        this.lg = lg;
        this.xl = xl;
        this.picker = picker;
    }
}
