// Stand-in for u4.DefaultMigrations, the minified default produceMigrations of androidx.datastore's
// preferencesDataStore: no migrations.
package u4

import android.content.Context

object DefaultMigrations {
    @JvmField
    val EMPTY: (Context) -> List<Any> = { emptyList() }
}
