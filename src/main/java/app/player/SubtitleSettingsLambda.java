/*
 * Draws one row of the subtitle style settings, chosen by index: 0 an HDR brightness stepper, 1 a
 * text color picker, 2 a column with the outline toggle and outline color picker, 3 a bold toggle,
 * 4 a vertical offset stepper, 5 an opacity stepper, and any other index a font size stepper.
 * Every branch reads current values from the captured SubtitleStyleSettings, builds its click
 * callbacks around onChange or onSelect, and hands them, with onReset, focus requesters from
 * states and fixed string keys, to ComposeScreenHelpers. Each callback is taken from
 * composerImpl.R() and only rebuilt and passed to o0 when a check on its inputs is true or R()
 * returned g1.m_2.a. A branch draws only when U returns true; otherwise it calls X().
 */
package app.player;

import java.util.List;
import java.util.Map;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.sync2.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import app.graphics.StringHelpers;
import logging2.Dimens;
import settings.SettingsActionLambda;

public final class SubtitleSettingsLambda implements Function2 {
    /**
     * Picks the branch in invoke; a value outside 0 to 5, including a negative one, falls to the
     * font size row.
     */
    public final int index;
    /**
     * Source of every displayed value; every callback check includes it except those in the text
     * color and opacity branches.
     */
    public final com.sysalin.tv.data.local.SubtitleStyleSettings settings;
    /**
     * Passed unchanged to every row helper and never wrapped in a callback here.
     */
    public final Function0 onReset;
    /**
     * Focus requesters looked up by the same string keys the rows receive; Map.get yields null for
     * an absent key, and both color pickers receive the whole map.
     */
    public final Map states;
    /**
     * Wrapped by the stepper callbacks (brightness, offset, opacity, size) and passed as-is to the
     * toggle and color rows.
     */
    public final Function1 onChange;
    /**
     * Wrapped by the toggle and color callbacks and passed as-is to the stepper rows.
     */
    public final Function1 onSelect;

    /**
     * Takes onReset before onChange; the other constructor takes onChange, onReset and states in
     * that order. The types differ, so the two cannot be swapped silently, and both fill the same
     * fields.
     */
    public SubtitleSettingsLambda(com.sysalin.tv.data.local.SubtitleStyleSettings settings, Function0 onReset, Map states, Function1 onChange, Function1 onSelect, int index) {
        this.index = index;
        this.settings = settings;
        this.onReset = onReset;
        this.states = states;
        this.onChange = onChange;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = this.index;
        Function1 onSelect = this.onSelect;
        Function1 onChange = this.onChange;
        Map states = this.states;
        g1.d_2 empty = g1.m_2.a;
        com.sysalin.tv.data.local.SubtitleStyleSettings playbackOptions = this.settings;
        switch (index) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                // The test (intValue & 3) != 2, used in every branch, is false only when bit 1 is
                // set and bit 0 clear: 2 or 6 give false, while 0 or 3 give true.
                if (composerImpl.U(intValue & 1, (intValue & 3) != 2)) {
                    String label = StringHelpers.withSuffix(playbackOptions.hdrBrightness, "%");
                    boolean changedDecrease = composerImpl.f(onChange) | composerImpl.f(playbackOptions);
                    Object decrease = composerImpl.R();
                    if (changedDecrease || decrease == empty) {
                        // Decrease and increase differ only in the last PlayerAdjustAction
                        // argument, 0 and 1 here; the other branches use 2 for the outline toggle,
                        // 3 and 4 for offset, 5 and 6 for size and 7 for bold, so no two buttons
                        // share a code.
                        decrease = new PlayerAdjustAction(onChange, playbackOptions, 0);
                        composerImpl.o0(decrease);
                    }
                    Function0 onDecrease = (Function0) decrease;
                    boolean changedIncrease = composerImpl.f(onChange) | composerImpl.f(playbackOptions);
                    Object increase = composerImpl.R();
                    if (changedIncrease || increase == empty) {
                        increase = new PlayerAdjustAction(onChange, playbackOptions, 1);
                        composerImpl.o0(increase);
                    }
                    Function0 onIncrease = (Function0) increase;
                    // These keys match the tag strings given to stepperRow; a requester stored
                    // under any other key comes back null here.
                    FocusRequester focusRequester = (FocusRequester) states.get("hdr_brightness_decrease");
                    FocusRequester focusRequester2 = (FocusRequester) states.get("hdr_brightness_increase");
                    // Only the label, the two callbacks, the two requesters and their tags vary
                    // between the four stepper rows; 0.0f and the last int are the same in all of
                    // them.
                    ComposeScreenHelpers.stepperRow(label, onDecrease, onIncrease, 0.0f, this.onReset, focusRequester, focusRequester2, "hdr_brightness_decrease", "hdr_brightness_increase", onSelect, composer, 113246208);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(intValue & 1, (intValue & 3) != 2)) {
                    // extendedPalette here, whereas the outline color row uses basePalette.
                    List palette = ColorPalettes.extendedPalette;
                    int textColor = playbackOptions.textColor;
                    // This check covers only onSelect; the settings object is not among the
                    // callback's inputs.
                    boolean changed = composerImpl.f(onSelect);
                    Object select = composerImpl.R();
                    if (changed || select == empty) {
                        select = new CallbackAdapter2(4, onSelect);
                        composerImpl.o0(select);
                    }
                    Function1 onColorSelected = (Function1) select;
                    // The third argument is the literal false here, whereas the outline color row
                    // passes outlineEnabled.
                    ComposeScreenHelpers.colorPickerRow(palette, textColor, false, this.onReset, this.states, "text_color", this.onChange, onColorSelected, composer, 196614, 4);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(intValue & 1, (intValue & 3) != 2)) {
                    Arrangement.Vertical topArrangement = d0.i_2.a;
                    d0.a0 columnPolicy = d0.y_2.a(d0.i_2.g(Dimens.values.rowSpacing), w1.b_2.m, composer, 0);
                    int keyHash = Long.hashCode(composerImpl.T);
                    CompositionLocalMap localMap = composerImpl.l();
                    Modifier modifier = w1.a_2.c(composer, w1.n_2.b);
                    w2.j_2.b.getClass();
                    w2.h_2 nodeFactory = w2.i_2.b;
                    // Emits the column layout node, creating it on first composition
                    composerImpl.h0();
                    // S decides between k(nodeFactory) and r0(); the F and y calls below run in
                    // both cases.
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory);
                    } else {
                        composerImpl.r0();
                    }
                    // These writes come after the k or r0 choice and before either row is emitted.
                    g1.h_2.F(composer, columnPolicy, w2.i_2.f);
                    g1.h_2.F(composer, localMap, w2.i_2.e);
                    g1.h_2.F(composer, keyHash, w2.i_2.g);
                    g1.h_2.y(composer, w2.i_2.h);
                    g1.h_2.F(composer, modifier, w2.i_2.d);
                    // The label follows outlineEnabled, and each choice calls
                    // stringResourceInGroup with its own number, so only the chosen resource is
                    // read.
                    String label = playbackOptions.outlineEnabled ? ComposeHelpers.stringResourceInGroup(composerImpl, 1579777853, com.sysalin.tv.R.string.subtitle_style_on, composer, false) : ComposeHelpers.stringResourceInGroup(composerImpl, 1579779390, com.sysalin.tv.R.string.subtitle_style_off, composer, false);
                    boolean outlineEnabled = playbackOptions.outlineEnabled;
                    Map stateMap = this.states;
                    FocusRequester focusRequester = (FocusRequester) stateMap.get("outline_toggle");
                    // The toggle wraps onSelect with PlayerAdjustAction code 2, while onChange
                    // goes into toggleRow unwrapped.
                    boolean changedToggle = composerImpl.f(onSelect) | composerImpl.f(playbackOptions);
                    Object toggle = composerImpl.R();
                    if (changedToggle || toggle == empty) {
                        toggle = new PlayerAdjustAction(onSelect, playbackOptions, 2);
                        composerImpl.o0(toggle);
                    }
                    Function0 onToggle = (Function0) toggle;
                    Function0 resetCallback = this.onReset;
                    Function1 changeCallback = this.onChange;
                    ComposeScreenHelpers.toggleRow(label, outlineEnabled, resetCallback, focusRequester, "outline_toggle", changeCallback, onToggle, composer, 24576);
                    List palette = ColorPalettes.basePalette;
                    int outlineColor = playbackOptions.outlineColor;
                    // Unlike the text color row, this third argument is outlineEnabled, the same
                    // flag the toggle shows.
                    boolean colorEnabled = playbackOptions.outlineEnabled;
                    // The color callback is a SettingsActionLambda with code 15 rather than a
                    // CallbackAdapter2, and its check covers the settings as well as onSelect.
                    boolean changedColor = composerImpl.f(playbackOptions) | composerImpl.f(onSelect);
                    Object select = composerImpl.R();
                    if (changedColor || select == empty) {
                        select = new SettingsActionLambda(playbackOptions, onSelect, 15);
                        composerImpl.o0(select);
                    }
                    // Shares onReset, the states map and onChange with the toggle row above.
                    ComposeScreenHelpers.colorPickerRow(palette, outlineColor, colorEnabled, resetCallback, stateMap, "outline_color", changeCallback, (Function1) select, composer, 196614, 0);
                    // Both rows are emitted after h0() and before this p(true), the only call of
                    // its kind in this branch.
                    composerImpl.p(true);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(intValue & 1, (intValue & 3) != 2)) {
                    // Same on/off resources as the outline toggle, each read under its own number.
                    String label = playbackOptions.bold ? ComposeHelpers.stringResourceInGroup(composerImpl, 1652614998, com.sysalin.tv.R.string.subtitle_style_on, composer, false) : ComposeHelpers.stringResourceInGroup(composerImpl, 1652616535, com.sysalin.tv.R.string.subtitle_style_off, composer, false);
                    boolean bold = playbackOptions.bold;
                    FocusRequester focusRequester = (FocusRequester) states.get("bold");
                    boolean changed = composerImpl.f(onSelect) | composerImpl.f(playbackOptions);
                    Object toggle = composerImpl.R();
                    if (changed || toggle == empty) {
                        toggle = new PlayerAdjustAction(onSelect, playbackOptions, 7);
                        composerImpl.o0(toggle);
                    }
                    Function0 onToggle = (Function0) toggle;
                    // "bold" serves both as the requester lookup key and as the tag passed to
                    // toggleRow.
                    ComposeScreenHelpers.toggleRow(label, bold, this.onReset, focusRequester, "bold", this.onChange, onToggle, composer, 24576);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(intValue & 1, (intValue & 3) != 2)) {
                    // The offset is shown as a bare number through String.valueOf, while the other
                    // steppers add a "%" suffix.
                    String valueOf = String.valueOf(playbackOptions.verticalOffset);
                    boolean changedDecrease = composerImpl.f(onChange) | composerImpl.f(playbackOptions);
                    Object decrease = composerImpl.R();
                    if (changedDecrease || decrease == empty) {
                        decrease = new PlayerAdjustAction(onChange, playbackOptions, 3);
                        composerImpl.o0(decrease);
                    }
                    Function0 onDecrease = (Function0) decrease;
                    boolean changedIncrease = composerImpl.f(onChange) | composerImpl.f(playbackOptions);
                    Object increase = composerImpl.R();
                    if (changedIncrease || increase == empty) {
                        increase = new PlayerAdjustAction(onChange, playbackOptions, 4);
                        composerImpl.o0(increase);
                    }
                    Function0 onIncrease = (Function0) increase;
                    FocusRequester focusRequester = (FocusRequester) states.get("offset_decrease");
                    FocusRequester focusRequester2 = (FocusRequester) states.get("offset_increase");
                    ComposeScreenHelpers.stepperRow(valueOf, onDecrease, onIncrease, 0.0f, this.onReset, focusRequester, focusRequester2, "offset_decrease", "offset_increase", onSelect, composer, 113246208);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(intValue & 1, (intValue & 3) != 2)) {
                    // The text color int is converted by d2.i0_2.c to a long, and that long, not
                    // the settings object, becomes an input of both callbacks.
                    long color = d2.i0_2.c(playbackOptions.textColor);
                    // Alpha of the text color as a whole percentage
                    int coerceIn = RangesKt.coerceIn(MathKt.roundToInt(d2.z_2.c(color) * 100.0f), 0, 100);
                    // Worked percentages: if d2.z_2.c returns 0.754, 75.4 rounds to 75; 1.2 gives
                    // 120, which is clamped to 100; -0.1 gives -10, which becomes 0; NaN makes
                    // roundToInt throw IllegalArgumentException.
                    String label = StringHelpers.withSuffix(coerceIn, "%");
                    // The checks cover the percentage, onChange and the color, so the settings
                    // object never reaches these callbacks directly.
                    boolean changedPercent = composerImpl.d(coerceIn);
                    Function1 changeCallback = this.onChange;
                    boolean changedDecrease = changedPercent | composerImpl.f(changeCallback) | composerImpl.e(color);
                    Object decrease = composerImpl.R();
                    if (changedDecrease || decrease == empty) {
                        // VolumeAdjustLambda codes 0 and 1 tell decrease from increase; both carry
                        // the same percentage and color.
                        VolumeAdjustLambda lambda = new VolumeAdjustLambda(coerceIn, changeCallback, color, 0);
                        composerImpl.o0(lambda);
                        decrease = lambda;
                    }
                    Function0 onDecrease = (Function0) decrease;
                    boolean changedIncrease = composerImpl.d(coerceIn) | composerImpl.f(changeCallback) | composerImpl.e(color);
                    Object increase = composerImpl.R();
                    if (changedIncrease || increase == empty) {
                        VolumeAdjustLambda lambda = new VolumeAdjustLambda(coerceIn, changeCallback, color, 1);
                        composerImpl.o0(lambda);
                        increase = lambda;
                    }
                    Function0 onIncrease = (Function0) increase;
                    FocusRequester focusRequester = (FocusRequester) states.get("opacity_decrease");
                    FocusRequester focusRequester2 = (FocusRequester) states.get("opacity_increase");
                    ComposeScreenHelpers.stepperRow(label, onDecrease, onIncrease, 0.0f, this.onReset, focusRequester, focusRequester2, "opacity_decrease", "opacity_increase", onSelect, composer, 113246208);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            // Reached for index 6 and for any other value outside 0 to 5.
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(intValue & 1, (intValue & 3) != 2)) {
                    String label = StringHelpers.withSuffix(playbackOptions.size, "%");
                    boolean changedDecrease = composerImpl.f(onChange) | composerImpl.f(playbackOptions);
                    Object decrease = composerImpl.R();
                    if (changedDecrease || decrease == empty) {
                        decrease = new PlayerAdjustAction(onChange, playbackOptions, 5);
                        composerImpl.o0(decrease);
                    }
                    Function0 onDecrease = (Function0) decrease;
                    boolean changedIncrease = composerImpl.f(onChange) | composerImpl.f(playbackOptions);
                    Object increase = composerImpl.R();
                    if (changedIncrease || increase == empty) {
                        increase = new PlayerAdjustAction(onChange, playbackOptions, 6);
                        composerImpl.o0(increase);
                    }
                    Function0 onIncrease = (Function0) increase;
                    FocusRequester focusRequester = (FocusRequester) states.get("font_size_decrease");
                    FocusRequester focusRequester2 = (FocusRequester) states.get("font_size_increase");
                    ComposeScreenHelpers.stepperRow(label, onDecrease, onIncrease, 0.0f, this.onReset, focusRequester, focusRequester2, "font_size_decrease", "font_size_increase", onSelect, composer, 113246208);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Fills the same fields as the first constructor and differs only in the order it takes
     * onChange, onReset and states.
     */
    public SubtitleSettingsLambda(com.sysalin.tv.data.local.SubtitleStyleSettings settings, Function1 onChange, Function0 onReset, Map states, Function1 onSelect, int index) {
        this.index = index;
        this.settings = settings;
        this.onChange = onChange;
        this.onReset = onReset;
        this.states = states;
        this.onSelect = onSelect;
    }
}
