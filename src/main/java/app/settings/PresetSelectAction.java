/*
 * Turns a preset position into a SyncToggleLambda built from the captured PlayerSettings and hands
 * it to onSelect.
 */
package app.settings;

import com.sysalin.tv.data.local.PlayerSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PresetSelectAction implements Function0 {
    public final /* synthetic */ int index;
    public final /* synthetic */ Function1 onSelect;
    public final /* synthetic */ PlayerSettings settings;

    public /* synthetic */ PresetSelectAction(Function1 onSelect, PlayerSettings settings, int index) {
        this.index = index;
        this.onSelect = onSelect;
        this.settings = settings;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Positions 0 to 3 pass n + 2 as the last constructor argument. Any other position,
        // negatives included, falls back to 0. Example: index 2 passes 4.
        switch (this.index) {
            case 0:
                // Every branch passes null as the middle argument; only the last number varies.
                this.onSelect.invoke(new SyncToggleLambda(this.settings, null, 2));
                return Unit.INSTANCE;
            case 1:
                this.onSelect.invoke(new SyncToggleLambda(this.settings, null, 3));
                return Unit.INSTANCE;
            case 2:
                this.onSelect.invoke(new SyncToggleLambda(this.settings, null, 4));
                return Unit.INSTANCE;
            case 3:
                this.onSelect.invoke(new SyncToggleLambda(this.settings, null, 5));
                return Unit.INSTANCE;
            default:
                this.onSelect.invoke(new SyncToggleLambda(this.settings, null, 0));
                return Unit.INSTANCE;
        }
    }
}
