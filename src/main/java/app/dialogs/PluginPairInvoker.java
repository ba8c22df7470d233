/*
 * Two-argument callback that renders a settings row from two captured booleans and a change
 * callback. Kind 0 renders a toggle row and any other kind renders a switch row. Each branch
 * returns Unit.
 */
package app.dialogs;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PluginPairInvoker implements Function2 {
    public final boolean isError;
    public final Function1 callback;
    public final boolean isSelected;
    public final int kind;

    public PluginPairInvoker(boolean isError, boolean isSelected, Function1 callback, int unused, int kind) {
        this.kind = kind;
        this.isError = isError;
        this.isSelected = isSelected;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Composer composer1 = (Composer) composer;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0: {
                // g1.h_2.J gets the constant 1 here whatever change mask was received.
                int result = g1.h_2.J(1);
                boolean isError = this.isError;
                boolean isSelected = this.isSelected;
                Function1 callback = this.callback;
                TextComposables.INSTANCE.SettingToggleRow(isError, isSelected, callback);
                return Unit.INSTANCE;
            }
            default: {
                int result = g1.h_2.J(1);
                boolean isError = this.isError;
                boolean isSelected = this.isSelected;
                Function1 callback = this.callback;
                TextComposables.INSTANCE.SettingSwitchRow(isError, isSelected, callback);
                return Unit.INSTANCE;
            }
        }
    }
}
