/*
 * Answers visible-item queries for a grid by reading gridState.g() fresh on each call; no answer
 * is cached.
 */
package grid2;

import grid2.c0_2;
import grid2.q_2;
import grid2.r_2;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import coroutines2.m1_2;

public final class GridItemsInfo implements h0.r_2 {
    public final c0_2 gridState;

    public GridItemsInfo(c0_2 gridState) {
        this.gridState = gridState;
    }

    @Override
    public final int a() {
        return this.gridState.g().p;
    }

    @Override
    public final int b() {
        c0_2 state = this.gridState;
        if (state.g().m.isEmpty()) {
            return 0;
        }
        q_2 layoutInfo = state.g();
        // The packed long holds the viewport size in its low 32 bits for Vertical and in its high
        // 32 bits otherwise.
        int viewportSize = (int) (layoutInfo.q == m1_2.Vertical ? layoutInfo.g() & 4294967295L : layoutInfo.g() >> 32);
        int lineSize = a.a_2.X(state.g());
        // A zero line size returns 1 instead of dividing; otherwise the count is floored at 1,
        // e.g. 1080 / 300 gives 3 and 200 / 300 gives 1.
        if (lineSize == 0) {
            return 1;
        }
        return RangesKt.coerceAtLeast(viewportSize / lineSize, 1);
    }

    @Override
    public final boolean c() {
        return !this.gridState.g().m.isEmpty();
    }

    @Override
    public final int d() {
        return this.gridState.d.b.h();
    }

    @Override
    public final int e() {
        // CollectionsKt.last throws on an empty list, so c() should be checked first.
        return ((r_2) CollectionsKt.last(this.gridState.g().m)).a;
    }
}
