// Only a frame for ids 1 and 2 of app.player.ComposableCall (ComposableCall.java) moved aside unchanged: they call
// settings.SettingsRows.statusRow and traktStatsRow, which no file of src or stubs defines; the class, method and
// switch lines around them are only a frame.
package app.player;

import settings.SettingsRows;
import androidx.compose.runtime.Composer;
import app.sync.TraktCachedStats;

import kotlin.Unit;

final class ComposableCallPending {
    static Object invokePending(ComposableCall self, Object obj, Object obj2) {
        switch (self.$$id) {
            case 1: {
                String label = (String) self.$updateProgress;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(self.$$changed | 1);
                SettingsRows.statusRow(label, self.$loading, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                TraktCachedStats traktCachedStats = (TraktCachedStats) self.$updateProgress;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(self.$$changed | 1);
                SettingsRows.traktStatsRow(traktCachedStats, self.$loading, composer, changed);
                return Unit.INSTANCE;
            }
        }
        return null;
    }
}
