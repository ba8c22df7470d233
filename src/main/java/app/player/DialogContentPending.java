// Only a frame for kind 0 of app.player.DialogContent (DialogContent.java) moved aside unchanged: it calls
// ComposeScreenHelpers.ItemList, a composable no file of the tree holds; the class and method lines around it are
// only a frame.
package app.player;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class DialogContentPending {
    static Object invokePending(DialogContent self, g1.n_2 composer) {
                ComposeScreenHelpers.ItemList((List) self.filtered, self.conditionalTint, (f0.i0_2) self.lazyItems, (Map) self.desiredFocusIndex, self.label, self.dirty, self.onCancel, self.onBack, (Function1) self.computedState, (Function1) self.onDismiss, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
    }
}
