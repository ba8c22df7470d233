// Only a frame for the last kind of app.home.DualInvokeAction (DualInvokeAction.java) moved aside unchanged: it reads
// app.ui.detail.PeopleTabItem.tab, and no file of the tree holds PeopleTabItem; the class and method lines around it
// are only a frame.
package app.home;

import app.ui.detail.PeopleTabItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class DualInvokeActionPending {
    static Object invokePending(DualInvokeAction self) {
        switch (self.kind) {
            default:
                ((Function1) self.primary).invoke(((PeopleTabItem) self.secondary).tab);
                return Unit.INSTANCE;
        }
    }
}
