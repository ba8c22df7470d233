// Only a frame for kind 0 of app.ui2.SetItemStateAction (SetItemStateAction.java) moved aside unchanged: it reads
// ContinueWatchingKt.progressBarAnimatable, which no file of the tree holds; the class and method lines around it
// are only a frame.
package app.ui2;

import kotlin.Unit;

final class SetItemStateActionPending {
    static Object invokePending(SetItemStateAction self) {
        switch (self.kind) {
            case 0:
                k0.f_2 progressBar = ContinueWatchingKt.progressBarAnimatable;
                self.state.setValue(self.item);
                return Unit.INSTANCE;
        }
        return null;
    }
}
