/*
 * Composable lambda object that serves two dialog bodies chosen by kind: kind 0 draws
 * ComposeScreenHelpers.ItemList, and kind 1 draws the settings ApiKeyDialog. Each constructor
 * fixes kind and fills the same shared fields. Several fields are typed Object or Function so both
 * layouts can store their own values in them. invoke switches on kind and casts each field back to
 * the type that kind's constructor stored. invoke takes the Composer and a number as its two
 * arguments.
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.settings.BellebexSettingsComponentsKt;
import app.settings.BellebexSettingsViewModel;

import java.util.List;
import java.util.Map;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogContent implements Function2 {
    public final String conditionalTint;
    /**
     * Set to 1 by the first constructor and 0 by the second; invoke treats any value other than 0
     * as the API key dialog.
     */
    public final int kind;
    public final Object filtered;
    public final Function computedState;
    public final Function0 onCancel;
    public final Function0 onBack;
    public final Object lazyItems;
    public final Object desiredFocusIndex;
    public final Function onDismiss;
    public final int dirty;
    public final String label;

    /**
     * Builds kind 1. filtered and lazyItems hold Strings, desiredFocusIndex holds the settings
     * view model, computedState holds a Function2 and onDismiss holds a Function0, matching the
     * casts in invoke's default branch.
     */
    public DialogContent(String conditionalTint, String label, String filtered, String lazyItems, BellebexSettingsViewModel desiredFocusIndex, Function2 computedState, Function0 onCancel, Function0 onBack, Function0 onDismiss, int dirty) {
        this.kind = 1;
        this.conditionalTint = conditionalTint;
        this.label = label;
        this.filtered = filtered;
        this.lazyItems = lazyItems;
        this.desiredFocusIndex = desiredFocusIndex;
        this.computedState = computedState;
        this.onCancel = onCancel;
        this.onBack = onBack;
        this.onDismiss = onDismiss;
        this.dirty = dirty;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).getClass();
                // The casts mirror what the second constructor stored. computedState and onDismiss
                // are cast to Function1 here, while kind 1 reads them as Function2 and Function0.
                // Only this branch passes dirty on.
                ComposeScreenHelpers.ItemList((List) this.filtered, this.conditionalTint, (f0.i0_2) this.lazyItems, (Map) this.desiredFocusIndex, this.label, this.dirty, this.onCancel, this.onBack, (Function1) this.computedState, (Function1) this.onDismiss, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The dialog is written without the composer and changed flags it was lowered with.
                BellebexSettingsComponentsKt.ApiKeyDialog(this.conditionalTint, this.label, (String) this.filtered, (String) this.lazyItems, (BellebexSettingsViewModel) this.desiredFocusIndex, (Function2) this.computedState, this.onCancel, this.onBack, (Function0) this.onDismiss);
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds kind 0; the trailing int is accepted but not stored.
     */
    public DialogContent(List filtered, String conditionalTint, f0.i0_2 lazyItems, Map desiredFocusIndex, String label, int dirty, Function0 onCancel, Function0 onBack, Function1 computedState, Function1 onDismiss, int ignored) {
        this.kind = 0;
        this.filtered = filtered;
        this.conditionalTint = conditionalTint;
        this.lazyItems = lazyItems;
        this.desiredFocusIndex = desiredFocusIndex;
        this.label = label;
        this.dirty = dirty;
        this.onCancel = onCancel;
        this.onBack = onBack;
        this.computedState = computedState;
        this.onDismiss = onDismiss;
    }
}
