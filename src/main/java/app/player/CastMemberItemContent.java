/*
 * Draws one entry of a lazy list of cast members. invoke is the per-item content function: it
 * receives the item scope, the index, the composer and a changed mask. It draws a pause-screen
 * cast button for the member at that index. The click handler is a CastMemberAction kept in the
 * composer's remembered slot. It is rebuilt when the composer reports that the click callback or
 * the member changed, or when the slot holds the g1.m_2.a marker.
 */
package app.player;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import com.sysalin.tv.domain.model.MetaCastMember;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class CastMemberItemContent implements Function4 {
    public final List $cast;
    public final Function1 $onClick;

    public CastMemberItemContent(List cast, Function1 onClick) {
        this.$cast = cast;
        this.$onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope items = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changed = ((Number) obj4).intValue();
        int dirty;
        // When the two bits in mask 6 are clear, the dirty mask takes 4 or 2 from the composer's
        // check on items. For example, changed 0 with a true answer gives dirty 4.
        if ((changed & 6) == 0) {
            dirty = (((g1.k0_2) composer).f(items) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The index uses the next bit pair, mask 48, and adds 32 or 16. Continuing the example, a
        // true answer gives dirty 36, and 36 & 147 is 0, not 146, so U receives true as its second
        // argument.
        if ((changed & 48) == 0) {
            dirty |= ((g1.k0_2) composer).d(index) ? 32 : 16;
        }
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (!composerImpl.U(dirty & 1, (dirty & 147) != 146)) {
            composerImpl.X();
            return Unit.INSTANCE;
        }
        // The index must lie inside $cast; an index out of range throws from List.get before
        // anything is drawn.
        MetaCastMember metaCastMember = (MetaCastMember) this.$cast.get(index);
        composerImpl.d0(-1371074057);
        Function1 onClick = this.$onClick;
        boolean inputsChanged = composerImpl.f(onClick) | composerImpl.f(metaCastMember);
        Object remembered = composerImpl.R();
        if (inputsChanged || remembered == g1.m_2.a) {
            remembered = new CastMemberAction(onClick, metaCastMember, 0);
            composerImpl.o0(remembered);
        }
        PauseScreenKt.PauseCastMemberButton(metaCastMember, (Function0) remembered, composer, 0);
        composerImpl.p(false);
        return Unit.INSTANCE;
    }
}
