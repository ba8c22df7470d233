/*
 * Captures the arguments for PartyHost.streamItem and replays them with the composer each time it
 * is invoked. The call also passes a flag word derived from the captured $layoutMode and the
 * captured $label as the final argument. Apart from that flag word, values are passed through
 * unchanged.
 */
package app.catalog.prefetch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.Stream;

import stream.badge.BadgePlacement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StreamItemLambda implements Function2 {
    public final Stream $stream;
    public final boolean $selected;
    public final boolean $focused;
    public final BadgePlacement $resumedStreamHighlightContainer;
    public final boolean $resumedStreamHighlight;
    public final Function0 $onClick;
    public final FocusRequester $title;
    public final Function1 $tag;
    public final Function0 $onLongPress;
    public final boolean $hasAnyParsedStreamAttributes;
    public final String $focusedStreamKey;
    /**
     * Supplied as $changedFlags in the constructor and used only to build the flag word passed to
     * streamItem.
     */
    public final int $layoutMode;
    public final int $label;

    /**
     * Parameter names do not match the fields they fill: $sticker goes to $focused, $false to
     * $onClick, $onLongPress to $title, and $resolvedShape to $onLongPress. Assignment is purely
     * positional, and invoke relies on the field order.
     */
    public StreamItemLambda(Stream $stream, boolean $selected, boolean $sticker, BadgePlacement $arrangement, boolean $hasLayoutTransition, Function0 $false, FocusRequester $onLongPress, Function1 $overrideStyle, Function0 $resolvedShape, boolean $overrideBackgroundColor, String $resolvedBackgroundColor, int $changedFlags, int i) {
        this.$stream = $stream;
        this.$selected = $selected;
        this.$focused = $sticker;
        this.$resumedStreamHighlightContainer = $arrangement;
        this.$resumedStreamHighlight = $hasLayoutTransition;
        this.$onClick = $false;
        this.$title = $onLongPress;
        this.$tag = $overrideStyle;
        this.$onLongPress = $resolvedShape;
        this.$hasAnyParsedStreamAttributes = $overrideBackgroundColor;
        this.$focusedStreamKey = $resolvedBackgroundColor;
        this.$layoutMode = $changedFlags;
        this.$label = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // Setting the low bit of $layoutMode before g1.h_2.J means 6 becomes 7 and 7 stays 7. The
        // incoming changed argument is not used, and $label goes last unchanged.
        PartyHost.streamItem(this.$stream, this.$selected, this.$focused, this.$resumedStreamHighlightContainer, this.$resumedStreamHighlight, this.$onClick, this.$title, this.$tag, this.$onLongPress, this.$hasAnyParsedStreamAttributes, this.$focusedStreamKey, currentComposer, g1.h_2.J(this.$layoutMode | 1), this.$label);
        return Unit.INSTANCE;
    }
}
