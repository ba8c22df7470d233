/*
 * Lazy-list item renderer that takes a scope, an index, a Composer and a flags int. It reads the
 * segment at that index and derives its label, colour, selection state, click handler and focus
 * requester from the captured data, then renders ComposeScreenHelpers.SegmentItem. A
 * SelectIndexAction is taken from comp.R() and rebuilt only when needed.
 */
package app.player;

import java.util.List;
import java.util.Map;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.graphics.StringHelpers;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class SelectableRowLambda implements Function4 {
    public final List segments;
    public final String name;
    public final boolean highlighted;
    public final int selectedIndex;
    public final List selectedSegments;
    public final Function0 onSegmentClick;
    public final Map styles;
    public final Function1 onSelect;
    public final Function1 onSegmentChanged;

    public SelectableRowLambda(List list, String str, boolean z, int i, List list2, Function0 function0, Map imageHandleListToIdMap, Function1 function1, Function1 function12) {
        this.segments = list;
        this.name = str;
        this.highlighted = z;
        this.selectedIndex = i;
        this.selectedSegments = list2;
        this.onSegmentClick = function0;
        this.styles = imageHandleListToIdMap;
        this.onSelect = function1;
        this.onSegmentChanged = function12;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        long seg;

        LazyItemScope BoxWithConstraints = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changed = ((Number) obj4).intValue();

        // If neither bit 2 nor bit 4 is set, one of them is added from comp.f on the scope: 4 on
        // true, 2 on false. The index gets the same treatment below with bits 16 and 32.
        if ((changed & 6) == 0) {
            changed |= ((g1.k0_2) composer).f(BoxWithConstraints) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            changed |= ((g1.k0_2) composer).d(intValue) ? 32 : 16;
        }
        g1.k0_2 comp = (g1.k0_2) composer;
        // 147 masks bits 1, 2, 16 and 128, and only an exact 146 makes the second argument false.
        // For example, flags 18 give 18 & 147 = 18, not 146, so the argument is true.
        if (comp.U(changed & 1, (changed & 147) != 146)) {
            // intValue must be a valid index into segments, whose elements must be d2.z_2 values.
            seg = ((d2.z_2) this.segments.get(intValue)).a;
            comp.d0(2075702553);
            String label = StringHelpers.concatIntSuffix(d2.i0_2.D(seg), name, ":");
            long segColor = highlighted ? seg : d2.z_2.b(seg, 0.35f);

            Object value;
            boolean segSelected = d2.i0_2.D(seg) == selectedIndex;
            // True only when selectedSegments is non-empty and its first element is a d2.z_2 whose
            // a equals this segment's. An empty list gives null from firstOrNull, so
            // segmentOnClick becomes null.
            boolean selectable = (value = CollectionsKt.firstOrNull(selectedSegments)) instanceof d2.z_2 && seg == ((d2.z_2) value).a;

            Function0 segmentOnClick = selectable ? onSegmentClick : null;
            FocusRequester focusRequester = (FocusRequester) styles.get(label);
            Function1 a = onSegmentChanged;
            // The single | evaluates both comp.f and comp.e every time. A new SelectIndexAction is
            // built when either reports true or the stored value is g1.m_2.a.
            boolean flag = comp.f(a) | comp.e(seg);
            Object rememberedValue = comp.R();
            if (flag || rememberedValue == g1.m_2.a) {
                rememberedValue = new SelectIndexAction(a, seg);
                comp.o0(rememberedValue);
            }
            Function0 selectAction = (Function0) rememberedValue;
            ComposeScreenHelpers.SegmentItem(
                    segColor,
                    segSelected,
                    highlighted,
                    segmentOnClick,
                    focusRequester,
                    label,
                    onSelect,
                    selectAction,
                    composer,
                    0
            );
            comp.p(false);
        } else {
            comp.X();
        }
        return Unit.INSTANCE;
    }
}
