package app.sync4

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R

/** The primary button's label: sign out when signed in, else the switch to email sign-in. */
class PrimaryButtonLabel(private val isSignedIn: Boolean, private val state: AccountUiState) : Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        Text(text = stringResource(if (isSignedIn) R.string.accounts_sign_out else R.string.account_signin_email_title))
    }
}
