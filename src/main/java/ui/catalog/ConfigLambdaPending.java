// Only a frame for variant 0 of ui.catalog.ConfigLambda (ConfigLambda.java) moved aside unchanged: it calls
// app.privavia.AppUtilKt.renderBackdropHeader, which no file of the tree holds; the class and method lines around it
// are only a frame.
package ui.catalog;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;
import app.privavia.AppUtilKt;
import app.metadata.TmdbEntityBrowseData;

final class ConfigLambdaPending {
    static Object invokePending(ConfigLambda self, Object obj, Object obj2) {
        switch (self.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                Set set = (Set) self.items;
                Set set2 = (Set) self.extra;
                // The caller's obj2 is unboxed but not used. A fixed argument is passed instead.
                int changed = g1.h_2.J(1);
                AppUtilKt.renderBackdropHeader((TmdbEntityBrowseData) self.subject, self.label, set, set2, self.value, (Function3) self.action, self.onSelect, (Function2) self.callback, composer, changed);
                return Unit.INSTANCE;
        }
        return null;
    }
}
