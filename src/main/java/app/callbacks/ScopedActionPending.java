// Only a frame for kind 1 of app.callbacks.ScopedAction (ScopedAction.java) moved aside unchanged: it calls
// app.settings.ComposeHelpers.ShimmerTextFrame(modifier, flag, count), which no file of the build holds (the nearest,
// SkeletonRowsList(modifier, highlighted, rowCount), is itself in the left-out ComposeHelpersPending.kt); the class and
// method lines around it are only a frame.
package app.callbacks;

import androidx.compose.runtime.Composer;
import app.settings.ComposeHelpers;

import runtime.ComposerKt;

import ui.Modifier2;

import kotlin.Unit;

final class ScopedActionPending {
    static Object invokePending(ScopedAction self, Object obj, Object obj2) {
                Modifier2 modifier2 = (Modifier2) self.target;
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // In this branch the flags come from secondInt, because firstInt is passed to
                // ShimmerTextFrame as a plain argument.
                int iJ2 = ComposerKt.updateChangedFlags(self.secondInt | 1);
                ComposeHelpers.ShimmerTextFrame(modifier2, self.flag, self.firstInt, composer2, iJ2);
                return Unit.INSTANCE;
    }
}
