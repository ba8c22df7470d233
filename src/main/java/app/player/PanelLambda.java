/*
 * Composable callback that captures a NextEpisodeState, two flags, three FocusRequesters, three
 * Function0 callbacks and a Modifier, and on each invocation renders
 * ChapterListFilter.NextEpisodePanel with them. Field names such as $color, $contentColor and
 * $textStyle don't describe what they hold; the declared types do. The fields are final, so
 * repeated invocations pass identical arguments.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PanelLambda implements Function2 {
    public final Modifier $color;
    public final FocusRequester $contentColor;
    public final boolean $enabled;
    public final boolean $focus;
    public final Function0 $modifier;
    public final FocusRequester $onClick;
    public final Function0 $onFocus;
    public final Function0 $onLongClick;
    public final NextEpisodeState $shape;
    public final FocusRequester $textStyle;

    /**
     * Each field takes the argument in the same position, so go by the declared types, e.g. $shape
     * holds the NextEpisodeState and $color the Modifier. The closing int is not stored.
     */
    public PanelLambda(NextEpisodeState nextEpisodeState, boolean z, boolean z3, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, Function0 function0, Function0 function02, Function0 function03, Modifier modifier, int i) {
        this.$shape = nextEpisodeState;
        this.$enabled = z;
        this.$focus = z3;
        this.$onClick = focusRequester;
        this.$contentColor = focusRequester2;
        this.$textStyle = focusRequester3;
        this.$onLongClick = function0;
        this.$onFocus = function02;
        this.$modifier = function03;
        this.$color = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Arguments follow the constructor order with the Modifier last. The packed int is always
        // built from the fixed value 3073, whatever the second invoke argument is.
        ChapterListFilter.NextEpisodePanel(
                this.$shape,
                this.$enabled,
                this.$focus,
                this.$onClick,
                this.$contentColor,
                this.$textStyle,
                this.$onLongClick,
                this.$onFocus,
                this.$modifier,
                this.$color,
                composer,
                g1.h_2.J(3073)
        );
        return Unit.INSTANCE;
    }
}
