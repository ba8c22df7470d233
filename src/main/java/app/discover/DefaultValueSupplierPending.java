// Only a frame for kinds 3 and 4 of app.discover.DefaultValueSupplier (DefaultValueSupplier.java) moved aside
// unchanged: they call a static a() of BroadcastApiBody and PostgresActionData that no file of the tree holds; the
// class and method lines around them are only a frame.
package app.discover;

import io.github.jan.supabase.realtime.data.BroadcastApiBody;
import io.github.jan.supabase.realtime.data.PostgresActionData;

final class DefaultValueSupplierPending {
    static Object invokePending(DefaultValueSupplier self) {
        switch (self.kind) {
            case 3:
                return BroadcastApiBody.a();
            case 4:
                return PostgresActionData.a();
        }
        return null;
    }
}
