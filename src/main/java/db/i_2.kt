package db

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import app.sync4.AccountUiState
import com.sysalin.tv.R

/** A lowered button content (kind 13: the email form's submit): sign in, or signing in while it runs. */
class i_2(private val state: AccountUiState, private val kind: Int) : Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        Text(text = stringResource(if (state.isLoading) R.string.auth_email_signing_in else R.string.auth_email_sign_in))
    }
}
