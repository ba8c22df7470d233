// Only a frame for the library branch of app.home.DeferredSectionAction (DeferredSectionAction.java) moved aside
// unchanged: it calls app.library2.LibraryDialogsKt.LibraryTabsSheet, which no file of the tree holds; the class and
// method lines around it are only a frame.
package app.home;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.library2.LibraryDialogsKt;
import app.tracking.TrackingCapabilities;

final class DeferredSectionActionPending {
    static Object invokePending(DeferredSectionAction self, Object obj, Object obj2) {
        switch (self.mode) {
            default:
                List list = (List) self.target;
                TrackingCapabilities trackingCapabilities = (TrackingCapabilities) self.state;
                String str = (String) self.style;
                String str2 = (String) self.content;
                // Here renderHeader holds the library constructor's first Function0, and the other
                // five follow in order, ending with onClose.
                Function0 function17 = (Function0) self.renderHeader;
                Function0 function0 = (Function0) self.onDismiss;
                Function0 function02 = (Function0) self.onRetry;
                Function0 function03 = (Function0) self.onRefresh;
                Function0 function04 = (Function0) self.onLoadMore;
                Function0 function05 = (Function0) self.onClose;
                g1.n_2 composer3 = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags3 = g1.h_2.J(1);
                LibraryDialogsKt.LibraryTabsSheet(list, trackingCapabilities, str, str2, self.showAll, self.onSelect, function17, function0, function02, function03, function04, function05, composer3, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
