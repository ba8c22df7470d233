/*
 * Mutable holder of scale, mode, gravity, offset and pan values, with no behaviour of its own.
 */
package app.player;

public final class LayoutParams {
    public float scale;
    public int mode;
    public int gravity;
    public float offsetX;
    public float offsetY;
    public int pan;
}
