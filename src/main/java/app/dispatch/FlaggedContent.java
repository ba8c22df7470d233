package app.dispatch;

import party.PartyMedia;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlaggedContent implements Function2 {

    public final PartyMedia media;

    public final boolean selected;

    public final int changed;

    public final int defaults;

    public FlaggedContent(PartyMedia media, boolean selected, int changed, int defaults) {
        this.media = media;
        this.selected = selected;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g1.n_2 composer = (g1.n_2) obj;
        ((Integer) obj2).getClass();
        // Setting the low bit keeps the other bits, so changed 6 gives 7 and 7 stays 7. defaults
        // is passed through unchanged.
        int flags = g1.h_2.J(this.changed | 1);
        PartyJoinScreenKt.MediaTitleRow(this.media, this.selected, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
