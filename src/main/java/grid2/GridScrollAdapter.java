/*
 * Reports scroll position and viewport figures for a grid from its state, and scrolls it by
 * delegating to gridState.i.
 */
package grid2;

import grid2.c0_2;
import grid2.q_2;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import coroutines2.m1_2;

public final class GridScrollAdapter implements h0.x0 {
    public final c0_2 gridState;

    public GridScrollAdapter(c0_2 gridState) {
        this.gridState = gridState;
    }

    @Override
    public final float f() {
        c0_2 state = this.gridState;
        // Scales the first visible line index by 500 and adds its scroll offset; index 3 with
        // offset 40 gives 1540.
        return (state.d.b.h() * 500) + state.d.c.h();
    }

    @Override
    public final float b() {
        c0_2 state = this.gridState;
        int firstLineIndex = state.d.b.h();
        int firstLineScrollOffset = state.d.c.h();
        if (state.d()) {
            // When state.d() is true, 100 is added on top, so 1540 becomes 1640.
            return (float) (firstLineIndex * 500 + firstLineScrollOffset) + 100;
        }
        return firstLineIndex * 500 + firstLineScrollOffset;
    }

    @Override
    public final Object c(int index, ba.s8_2 continuation) {
        pb.c_2 saver = c0_2.w;
        Object result = gridState.i(index, 0, continuation);
        // The suspension marker is passed back so the caller suspends; any other result is
        // replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final e3.d_2 d() {
        return new e3.d_2(-1, -1);
    }

    @Override
    public final int e() {
        q_2 layoutInfo = this.gridState.g();
        return (int) (layoutInfo.q == m1_2.Vertical ? layoutInfo.g() & 4294967295L : layoutInfo.g() >> 32);
    }

    @Override
    public final int a() {
        return -this.gridState.g().n + this.gridState.g().r;
    }
}
