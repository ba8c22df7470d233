/*
 * Renders the player overlay as a two-argument composable function. All of its inputs are captured
 * as fields in the constructor. On each composing pass, invoke reads the current title, subtitle,
 * font and selected index from their states. It then builds or reuses seven handlers: reset,
 * update, language, subtitle, primary select, secondary select and close. Each handler is guarded
 * by a change check over the states and values it is built from. Everything is handed to
 * ComposeScreenHelpers.overlayContent in a single call. Fields that no handler uses, such as
 * visible, colors and labels, go straight to that call without any check.
 */
package app.player;

import com.sysalin.tv.data.local.SubtitleStyleSettings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.sync.BranchingLambda;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

public final class PlayerOverlayComposable implements Function2 {
    /**
     * The MutableState fields are never read at construction. They are read inside invoke or
     * handed to the handler objects, so those objects see later updates to the same states.
     */
    public final f0.i0_2 colors;
    public final MutableState offsetState;
    public final Map labels;
    public final String language;
    public final boolean autoplay;
    public final Function1 onPrimary;
    public final MutableState widthState;
    public final MutableState heightState;
    public final MutableState fontState;
    public final boolean showLabels;
    public final List rows;
    public final MutableState speedState;
    public final MutableState volumeState;
    public final MutableState subtitleState;
    public final MutableState selectedState;
    public final SubtitleStyleSettings preferences;
    public final List tracks;
    public final MutableState marginState;
    public final MutableState titleState;
    public final MutableState sizeState;
    public final Function0 onClose;
    public final boolean visible;
    public final Function1 onSecondary;
    public final MutableState durationState;
    public final MutableState opacityState;
    public final MutableState alignState;
    public final MutableState colorState;
    public final MutableState delayState;
    public final Map settings;

    public PlayerOverlayComposable(List tracks, boolean visible, f0.i0_2 colors, Map labels, MutableState titleState, MutableState subtitleState, MutableState sizeState, MutableState fontState, MutableState colorState, MutableState opacityState, MutableState offsetState, MutableState marginState, List rows, MutableState widthState, MutableState heightState, MutableState alignState, boolean showLabels, MutableState speedState, MutableState volumeState, SubtitleStyleSettings preferences, boolean autoplay, Map settings, MutableState delayState, MutableState durationState, String language, Function1 onPrimary, Function1 onSecondary, Function0 onClose, MutableState selectedState) {
        this.tracks = tracks;
        this.visible = visible;
        this.colors = colors;
        this.labels = labels;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.sizeState = sizeState;
        this.fontState = fontState;
        this.colorState = colorState;
        this.opacityState = opacityState;
        this.offsetState = offsetState;
        this.marginState = marginState;
        this.rows = rows;
        this.widthState = widthState;
        this.heightState = heightState;
        this.alignState = alignState;
        this.showLabels = showLabels;
        this.speedState = speedState;
        this.volumeState = volumeState;
        this.preferences = preferences;
        this.autoplay = autoplay;
        this.settings = settings;
        this.delayState = delayState;
        this.durationState = durationState;
        this.language = language;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onClose = onClose;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // shouldCompose is false only when the low two bits of the second argument equal 2. For
        // example, 6 & 3 = 2 gives false, while 0, 1 and 3 give true. That flag and bit 0 go to U.
        // When U returns false the whole body is skipped and X is called instead.
        boolean shouldCompose = (intValue & 3) != 2;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (composerImpl.U(intValue & 1, shouldCompose)) {
            MutableState fontState = this.fontState;
            String font = (String) fontState.getValue();
            MutableState titleState = this.titleState;
            String title = (String) titleState.getValue();
            MutableState subtitleState = this.subtitleState;
            String subtitle = (String) subtitleState.getValue();
            // selectedState must hold a Number, or this cast fails. Its value is taken as an int.
            int selected = ((Number) this.selectedState.getValue()).intValue();
            // The bitwise | rather than || makes f run on every listed input on every pass, even
            // after an earlier input has already reported a change.
            boolean resetChanged = composerImpl.f(titleState) | composerImpl.f(subtitleState);
            Object resetAction = composerImpl.R();
            g1.d_2 emptyMarker = g1.m_2.a;
            // A new StateResetAction is built and passed to o0 only when a checked state changed
            // or R returned the empty marker. Otherwise the object returned by R is used as it is.
            // The six blocks below follow the same pattern.
            if (resetChanged || resetAction == emptyMarker) {
                resetAction = new StateResetAction(titleState, subtitleState, 0);
                composerImpl.o0(resetAction);
            }
            Function0 onReset = (Function0) resetAction;
            MutableState sizeState = this.sizeState;
            MutableState colorState = this.colorState;
            MutableState opacityState = this.opacityState;
            MutableState offsetState = this.offsetState;
            MutableState marginState = this.marginState;
            // The update handler checks six states: size, font, color, opacity, offset and margin.
            // A change in any one of them rebuilds the handler.
            boolean updateChanged = composerImpl.f(sizeState) | composerImpl.f(fontState) | composerImpl.f(colorState)
                    | composerImpl.f(opacityState) | composerImpl.f(offsetState) | composerImpl.f(marginState);
            Object updateAction = composerImpl.R();
            if (updateChanged || updateAction == emptyMarker) {
                updateAction = new StateUpdateAction(sizeState, fontState, colorState, opacityState, offsetState, marginState, 0);
                composerImpl.o0(updateAction);
            }
            Function1 onUpdate = (Function1) updateAction;
            List rows = this.rows;
            MutableState widthState = this.widthState;
            MutableState heightState = this.heightState;
            MutableState alignState = this.alignState;
            // This check covers the rows list and the width, height and align states, which are
            // exactly what LanguageFocusAction is built from. The language string is not checked
            // here.
            boolean languageChanged = composerImpl.f(rows) | composerImpl.f(widthState) | composerImpl.f(heightState)
                    | composerImpl.f(alignState);
            Object languageAction = composerImpl.R();
            if (languageChanged || languageAction == emptyMarker) {
                languageAction = new LanguageFocusAction(alignState, rows, widthState, heightState);
                composerImpl.o0(languageAction);
            }
            // The stored object is cast first to KFunction and then to Function0, so
            // LanguageFocusAction must implement both types.
            Function0 onLanguage = (Function0) ((KFunction) languageAction);
            boolean showLabels = this.showLabels;
            List tracks = this.tracks;
            MutableState speedState = this.speedState;
            MutableState volumeState = this.volumeState;
            SubtitleStyleSettings preferences = this.preferences;
            boolean autoplay = this.autoplay;
            Map settings = this.settings;
            MutableState delayState = this.delayState;
            MutableState durationState = this.durationState;
            String language = this.language;
            // g is called for the two booleans and f for the other thirteen inputs. These fifteen
            // inputs match the fifteen constructor arguments of SubtitleFocusAction one for one.
            boolean subtitleChanged = composerImpl.g(showLabels) | composerImpl.f(colorState) | composerImpl.f(sizeState)
                    | composerImpl.f(fontState) | composerImpl.f(tracks) | composerImpl.f(speedState)
                    | composerImpl.f(volumeState) | composerImpl.f(preferences) | composerImpl.g(autoplay)
                    | composerImpl.f(settings) | composerImpl.f(delayState) | composerImpl.f(offsetState)
                    | composerImpl.f(marginState) | composerImpl.f(durationState) | composerImpl.f(language);
            Object subtitleAction = composerImpl.R();
            if (subtitleChanged || subtitleAction == emptyMarker) {
                subtitleAction = new SubtitleFocusAction(showLabels, tracks, language, sizeState, fontState, speedState, colorState, volumeState, preferences, autoplay, settings, delayState, offsetState, marginState, durationState);
                composerImpl.o0(subtitleAction);
            }
            Function0 onSubtitle = (Function0) ((KFunction) subtitleAction);
            Function1 onPrimary = this.onPrimary;
            // The primary and secondary blocks check the same seven states plus their own
            // callback. The margin state is not among them.
            boolean primaryChanged = composerImpl.f(speedState) | composerImpl.f(sizeState) | composerImpl.f(fontState)
                    | composerImpl.f(colorState) | composerImpl.f(opacityState) | composerImpl.f(offsetState)
                    | composerImpl.f(onPrimary) | composerImpl.f(volumeState);
            Object primaryHandler = composerImpl.R();
            if (primaryChanged || primaryHandler == emptyMarker) {
                // Both select handlers use OptionSelectHandler with the same states. They differ
                // only in the callback and in the last argument, which is 0 here and 1 for the
                // secondary handler.
                primaryHandler = new OptionSelectHandler(onPrimary, speedState, sizeState, fontState, colorState, opacityState, offsetState, volumeState, 0);
                composerImpl.o0(primaryHandler);
            }
            Function2 onPrimarySelect = (Function2) primaryHandler;
            Function1 onSecondary = this.onSecondary;
            boolean secondaryChanged = composerImpl.f(speedState) | composerImpl.f(sizeState) | composerImpl.f(fontState)
                    | composerImpl.f(colorState) | composerImpl.f(opacityState) | composerImpl.f(offsetState)
                    | composerImpl.f(onSecondary) | composerImpl.f(volumeState);
            Object secondaryHandler = composerImpl.R();
            if (secondaryChanged || secondaryHandler == emptyMarker) {
                secondaryHandler = new OptionSelectHandler(onSecondary, speedState, sizeState, fontState, colorState, opacityState, offsetState, volumeState, 1);
                composerImpl.o0(secondaryHandler);
            }
            Function2 onSecondarySelect = (Function2) secondaryHandler;
            Function0 onClose = this.onClose;
            boolean closeChanged = composerImpl.f(opacityState) | composerImpl.f(offsetState) | composerImpl.f(speedState)
                    | composerImpl.f(volumeState) | composerImpl.f(onClose);
            Object closeHandler = composerImpl.R();
            if (closeChanged || closeHandler == emptyMarker) {
                // The close handler is a BranchingLambda built with last argument 2. It is later
                // used as a one-argument function.
                closeHandler = new BranchingLambda(onClose, opacityState, offsetState, speedState, volumeState, 2);
                composerImpl.o0(closeHandler);
            }
            Function1 onCloseHandler = (Function1) closeHandler;
            // tracks is passed here as well as being captured inside the subtitle handler. The
            // trailing 0 is passed unchanged.
            ComposeScreenHelpers.overlayContent(font, tracks, this.visible, this.colors, this.labels, title, subtitle, selected, onReset, onUpdate, onLanguage, onSubtitle, onPrimarySelect, onSecondarySelect, onCloseHandler, composer, 0);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
