/*
 * Bundles the arguments of one of two composables together with a long value, so either call can
 * run later given only a Composer. Kind 0 replays Ranges.PartyProgress and kind 1 replays
 * SidebarScreen.SidebarIcon. Both pass the adjusted changed value and then defaultFlags,
 * unchanged, as the final two arguments.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import app.di.SidebarScreen;
import party.ActiveParty;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLongLambda implements Function2 {
    public final int kind;
    public final Object first;
    /**
     * Stored as a primitive, unlike the Long that third holds for kind 0, so it can never be null.
     */
    public final long amount;
    public final Modifier modifier;
    public final Object second;
    public final Object third;
    public final int changed;
    /**
     * Passed through unchanged, unlike changed, which has its lowest bit set first.
     */
    public final int defaultFlags;

    public ComposeLongLambda(ActiveParty activeParty, long j, Function1 function1, Modifier modifier2, Long l, int i2, int i3) {
        this.kind = 0;
        this.first = activeParty;
        this.amount = j;
        this.second = function1;
        this.modifier = modifier2;
        this.third = l;
        this.changed = i2;
        this.defaultFlags = i3;
    }

    public ComposeLongLambda(Integer num, j2.e_2 image, Modifier modifier2, long j, Brush style, int i2, int i3) {
        this.kind = 1;
        this.first = num;
        this.second = image;
        this.modifier = modifier2;
        this.amount = j;
        this.third = style;
        this.changed = i2;
        this.defaultFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        int i2 = this.defaultFlags;
        int i3 = this.changed;
        Object obj3 = this.third;
        Object obj4 = this.second;
        Modifier modifier2 = this.modifier;
        long j = this.amount;
        Object obj5 = this.first;
        switch (i) {
            case 0:
                Composer composerImpl = (Composer) obj;
                // Throws NullPointerException if the second argument is null; apart from that it
                // is not read.
                obj2.getClass();
                Ranges.PartyProgress((ActiveParty) obj5, j, (Function1) obj4, modifier2, (Long) obj3, composerImpl, g1.h_2.J(i3 | 1), i2);
                return Unit.INSTANCE;
            // Kind 1 reads first as the Integer, second as the j2.e_2 image and third as the
            // Brush.
            default:
                Composer composerImpl2 = (Composer) obj;
                obj2.getClass();
                SidebarScreen.SidebarIcon((Integer) obj5, (j2.e_2) obj4, modifier2, j, (Brush) obj3, composerImpl2, g1.h_2.J(i3 | 1), i2);
                return Unit.INSTANCE;
        }
    }
}
