/*
 * Holds all arguments of HomeScreenComposables.SeasonHeader and calls it again with the supplied
 * composer. A change mask computed from a constant is passed, while the default mask stored at
 * construction is forwarded as is. Each invoke repeats the header with the same captured values.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Re-invokes HomeScreenComposables.SeasonHeader with the captured arguments.
 */
public final class SeasonHeaderInvoker implements Function2 {
    public final MetaDetailsViewModel $viewModel;
    /**
     * Boxed Integer, like $label, so either may be null and is forwarded without unboxing.
     */
    public final Integer $showLeadingStars;
    public final Integer $label;
    public final int $count;
    public final String $text;
    public final boolean $clipContent;
    public final boolean $showStickyHandle;
    public final Function0 $primaryActionHorizontalOffset;
    public final Function0 $customBottomContentVerticalOffset;
    public final Function3 $customBottomContentHorizontalOffset;
    public final Function4 $cornerHint;
    public final Function3 $customBottomContentExtraSpacing2;
    /**
     * Three Function14 fields sit side by side and are forwarded in this order. Swapping them
     * compiles but changes which lambda fills which slot.
     */
    public final Function14 $waitingUiAura;
    public final Function14 $customBottomContentExtraSpacing;
    public final Function14 $content;
    /**
     * Forwarded unchanged as the last argument of SeasonHeader.
     */
    public final int $$default;

    public SeasonHeaderInvoker(MetaDetailsViewModel viewModel, Integer showLeadingStars, Integer label, int count,
            String text, boolean clipContent, boolean showStickyHandle, Function0 primaryActionHorizontalOffset,
            Function0 customBottomContentVerticalOffset, Function3 customBottomContentHorizontalOffset,
            Function4 cornerHint, Function3 customBottomContentExtraSpacing2, Function14 waitingUiAura,
            Function14 customBottomContentExtraSpacing, Function14 content, int changed, int defaultMask) {
        this.$viewModel = viewModel;
        this.$showLeadingStars = showLeadingStars;
        this.$label = label;
        this.$count = count;
        this.$text = text;
        this.$clipContent = clipContent;
        this.$showStickyHandle = showStickyHandle;
        this.$primaryActionHorizontalOffset = primaryActionHorizontalOffset;
        this.$customBottomContentVerticalOffset = customBottomContentVerticalOffset;
        this.$customBottomContentHorizontalOffset = customBottomContentHorizontalOffset;
        this.$cornerHint = cornerHint;
        this.$customBottomContentExtraSpacing2 = customBottomContentExtraSpacing2;
        this.$waitingUiAura = waitingUiAura;
        this.$customBottomContentExtraSpacing = customBottomContentExtraSpacing;
        this.$content = content;
        this.$$default = defaultMask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Computed from a constant, so every call passes the same mask.
        int changed = g1.h_2.J(1);
        HomeScreenComposables.SeasonHeader(this.$viewModel, this.$showLeadingStars, this.$label, this.$count, this.$text, this.$clipContent, this.$showStickyHandle, this.$primaryActionHorizontalOffset, this.$customBottomContentVerticalOffset, this.$customBottomContentHorizontalOffset, this.$cornerHint, this.$customBottomContentExtraSpacing2, this.$waitingUiAura, this.$customBottomContentExtraSpacing, this.$content, composer, changed, this.$$default);
        return Unit.INSTANCE;
    }
}
