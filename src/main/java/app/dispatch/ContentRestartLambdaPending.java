// Only a frame for kind 0 of app.dispatch.ContentRestartLambda (ContentRestartLambda.java) moved aside unchanged: it
// calls ProfileScreens.ProfileTile, which no file of src or stubs holds; the class and method lines around it are only
// a frame.
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class ContentRestartLambdaPending {
    static Object invokePending(ContentRestartLambda self, Object obj) {
        switch (self.kind) {
            case 0:
                ProfileScreens.ProfileTile(self.enabled, self.selected, self.visible, (Function1) self.content, self.onDismiss, self.onAccountRole, self.focusRequester, (FocusRequester) self.detail, self.modifier, (Composer) obj, g1.h_2.J(14155777));
                break;
        }
        return Unit.INSTANCE;
    }
}
