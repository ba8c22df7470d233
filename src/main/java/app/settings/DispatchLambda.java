/*
 * Every variant passes the same PlayerSettings, both Function1 callbacks and the changed flags
 * with bit 0 set to a section composable, along with the Composer taken from the first invoke
 * argument. Variants 0 and 1 both reach DeviceMemory.PlayerSettingsSection, 2 reaches
 * PlayerOptionsSection, 3 reaches PlayerAdvancedSection, 4 reaches
 * CacheWarmer.CacheSettingsSection, and any other value reaches
 * ToggleComposables.PlayerToggleSection. The second invoke argument is never read.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import com.sysalin.tv.data.local.PlayerSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposition callback shared by several player settings sections; variant picks the section.
public final class DispatchLambda implements Function2 {
    public final int variant;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final int changedFlags;
    public final PlayerSettings settings;

    /**
     * The fourth argument is stored as changedFlags and the fifth as variant. A variant of 9, for
     * example, matches no case and falls to the toggle section.
     */
    public DispatchLambda(PlayerSettings playerSettings, Function1 function1, Function1 function12, int i, int i2) {
        this.variant = i2;
        this.settings = playerSettings;
        this.firstCallback = function1;
        this.secondCallback = function12;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                // changedFlags | 1 sets only the lowest bit, so 8 is sent on as 9 and 9 is sent
                // unchanged.
                int flags = g1.h_2.J(this.changedFlags | 1);
                DeviceMemory.PlayerSettingsSection(this.settings, this.firstCallback, this.secondCallback, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int flags2 = g1.h_2.J(this.changedFlags | 1);
                DeviceMemory.PlayerSettingsSection(this.settings, this.firstCallback, this.secondCallback, composer2, flags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                int flags3 = g1.h_2.J(this.changedFlags | 1);
                DeviceMemory.PlayerOptionsSection(this.settings, this.firstCallback, this.secondCallback, composer3, flags3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                int flags4 = g1.h_2.J(this.changedFlags | 1);
                DeviceMemory.PlayerAdvancedSection(this.settings, this.firstCallback, this.secondCallback, composer4, flags4);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                int flags5 = g1.h_2.J(this.changedFlags | 1);
                // The cache section lives on CacheWarmer rather than DeviceMemory, but it takes
                // the same argument list.
                CacheWarmer.CacheSettingsSection(this.settings, this.firstCallback, this.secondCallback, composer5, flags5);
                return Unit.INSTANCE;
            default:
                Composer composer6 = (Composer) obj;
                int flags6 = g1.h_2.J(this.changedFlags | 1);
                ToggleComposables.PlayerToggleSection(this.settings, this.firstCallback, this.secondCallback, composer6, flags6);
                return Unit.INSTANCE;
        }
    }
}
