/*
 * Bundles a ConsentOption, the current PlayerSettings, a change callback and an action callback,
 * and on invoke renders one consent composable with the given Composer. Variant 0 draws
 * DeviceMemory.ConsentSection, variant 1 draws ToggleComposables.ConsentToggleSection and any
 * other value draws DeviceMemory.ConsentRow. All three get the same arguments in the same order,
 * and only the first invoke argument is used.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import com.sysalin.tv.data.local.PlayerSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeUpdateLambda implements Function2 {
    public final ConsentOption option;
    public final int variant;
    public final Function1 onChange;
    public final PlayerSettings settings;
    public final Function0 onAction;
    public final int changedFlags;

    /**
     * The fifth argument becomes changedFlags and the sixth the variant, so passing 0 there
     * selects ConsentSection and 7 falls through to ConsentRow.
     */
    public ComposeUpdateLambda(ConsentOption consentOption, PlayerSettings playerSettings, Function1 function1, Function0 function0, int i, int i2) {
        this.variant = i2;
        this.option = consentOption;
        this.settings = playerSettings;
        this.onChange = function1;
        this.onAction = function0;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // Each branch sets bit 0 of changedFlags before the call, turning 6 into 7.
                int flags = g1.h_2.J(this.changedFlags | 1);
                DeviceMemory.ConsentSection(this.option, this.settings, this.onChange, this.onAction, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int flags2 = g1.h_2.J(this.changedFlags | 1);
                ToggleComposables.ConsentToggleSection(this.option, this.settings, this.onChange, this.onAction, composer2, flags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int flags3 = g1.h_2.J(this.changedFlags | 1);
                DeviceMemory.ConsentRow(this.option, this.settings, this.onChange, this.onAction, composer3, flags3);
                return Unit.INSTANCE;
        }
    }
}
