/*
 * Mutable record pairing an owner with an offset, progress and velocity; offset is set at
 * construction.
 */
package grid2;

public final class ItemLayoutInfo {
    public long offset;
    public final bb.v5_2 owner;
    public float progress;
    public u0.n_2 velocity;

    public ItemLayoutInfo(bb.v5_2 owner) {
        this.owner = owner;
        this.offset = t3.b_2.b(0, 0, 0, 0, 15);
    }
}
