/*
 * Holds two g1.p1_2 instances, lastX and lastY, each created with 0L.
 */
package app.ui.detail;

public final class OffsetStates {
    public final g1.p1_2 lastX = new g1.p1_2(0L);
    public final g1.p1_2 lastY = new g1.p1_2(0L);
}
