/*
 * Replays either AppUtils.PercentRenderer (variant 0) or AppUtils.YearMonthRenderer (any other
 * variant) with the same eight captured values in the same order. The constructor's last int
 * chooses the renderer. The int before it becomes $$changed, which both branches send with bit 1
 * set.
 */
package app.util2;

import runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import ranges.IntRange;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import messages.ErrorMessage;
import ui.ShapeSpec;

public final class SliderLambda implements Function2 {
    public final int variant;
    public final int $$changed;
    public final IntRange $baseUrl;
    public final int $bookIds;
    public final int $cacheKey;
    public final String $code;
    public final float $count;
    public final TextStyle $data;
    public final ErrorMessage $shape;
    public final ShapeSpec $shapeSpec;

    /**
     * Parameter order equals the renderers' argument order: string, ErrorMessage, float,
     * TextStyle, ShapeSpec, two ints, IntRange. Keep the two in step when adding parameters.
     */
    public SliderLambda(String str, ErrorMessage errorMessage, float f, TextStyle textStyle, ShapeSpec shapeSpec, int i, int i2, IntRange intRange, int i3, int i4) {
        this.variant = i4;
        this.$code = str;
        this.$shape = errorMessage;
        this.$count = f;
        this.$data = textStyle;
        this.$shapeSpec = shapeSpec;
        this.$bookIds = i;
        this.$cacheKey = i2;
        this.$baseUrl = intRange;
        this.$$changed = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Example: a stored $$changed of 48 is sent to updateChangedFlags as 49. A value
                // that is already odd, such as 49, is sent unchanged.
                int iUpdateChangedFlags = ComposerKt.updateChangedFlags(this.$$changed | 1);
                AppUtils.PercentRenderer(this.$code, this.$shape, this.$count, this.$data, this.$shapeSpec, this.$bookIds, this.$cacheKey, this.$baseUrl, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                AppUtils.YearMonthRenderer(this.$code, this.$shape, this.$count, this.$data, this.$shapeSpec, this.$bookIds, this.$cacheKey, this.$baseUrl, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
