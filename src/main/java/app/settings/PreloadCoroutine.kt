/*
 * Writes an amount into a preference store inside a transaction, with variant choosing both the
 * store and the writer code. Variants 0 to 2 map to layout writer codes 0 to 2, and variants 4 and
 * 5 map to codes 3 and 4. Variant 3 alone writes to the trailer settings store. Any other variant
 * performs two layout writes. Each branch gets its store's write context and passes it, together
 * with the writer, to AppHelpers.runInTransaction.
 */
package app.settings

import app.async.AppHelpers
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PreferenceWriter
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import app.dispatch.ClearCredentialsBlock
import kotlinx.coroutines.CoroutineScope

/**
 * owner supplies both stores; amount reaches every writer unchanged except the second write of the
 * fallback branch.
 */
internal class PreloadCoroutine(
    private val variant: Int,
    private val owner: HomeViewModel,
    private val amount: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                val preferences = owner.layoutPreferences
                AppHelpers.runInTransaction(LayoutPreferenceDataStore.writeContext(preferences), PreferenceWriter(preferences, amount, null, 0))
            }
            1 -> {
                val preferences = owner.layoutPreferences
                AppHelpers.runInTransaction(LayoutPreferenceDataStore.writeContext(preferences), PreferenceWriter(preferences, amount, null, 1))
            }
            2 -> {
                val preferences = owner.layoutPreferences
                AppHelpers.runInTransaction(LayoutPreferenceDataStore.writeContext(preferences), PreferenceWriter(preferences, amount, null, 2))
            }
            3 -> {
                val trailerSettings = owner.trailerSettings
                // This is the only branch that targets trailer settings, and it uses a different
                // writer type from the layout branches.
                AppHelpers.runInTransaction(TrailerSettingsDataStore.writeContext(trailerSettings), ClearCredentialsBlock(trailerSettings, amount, null, 26))
            }
            4 -> {
                val preferences = owner.layoutPreferences
                AppHelpers.runInTransaction(LayoutPreferenceDataStore.writeContext(preferences), PreferenceWriter(preferences, amount, null, 3))
            }
            5 -> {
                val preferences = owner.layoutPreferences
                AppHelpers.runInTransaction(LayoutPreferenceDataStore.writeContext(preferences), PreferenceWriter(preferences, amount, null, 4))
            }
            else -> {
                val preferences = owner.layoutPreferences
                // The fallback issues two separate runInTransaction calls in a fixed order: code 6
                // with the raw amount first, then code 5 with the scaled one.
                AppHelpers.runInTransaction(LayoutPreferenceDataStore.writeContext(preferences), PreferenceWriter(preferences, amount, null, 6))
                // A second value is stored at one and a half times the amount
                val scaledAmount = amount * 3 / 2
                AppHelpers.runInTransaction(LayoutPreferenceDataStore.writeContext(preferences), PreferenceWriter(preferences, scaledAmount, null, 5))
            }
        }
    }
}
