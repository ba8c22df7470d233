// Only a frame for id 3 (and larger ids) of app.player.ComposableDispatch (ComposableDispatch.java) moved aside
// unchanged: it calls app.ui.collections.CollectionItemComposables.collectionItem, which no file of src or stubs
// defines; the class, method and switch lines around it are only a frame.
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.ui.collections.CollectionItemComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

final class ComposableDispatchPending {
    static Object invokePending(ComposableDispatch self, Object obj, Object obj2) {
        switch (self.$$id) {
            // Covers id 3 and any larger id. Here $text must be a Function0, not a String.
            default: {
                Function0 onClick = (Function0) self.$text;
                Modifier itemModifier = (Modifier) self.$$default;
                Function2 content = (Function2) self.$value;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(self.$$changed | 1);
                CollectionItemComposables.collectionItem(onClick, itemModifier, self.$loading, content, composer, changed, self.$$force);
                return Unit.INSTANCE;
            }
        }
    }
}
