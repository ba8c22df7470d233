/*
 * Click handler for a cast member or trailer entry. It reports an identifier to one callback and
 * an object to a second; when isActive is set and count is positive, it also sets the shared
 * MutableState to false. Kinds 0 and 1 come from the first constructor and behave identically.
 * Kind 2 comes from the second constructor and additionally runs a stored Function0 after clearing
 * the state.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.MetaCastMember;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CastMemberClickAction implements Function0 {

    public final int kind;
    // a String for kinds 0 and 1, a TrailerListItem for kind 2
    public final Object name;
    public final Function1 onName;
    // a MetaCastMember for kinds 0 and 1, a Function0 for kind 2
    public final Object member;
    public final Function1 onMember;
    public final boolean isActive;
    public final int count;
    public final MutableState state;

    /**
     * thisKind must be 0 or 1. Any other value sends invoke into the trailer branch, whose cast of
     * name to TrailerListItem would throw, since this constructor stores a String.
     */
    public CastMemberClickAction(Function1 listener, String memberName, Function1 hoverOrTap, MetaCastMember meta, boolean activeMotion, int remainingCount, MutableState togglePanel, int thisKind) {
        this.kind = thisKind; this.onName = listener; this.name = memberName; this.onMember = hoverOrTap; this.member = meta; this.isActive = activeMotion; this.count = remainingCount; this.state = togglePanel;
    }

    public CastMemberClickAction(Function1 listener, TrailerListItem trailerMeta, Function1 hoverOrTap, boolean activeMotion, int remainingCount, Function0 onTap, MutableState togglePanel) {
        this.kind = 2; this.onName = listener; this.name = trailerMeta; this.onMember = hoverOrTap; this.isActive = activeMotion; this.count = remainingCount; this.member = onTap; this.state = togglePanel;
    }

    @Override public Object invoke() {
        if (this.kind == 0) {
            String personId = (String) this.name;
            this.onName.invoke(personId);
            MetaCastMember meta = (MetaCastMember) this.member;
            this.onMember.invoke(meta);
            if (this.isActive && this.count > 0) {
                this.state.setValue(Boolean.FALSE);
            }
        } else if (this.kind == 1) {
            String personId = (String) this.name;
            this.onName.invoke(personId);
            MetaCastMember meta = (MetaCastMember) this.member;
            this.onMember.invoke(meta);
            if (this.isActive && this.count > 0) {
                this.state.setValue(Boolean.FALSE);
            }
        } else {
            // The trailer branch passes the preview's id and the trailer object. The extra onTap
            // callback runs only inside the isActive and positive-count guard, after the state is
            // cleared.
            TrailerListItem trailerMeta = (TrailerListItem) this.name;
            String id = trailerMeta.getPreview().getId();
            this.onName.invoke(id);
            this.onMember.invoke(trailerMeta.getTrailer());
            if (this.isActive && this.count > 0) {
                this.state.setValue(Boolean.FALSE);
                ((Function0) this.member).invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
