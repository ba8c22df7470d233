package app.settings;

import j2.e_2;
import androidx.compose.runtime.Composer;
import app.runtime.ComposerKt;
import app.ui.detail.CatalogKt;

import com.sysalin.tv.domain.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One class serves two composables, chosen by kind. Kind 0 draws settingsRowIcon with target as an
 * ImageVector (j2.e_2); any other kind draws VideoCard with target as a Video.
 */
public final class VideoActionLambda implements Function2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ boolean firstFlag;
    public final /* synthetic */ boolean secondFlag;
    public final /* synthetic */ Object target;

    public /* synthetic */ VideoActionLambda(Object target, boolean firstFlag, boolean secondFlag, int defaults, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object flagsObject) {
        // target must match kind, or the cast throws. Both branches pass 1 to updateChangedFlags,
        // whatever flags arrive.
        switch (this.kind) {
            case 0:
                ((Number) flagsObject).intValue();
                Composer composer = (Composer) obj;
                int updatedFlags = ComposerKt.updateChangedFlags(1);
                SettingsComponents.settingsRowIcon((e_2) this.target, this.firstFlag, this.secondFlag);
                return Unit.INSTANCE;
            default:
                ((Number) flagsObject).intValue();
                Composer composer2 = (Composer) obj;
                int updatedFlags2 = ComposerKt.updateChangedFlags(1);
                CatalogKt.VideoCard((Video) this.target, this.firstFlag, this.secondFlag);
                return Unit.INSTANCE;
        }
    }
}
