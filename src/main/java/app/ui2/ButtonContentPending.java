// Only a frame for the other kinds of app.ui2.ButtonContent (ButtonContent.java) moved aside unchanged: they call
// AddonScreenKt.FieldBar, which no file of the tree holds; the class and method lines around it are only a frame.
package app.ui2;

import app.catalog.AddonScreenKt;

import runtime.Composer;
import runtime.ComposerKt;

final class ButtonContentPending {
    static void invokePending(ButtonContent self, Composer composer) {
        AddonScreenKt.FieldBar(self.label, self.onClick, self.modifier, composer,
                ComposerKt.updateChangedFlags(1));
    }
}
