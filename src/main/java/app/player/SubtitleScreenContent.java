/*
 * Captures the eighteen inputs of ComposeScreenHelpers.SubtitlePanel and forwards them, with the
 * supplied Composer, each time it is invoked. The second invoke argument is unboxed and dropped,
 * and the callee's last argument is always g1.h_2.J(1).
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.sysalin.tv.data.local.SubtitleStyleSettings;
import com.sysalin.tv.domain.model.Subtitle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubtitleScreenContent implements Function2 {
    public final boolean $isVisible;
    public final List $subtitleList;
    /**
     * $selectedIndex and $selectedIndex2 are both ints, and $subtitleList and $subtitleList2 are
     * both Lists, so only their positions keep them apart in the call.
     */
    public final int $selectedIndex;
    public final List $options;
    public final Subtitle $selectedSubtitle;
    public final SubtitleStyleSettings $userSettings;
    public final boolean $showDetails;
    public final int $selectedIndex2;
    public final List $subtitleList2;
    public final boolean $isVisible2;
    public final boolean $isVisible3;
    public final boolean $isEnabled;
    public final Function1 $onSubtitleSelected;
    public final Function1 $onEvent;
    public final Function0 $onDismiss;
    public final Function1 $onOptionChanged;
    public final Function0 $onBack;
    public final Modifier $modifier;

    /**
     * Many neighbouring parameters share a type: three Lists, two ints, five booleans, three
     * Function1 and two Function0. A swapped argument still compiles, so this order, the field
     * order and the SubtitlePanel call must stay aligned. The playbackOptions parameter is stored
     * as $userSettings.
     */
    public SubtitleScreenContent(boolean z, List list, int i, List list2, Subtitle subtitle, SubtitleStyleSettings playbackOptions, boolean z2, int i3, List list3, boolean z3, boolean z4, boolean z5, Function1 onSubtitleSelected, Function1 onEvent, Function0 onDismiss, Function1 onOptionChanged, Function0 onBack, Modifier modifier, int flags) {
        this.$isVisible = z;
        this.$subtitleList = list;
        this.$selectedIndex = i;
        this.$options = list2;
        this.$selectedSubtitle = subtitle;
        this.$userSettings = playbackOptions;
        this.$showDetails = z2;
        this.$selectedIndex2 = i3;
        this.$subtitleList2 = list3;
        this.$isVisible2 = z3;
        this.$isVisible3 = z4;
        this.$isEnabled = z5;
        this.$onSubtitleSelected = onSubtitleSelected;
        this.$onEvent = onEvent;
        this.$onDismiss = onDismiss;
        this.$onOptionChanged = onOptionChanged;
        this.$onBack = onBack;
        this.$modifier = modifier;
    }

    /**
     * Both arguments are cast without checks, so a non-Composer first argument or a non-Number
     * second argument throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Values go to SubtitlePanel in field order; for example, $selectedIndex2 (the
        // constructor's i3) is the eighth argument, right after $showDetails.
        ComposeScreenHelpers.SubtitlePanel(this.$isVisible, this.$subtitleList, this.$selectedIndex, this.$options, this.$selectedSubtitle, this.$userSettings, this.$showDetails, this.$selectedIndex2, this.$subtitleList2, this.$isVisible2, this.$isVisible3, this.$isEnabled, this.$onSubtitleSelected, this.$onEvent, this.$onDismiss, this.$onOptionChanged, this.$onBack, this.$modifier, composer, g1.h_2.J(1));
        return Unit.INSTANCE;
    }
}
