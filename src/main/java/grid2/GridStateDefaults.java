/*
 * Supplies a fixed default grid layout value and a remember helper for grid state. The default is
 * built once at class load, with no items, vertical orientation and its own coroutine scope on
 * EmptyCoroutineContext.
 */
package grid2;

import androidx.compose.runtime.Composer;
import app.list.items.j0_2;
import app.list.items.l0_2;

import grid2.c0_2;
import grid2.p_2;
import grid2.q_2;

import g1.k0_2;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScopeKt;

import coroutines2.m1_2;

public abstract class GridStateDefaults {

    public static final q_2 defaultState;

    static {
        l0_2 placeholder = new l0_2(1);
        List listEmptyList = CollectionsKt.emptyList();
        m1_2 orientation = m1_2.Vertical;
        t3.d_2 density = oa.c0_2.a();
        defaultState = new q_2(null, 0, false, 0.0f, placeholder, 0.0f, false, CoroutineScopeKt.CoroutineScope(EmptyCoroutineContext.INSTANCE), density, 0, new p_2(2), new p_2(3), listEmptyList, 0, 0, 0, orientation, 0, 0);
    }

    public static final c0_2 rememberGridState(int index, int offset, Composer composer, int defaults) {
        // Bit 1 of defaults resets index to 0 and bit 2 resets offset; e.g. defaults 3 ignores
        // both passed values.
        if ((defaults & 1) != 0) {
            index = 0;
        }
        if ((defaults & 2) != 0) {
            offset = 0;
        }
        Object[] inputs = new Object[0];
        pb.c_2 saver = c0_2.w;
        k0_2 composerImpl = (k0_2) composer;
        // The factory is rebuilt when index or offset changed, so t1.k.d receives one built from
        // the current values, together with saver c0_2.w and an empty inputs array.
        boolean changed = composerImpl.d(index) | composerImpl.d(offset);
        Object remembered = composerImpl.R();
        if (changed || remembered == g1.m_2.a) {
            remembered = new j0_2(index, offset, 1);
            composerImpl.o0(remembered);
        }
        return (c0_2) t1.k.d(inputs, saver, (Function0) remembered, composer, 0);
    }
}
