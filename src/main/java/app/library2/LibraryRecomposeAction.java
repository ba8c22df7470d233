/*
 * Composes the library screen by calling LibraryListsContentLambdas.LibraryScreen with the view
 * models, the enabled flag, both content slots and onNavigate captured at construction. Only the
 * composer argument of invoke is used.
 */
package app.library2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class LibraryRecomposeAction implements Function2 {
    public final int kind;
    public final LibraryViewModel viewModel;
    public final CatalogViewModel catalogViewModel;
    public final boolean enabled;
    public final Function3 primaryContent;
    public final Function3 secondaryContent;
    public final Function1 onNavigate;

    public LibraryRecomposeAction(LibraryViewModel libraryViewModel, CatalogViewModel catalogViewModel, boolean enabled,
            Function3 primaryContent, Function3 secondaryContent, Function1 onNavigate, int flags, int kind) {
        this.kind = kind;
        this.viewModel = libraryViewModel;
        this.catalogViewModel = catalogViewModel;
        this.enabled = enabled;
        this.primaryContent = primaryContent;
        this.secondaryContent = secondaryContent;
        this.onNavigate = onNavigate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches make the same call, so every kind value composes the same screen.
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // The change mask passed on is g1.h_2.J(1), whatever state was captured.
                    int changed = g1.h_2.J(1);
                    LibraryListsContentLambdas.LibraryScreen(viewModel, catalogViewModel, enabled, primaryContent,
                            secondaryContent, this.onNavigate, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int changed = g1.h_2.J(1);
                    LibraryListsContentLambdas.LibraryScreen(viewModel, catalogViewModel, enabled, primaryContent,
                            secondaryContent, this.onNavigate, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
