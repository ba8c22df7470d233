/*
 * Holds the arguments for one ProfileComponents.ProfileSelectionScreen call so the call can run
 * later as a two-argument function. The constructor stores eight screen arguments and two ints.
 * invoke passes the eight screen arguments to ProfileSelectionScreen in their stored order and
 * returns Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableWrapper implements Function2 {
    public final Function0 $onBack;
    public final Function0 $onManage;
    public final Function0 $onRequestDelete;
    public final Function3 $modifier;
    public final Function1 $onProfileSelected;
    public final ProfileMode $selectedProfileState;
    public final Function0 $onConfirmDelete;
    public final ProfileViewModel $state;
    public final int $$changed;
    public final int $$default;

    /**
     * Parameters go into the fields in declaration order, so callers must pass them in exactly
     * this sequence. The four Function0 arguments share a type, so swapping two of them still
     * compiles but connects the wrong handler.
     */
    public ComposableWrapper(Function0 function0, Function0 function02, Function0 function03, Function3 function3, Function1 function1, ProfileMode profileMode, Function0 function04, ProfileViewModel profileViewModel, int i, int i2) {
        this.$onBack = function0;
        this.$onManage = function02;
        this.$onRequestDelete = function03;
        this.$modifier = function3;
        this.$onProfileSelected = function1;
        this.$selectedProfileState = profileMode;
        this.$onConfirmDelete = function04;
        this.$state = profileViewModel;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to Composer, so a caller passing anything else gets a
        // ClassCastException. The second argument is never read.
        Composer composer = (Composer) obj;
        int changed = g1.h_2.J(this.$$changed | 1);
        ProfileComponents.ProfileSelectionScreen(this.$onBack, this.$onManage, this.$onRequestDelete, this.$modifier, this.$onProfileSelected, this.$selectedProfileState, this.$onConfirmDelete, this.$state);
        return Unit.INSTANCE;
    }
}
