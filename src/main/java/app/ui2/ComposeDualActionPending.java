// Only a frame for kind 0 of app.ui2.ComposeDualAction (ComposeDualAction.java) moved aside unchanged: it calls
// CatalogKeyResolver.resolveDualKeys, which no file of the tree holds; the class and method lines around it are only
// a frame.
package app.ui2;

import kotlin.Unit;

final class ComposeDualActionPending {
    static Object invokePending(ComposeDualAction self, androidx.compose.runtime.Composer c) {
        switch (self.kind) {
            case 0: {
                int changed = g1.h_2.updateChangedFlags(self.changedBits | 1);
                CatalogKeyResolver.resolveDualKeys(self.onDismiss, self.onConfirm, c, changed);
                return Unit.INSTANCE;
            }
        }
        return null;
    }
}
