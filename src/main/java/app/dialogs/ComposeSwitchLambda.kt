/*
 * Dispatches one three-argument function object to one of several composable bodies, picked by the
 * integer kind and fed by the single captured value. Each branch casts captured to the type its
 * body needs, then hands a small composable lambda to composeIn, which treats the first argument
 * as the receiver scope and runs the lambda there. The second and third arguments are never read.
 * A captured value of the wrong type makes the cast throw ClassCastException.
 */
package app.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AuthState
import app.sync4.InfoRow as AccountInfoRow
import app.sync4.SyncOverview as AccountStats
import app.sync4.AccountStats as AccountStatsSection
import app.sync4.AccountUiState as EmailSignInState
import app.catalog.CatalogOrderItem

/**
 * captured is the only value any branch reads, and kind picks the branch; both are fixed for the
 * object's life.
 */
class ComposeSwitchLambda(
    val captured: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p0 serves as the receiver scope: LazyItemScope for kinds 11 and 12, RowScope for 13 and 15.
     * Each branch returns what its body returns, Unit here. For example, kind 13 with an
     * isSigningIn of true shows the signing-in string.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            11 -> {
                val account = captured as AuthState.FullAccount
                return composeIn<LazyItemScope, Unit>(p0, p1, p2) {
                    // A null email shows as an empty string rather than failing.
                    AccountInfoRow(stringResource(R.string.account_signed_in_label), account.email.orEmpty())
                }
            }
            12 -> {
                val stats = captured as AccountStats
                return composeIn<LazyItemScope, Unit>(p0, p1, p2) {
                    AccountStatsSection(stats)
                }
            }
            13 -> {
                val state = captured as EmailSignInState
                return composeIn<RowScope, Unit>(p0, p1, p2) {
                    // The box fills the row's width, so the centred label sits in the middle with
                    // 6 dp above and below.
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = if (state.isSigningIn) stringResource(R.string.auth_email_signing_in)
                            else stringResource(R.string.auth_email_sign_in),
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
            15 -> {
                val item = captured as CatalogOrderItem
                return composeIn<RowScope, Unit>(p0, p1, p2) {
                    // The label offers the opposite action: a disabled item shows the enable
                    // string, an enabled one the disable string.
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
