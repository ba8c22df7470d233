/*
 * Finds the line index just past the visible items: forward gives the last item's a plus 1, and
 * backward gives the first item's a minus 1. lineBoundary does the same using p for Vertical and q
 * otherwise.
 */
package grid2;

import grid2.q_2;
import grid2.r_2;

import h0.n0_2;

import kotlin.collections.CollectionsKt;

import coroutines2.m1_2;

public final class LineIndexHelper {
    public int anchorIndex = -1;
    public final h1.e_2 pendingItems = new h1.e_2(new n0_2[16]);
    public int firstIndex = -1;
    public boolean isLookingAhead;
    public float lastSpacing;

    public static int nextLineIndex(q_2 layoutInfo, boolean forward) {
        if (forward) {
            // Both methods throw NoSuchElementException when the visible list m is empty.
            return ((r_2) CollectionsKt.last(layoutInfo.m)).a + 1;
        }
        return ((r_2) CollectionsKt.first(layoutInfo.m)).a - 1;
    }

    public static int lineBoundary(q_2 layoutInfo, boolean forward) {
        if (forward) {
            r_2 lastItem = (r_2) CollectionsKt.last(layoutInfo.m);
            return (layoutInfo.q == m1_2.Vertical ? lastItem.p : lastItem.q) + 1;
        }
        r_2 firstItem = (r_2) CollectionsKt.first(layoutInfo.m);
        return (layoutInfo.q == m1_2.Vertical ? firstItem.p : firstItem.q) - 1;
    }
}
