/*
 * Defers one of two large composable calls behind a single Function2 keyed by kind: kind 0 calls
 * Ranges.ActivePartyPanel with party, media and callbacks, and kind 1 calls
 * CollectionItemComposables.CollectionEditor with an editor state and handlers. Both constructors
 * pack their arguments into the same loosely typed fields, so the slot a value lands in depends on
 * kind. invoke casts each field back to the type its constructor stored there.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import app.ui.collections.CollectionEditorUiState;
import app.ui.collections.CollectionItemComposables;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import party.ActiveParty;
import party.PartyMedia;

public final class ComposeDispatchLambda implements Function2 {
    public final int kind;
    public final boolean flag;
    /**
     * first, second and third change type with kind: for kind 0 they hold the ActiveParty, the
     * PartyMedia and the Long, and for kind 1 the CollectionEditorUiState and two Function1
     * handlers.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    /**
     * Typed as the Function supertype so it can hold a Function0 for kind 0 or a Function1 for
     * kind 1, and the same holds for fifthCallback.
     */
    public final Function fourthCallback;
    public final Function fifthCallback;
    public final Function1 firstHandler;
    public final Function1 secondHandler;
    public final Function1 thirdHandler;
    public final int changed;

    public ComposeDispatchLambda(ActiveParty activeParty, PartyMedia partyMedia, boolean z, Long l, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function1 function1, Function1 function12, Function1 function13, int i) {
        this.kind = 0;
        this.first = activeParty;
        this.second = partyMedia;
        this.flag = z;
        this.third = l;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.fourthCallback = function04;
        this.fifthCallback = function05;
        this.firstHandler = function1;
        this.secondHandler = function12;
        this.thirdHandler = function13;
        this.changed = i;
    }

    /**
     * The fourth to sixth Function1 go into second, third and fourthCallback, and the seventh goes
     * into fifthCallback. These slots must match the casts in invoke's default branch, because
     * every handler shares the type Function1 and a mismatch would still compile.
     */
    public ComposeDispatchLambda(CollectionEditorUiState collectionEditorUiState, boolean z, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function1 function16, Function0 function0, Function0 function02, Function1 function17, Function0 function03, int i) {
        this.kind = 1;
        this.first = collectionEditorUiState;
        this.flag = z;
        this.firstHandler = function1;
        this.secondHandler = function12;
        this.thirdHandler = function13;
        this.second = function14;
        this.third = function15;
        this.fourthCallback = function16;
        this.firstAction = function0;
        this.secondAction = function02;
        this.fifthCallback = function17;
        this.thirdAction = function03;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // changed | 1 sets the lowest bit before g1.h_2.J receives it; for example 4
                // becomes 5, and 5 stays 5.
                int i = this.changed;
                Ranges.ActivePartyPanel((ActiveParty) this.first, (PartyMedia) this.second, this.flag, (Long) this.third, this.firstAction, this.secondAction, this.thirdAction, (Function0) this.fourthCallback, (Function0) this.fifthCallback, this.firstHandler, this.secondHandler, this.thirdHandler, (Composer) obj, g1.h_2.J(i | 1));
                return Unit.INSTANCE;
            default:
                int i2 = this.changed;
                CollectionItemComposables.CollectionEditor((CollectionEditorUiState) this.first, this.flag, this.firstHandler, this.secondHandler, this.thirdHandler, (Function1) this.second, (Function1) this.third, (Function1) this.fourthCallback, this.firstAction, this.secondAction, (Function1) this.fifthCallback, this.thirdAction, (Composer) obj, g1.h_2.J(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
