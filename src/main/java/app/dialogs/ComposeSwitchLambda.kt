package app.dialogs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AuthState
import app.sync4.InfoRow as AccountInfoRow
import app.sync4.SyncOverview as AccountStats
import app.sync4.AccountStats as AccountStatsSection
import app.catalog.CatalogOrderItem

/**
 * Each kind expects captured to be a particular type, and every branch casts it unchecked. A
 * mismatch throws ClassCastException. Any kind outside 0..25 falls through to the LibrarySource
 * branch.
 */
class ComposeSwitchLambda(
    val captured: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The meaning of p0..p2 depends on kind. Composable kinds take the receiver scope, a Composer
     * and the change flags. Kind 2 takes MeasureScope, Measurable and Constraints. Kind 17 takes
     * Int, Int and Boolean. Kind 25 takes Int, Int and String.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            11 -> {
                val account = captured as AuthState.FullAccount
                return composeIn<LazyItemScope, Unit>(p0, p1, p2) {
                    AccountInfoRow(stringResource(R.string.account_signed_in_label), account.email.orEmpty())
                }
            }
            12 -> {
                val stats = captured as AccountStats
                return composeIn<LazyItemScope, Unit>(p0, p1, p2) {
                    AccountStatsSection(stats)
                }
            }
            15 -> {
                val item = captured as CatalogOrderItem
                return composeIn<RowScope, Unit>(p0, p1, p2) {
                    Text(
                        text = if (item.isDisabled) stringResource(R.string.catalog_order_enable)
                        else stringResource(R.string.catalog_order_disable)
                    )
                }
            }
            // The other kinds, the default (LibrarySource) branch among them, stand in left-out ComposeSwitchLambdaPending.kt:
            // they need names not in the build.
            else -> TODO("ComposeSwitchLambda kind $kind: see ComposeSwitchLambdaPending.kt")
        }
    }

    // Runs a composable body with the scope handed to invoke (no Compose compiler here: a composable
    // body takes no composer or change flags).
    @Suppress("UNCHECKED_CAST")
    private fun <S, R> composeIn(scope: Any?, composer: Any?, changed: Any?, content: @Composable S.() -> R): R =
        content.invoke(scope as S)
}
