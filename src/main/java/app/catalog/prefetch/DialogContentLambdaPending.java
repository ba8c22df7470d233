// Only a frame for kind 0 of app.catalog.prefetch.DialogContentLambda (DialogContentLambda.java) moved aside
// unchanged: it calls PartyHost.dialogContent, which no file of the tree holds; the class and method lines around it
// are only a frame.
package app.catalog.prefetch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;

final class DialogContentLambdaPending {
    static Object invokePending(DialogContentLambda self, Object p1, Object p2) {
        switch (self.kind) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    // Arguments follow the order the callee expects, not the field names. For
                    // example, $seventh goes third and $third goes sixth.
                    PartyHost.dialogContent((String) self.$first, (String) self.$second, self.$seventh,
                            (Integer) self.$sixth, (Integer) self.$eighth, (String) self.$third, (Integer) self.$ninth,
                            (String) self.$fourth, (String) self.$fifth, (Modifier) self.$tenth, composer,
                            g1.h_2.J(1));
                    return Unit.INSTANCE;
                }
        }
        return null;
    }
}
