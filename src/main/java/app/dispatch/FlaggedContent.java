package app.dispatch;

import androidx.compose.runtime.Composer;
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // PartyJoinScreenKt.MediaTitleRow is gardania/PartyScreen.kt's PartyMediaTitle(media, centered), written
        // without the composer and flags; an unset centered (defaults bit 2) is its default false, as passed.
        gardania.PartyScreenKt.PartyMediaTitle(this.media, this.selected);
        return Unit.INSTANCE;
    }
}
