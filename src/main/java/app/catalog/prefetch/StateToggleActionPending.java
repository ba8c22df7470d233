// Only a frame for kind 1 of app.catalog.prefetch.StateToggleAction (StateToggleAction.java) moved aside unchanged: it
// calls app.ui.detail.HomeScreenComposables.setFlag, which no file of the tree holds; the class and method lines around
// it are only a frame.
package app.catalog.prefetch;

import app.ui.detail.HomeScreenComposables;

import kotlin.Unit;

final class StateToggleActionPending {
    static Object invokePending(StateToggleAction self) {
        switch (self.kind) {
            case 1:
                if (self.$onlyIfVisible) {
                    HomeScreenComposables.setFlag(self.$showDialog$delegate, true);
                } else {
                    self.$onClick.invoke();
                }
                return Unit.INSTANCE;
        }
        return null;
    }
}
