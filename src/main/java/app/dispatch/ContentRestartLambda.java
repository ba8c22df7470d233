/*
 * Holds a set of captured arguments and, when called with a Composer, passes them back into a
 * composable call so it runs again with the same values. The kind field, fixed by whichever
 * constructor ran, picks the target. The kind 1 constructor feeds AuthScreen.AuthContent, with
 * content cast to AccountUiState and detail cast to Function2. Kind 0 throws NotImplementedError
 * when invoked. All fields are final and set once, so each instance replays the same arguments on
 * every call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.sync4.AuthScreen;
import app.sync4.AccountUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Re-invokes a profile tile or the auth content with the arguments it captured.
public final class ContentRestartLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    /**
     * Typed Object because the type depends on kind. It is a Function1 for kind 0 and an
     * AccountUiState for kind 1; detail is likewise FocusRequester or Function2.
     */
    public final Object content;
    public final boolean enabled;
    public final boolean selected;
    public final boolean visible;
    public final Object detail;
    public final Function0 onDismiss;
    public final Function0 onAccountRole;
    public final FocusRequester focusRequester;

    public ContentRestartLambda(Modifier modifier, AccountUiState content, boolean enabled, boolean selected, boolean visible, Function2 detail, Function0 onDismiss, Function0 onAccountRole, FocusRequester focusRequester, int unused) {
        this.kind = 1;
        this.modifier = modifier;
        this.content = content;
        this.enabled = enabled;
        this.selected = selected;
        this.visible = visible;
        this.detail = detail;
        this.onDismiss = onDismiss;
        this.onAccountRole = onAccountRole;
        this.focusRequester = focusRequester;
    }

    /**
     * Sets kind 0, so invoke on an instance built here always throws NotImplementedError instead
     * of composing anything.
     */
    public ContentRestartLambda(boolean enabled, boolean selected, boolean visible, Function1 content, Function0 onDismiss, Function0 onAccountRole, FocusRequester focusRequester, FocusRequester detail, Modifier modifier, int unused) {
        this.kind = 0;
        this.enabled = enabled;
        this.selected = selected;
        this.visible = visible;
        this.content = content;
        this.onDismiss = onDismiss;
        this.onAccountRole = onAccountRole;
        this.focusRequester = focusRequester;
        this.detail = detail;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            // Kind 0 stands in left-out ContentRestartLambdaPending.java: ProfileScreens (ProfileTile) is in no file of
            // the build.
            case 0:
                throw new kotlin.NotImplementedError("ContentRestartLambda kind 0: see ContentRestartLambdaPending.java");
            default:
                // Any kind other than 0 reaches this branch, but only kind 1 is set by a
                // constructor. The casts succeed because that constructor stored an AccountUiState
                // in content and a Function2 in detail.
                AuthScreen.AuthContent(this.modifier, (AccountUiState) this.content, this.enabled, this.selected, this.visible, (Function2) this.detail, this.onDismiss, this.onAccountRole, this.focusRequester, (Composer) obj, g1.h_2.J(100663297));
                break;
        }
        // Unit.INSTANCE is the result Kotlin expects from a Function2 that returns Unit; kind 0
        // never gets here because it throws first.
        return Unit.INSTANCE;
    }
}
