// Only a frame for kinds 1 and 2 of app.settings.ScreenActionLambda (ScreenActionLambda.java) moved aside unchanged:
// kind 1 renders app.ui2.CatalogKeyResolver.render (the built object has no render) and kind 2 app.library.LibraryListScreen
// (in no file); the class and switch lines around them are only a frame.
package app.settings;

import com.sysalin.tv.domain.model.Collection;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.library.LibraryListScreen;
import app.ui2.CatalogKeyResolver;
import app.ui2.PosterCardStyle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Draws the screen for a ScreenActionLambda according to its kind. Every input is read from the
 * lambda's fields, and Unit.INSTANCE is returned after the render call.
 */
final class ScreenActionLambdaPending {
    static Object invokePending(ScreenActionLambda self, Object obj, Object obj2) {
        // Kind 1 goes to CatalogKeyResolver.render. Every other kind, not only 2, falls to the
        // default branch and LibraryListScreen.render.
        switch (self.kind) {
            case 1: {
                // The fields change meaning with the kind: source is a Collection here and a List
                // below, and state, option, handler, extra and action swap roles the same way. A
                // kind that does not match its fields throws ClassCastException.
                Collection collection = (Collection) self.source;
                Function2 function2 = (Function2) self.handler;
                Modifier modifier = (Modifier) self.extra;
                f0.i0_2 lazyListState = (f0.i0_2) self.state;
                PosterCardStyle posterCardStyle = (PosterCardStyle) self.option;
                Function2 function22 = (Function2) self.action;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // obj2 is only cast to Integer and unboxed, which throws on any other type or on
                // null. The changed value passed on comes from g1.h_2.J called with 1 here and
                // with 385 in the default branch.
                int changed2 = g1.h_2.J(1);
                CatalogKeyResolver.render(collection, function2, modifier, lazyListState, posterCardStyle, self.flags, self.onChange, function22, self.focusRequester, composer2, changed2);
                return Unit.INSTANCE;
            }
            default: {
                List list = (List) self.source;
                PosterCardStyle posterCardStyle2 = (PosterCardStyle) self.state;
                String str = (String) self.option;
                Function0 function02 = (Function0) self.action;
                Function1 function15 = (Function1) self.handler;
                Function1 function16 = (Function1) self.extra;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed3 = g1.h_2.J(385);
                LibraryListScreen.render(list, posterCardStyle2, self.focusRequester, str, self.flags, function02, self.onChange, function15, function16, composer3, changed3);
                return Unit.INSTANCE;
            }
        }
    }
}
