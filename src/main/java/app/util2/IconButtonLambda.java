/*
 * Replays one of two AppHelpers composables with the same three captured values. Variant 0 calls
 * ZoomSlider and any other variant calls ContentTypeIcon. The constructor's last int picks the
 * variant, and both branches rebuild the flag word from $$changed with bit 1 set.
 */
package app.util2;

import runtime.ComposerKt;
import text.ReplacementText;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import ui.Modifier2;

public final class IconButtonLambda implements Function2 {
    public final int variant;
    public final int $$changed;
    public final ReplacementText $badgeContainerColor;
    public final Modifier2 $badgeContentColor;
    public final TextStyle $cacheMap;

    /**
     * i2 selects the branch. i is the caller's flag word, stored as given and adjusted only inside
     * invoke.
     */
    public IconButtonLambda(ReplacementText replacementText, Modifier2 modifier2, TextStyle textStyle, int i, int i2) {
        this.variant = i2;
        this.$badgeContainerColor = replacementText;
        this.$badgeContentColor = modifier2;
        this.$cacheMap = textStyle;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Example: a stored $$changed of 0 is sent to updateChangedFlags as 1, and 8 is
                // sent as 9.
                int iUpdateChangedFlags = ComposerKt.updateChangedFlags(this.$$changed | 1);
                AppHelpers.ZoomSlider(this.$badgeContainerColor, this.$badgeContentColor, this.$cacheMap, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                AppHelpers.ContentTypeIcon(this.$badgeContainerColor, this.$badgeContentColor, this.$cacheMap, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
