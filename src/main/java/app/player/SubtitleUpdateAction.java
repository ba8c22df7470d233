/*
 * Compose (Composer, changed) lambda shared by two composables and chosen by the mode each
 * constructor sets: 0 replays PlayerOverlayKt.SubtitleTrackItem, and 1 replays
 * StateChecks.hubKindSelector. Fields are declared Object and reused for different argument types
 * in each mode, so invoke casts each one back. A field named for one use can hold something else
 * in the other; subtitle, for example, holds a FocusRequester in mode 1.
 */
package app.player;

import com.sysalin.tv.domain.model.Subtitle;

import java.util.List;

import app.settings.HubKind;
import app.settings.StateChecks;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.sync2.ComposeHelpers;
import ui.Modifier2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubtitleUpdateAction implements Function2 {
    /**
     * Holds a PlayerViewModel2 in mode 0 and a HubKind in mode 1.
     */
    public final Object scope;
    public final Object subtitleRepository;
    public final Object subtitle;
    public final Object cues;
    public final Object positionMs;
    public final Object language;
    public final Object label;
    /**
     * Passed as the boolean argument in both modes.
     */
    public final boolean isForced;
    public final Object onComplete;
    public final Function1 onUpdate;
    public final int mode;
    /**
     * The track index in mode 0. In mode 1 it carries the change flags, which invoke ORs with 1.
     */
    public final int trackIndex;

    /**
     * Mode 1 constructor; the final int is stored in trackIndex and later used as the flags.
     */
    public SubtitleUpdateAction(HubKind hubKind, Function1 onUpdate, HubKind hubKind2, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4, FocusRequester focusRequester5, FocusRequester focusRequester6, boolean isForced, int trackIndex) {
        this.mode = 1;
        this.scope = hubKind;
        this.onUpdate = onUpdate;
        this.subtitleRepository = hubKind2;
        this.subtitle = focusRequester;
        this.cues = focusRequester2;
        this.positionMs = focusRequester3;
        this.language = focusRequester4;
        this.label = focusRequester5;
        this.onComplete = focusRequester6;
        this.isForced = isForced;
        this.trackIndex = trackIndex;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                // Mode 0 passes updateChangedFlags(1) rather than any stored flags; positionMs is
                // cast back to a boxed Long.
                PlayerOverlayKt.SubtitleTrackItem((PlayerViewModel2) this.scope, (Modifier2) this.subtitleRepository, this.trackIndex, (Subtitle) this.subtitle, (List) this.cues, (Long) this.positionMs, (String) this.language, (String) this.label, this.isForced, (Function0) this.onComplete, this.onUpdate, (Composer) composer, ComposeHelpers.updateChangedFlags(1));
                return Unit.INSTANCE;
            // Any mode other than 0 lands here, and only the mode 1 constructor sets such a value.
            default:
                StateChecks.hubKindSelector((HubKind) this.scope, this.onUpdate, (HubKind) this.subtitleRepository, (FocusRequester) this.subtitle, (FocusRequester) this.cues, (FocusRequester) this.positionMs, (FocusRequester) this.language, (FocusRequester) this.label, (FocusRequester) this.onComplete, this.isForced, (Composer) composer, ComposeHelpers.updateChangedFlags(this.trackIndex | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Mode 0 constructor; the trailing changed argument is dropped.
     */
    public SubtitleUpdateAction(PlayerViewModel2 playerViewModel2, Modifier2 modifier2, int anInt, Subtitle list3, List list, Long l, String string, String string2, boolean mutableState4, Function0 string32, Function1 changedUInt, int changed) {
        this.mode = 0;
        this.scope = playerViewModel2;
        this.subtitleRepository = modifier2;
        this.trackIndex = anInt;
        this.subtitle = list3;
        this.cues = list;
        this.positionMs = l;
        this.language = string;
        this.label = string2;
        this.isForced = mutableState4;
        this.onComplete = string32;
        this.onUpdate = changedUInt;
    }
}
