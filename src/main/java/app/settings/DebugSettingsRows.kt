package app.settings

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.tv.material3.Text
import app.theme.LocalAppColors
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MemberTier

/*
 * The rows DebugSettingsItem draws: a switch, the library generator, the email sign-in and the
 * member tier selector. Each hands its choice to the row's callback (a MemberTierDispatcher or the
 * LoginHandler), which sends it to the debug view model.
 */

/** A debug switch: pressing the row sends the flipped value. */
@Composable
fun actionButton(title: String, subtitle: String, checked: Boolean, onClick: (Boolean) -> Any?) {
    settingsSwitch(title, subtitle, checked, { onClick(!checked) })
}

/** Adds a batch of numbered titles to the library, one row a batch size; rows wait while a batch runs. */
@Composable
fun debugLibraryGenerator(loading: Boolean, result: String?, onClick: (Int) -> Any?) {
    for (count in listOf(10, 100, 1000)) {
        settingsItem(stringResource(R.string.debug_generate_library_items, count), null, onClick = { onClick(count) }, enabled = !loading)
    }
    result?.let { Text(text = it, color = LocalAppColors.current.textSecondary) }
}

/** An email and a password, then the sign-in row, which sends both; the result shows below it. */
@Composable
fun manualSignInSection(loading: Boolean, result: String?, onClick: (String, String) -> Unit) {
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val style = TextStyle(color = LocalAppColors.current.textPrimary)
    Text(text = stringResource(R.string.auth_email_placeholder), color = LocalAppColors.current.textTertiary)
    BasicTextField(value = email.value, onValueChange = { email.value = it }, singleLine = true, textStyle = style)
    Text(text = stringResource(R.string.auth_password_placeholder), color = LocalAppColors.current.textTertiary)
    BasicTextField(value = password.value, onValueChange = { password.value = it }, singleLine = true, textStyle = style)
    val label = stringResource(if (loading) R.string.auth_email_signing_in else R.string.auth_email_sign_in)
    settingsItem(label, null, onClick = { onClick(email.value.trim(), password.value) }, enabled = !loading)
    result?.let { Text(text = it, color = LocalAppColors.current.textSecondary) }
}

/** One row a member tier, the chosen one marked; the choice goes to the view model. */
@Composable
fun memberTierSelector(tier: MemberTier?, onClick: (MemberTier) -> Any?) {
    SettingsHeader(stringResource(R.string.debug_member_tier))
    for (option in MemberTier.entries) {
        val label = when (option) {
            MemberTier.SUPPORTER -> stringResource(R.string.supporter_membership_tier_supporter)
            MemberTier.SUPPORTER_PLUS -> stringResource(R.string.supporter_membership_tier_supporter_plus)
        }
        // The choice goes on through ActionLambda kind 8, the lambda of this row.
        @Suppress("UNCHECKED_CAST")
        SettingsChoiceRow(label, option == tier) { ActionLambda(onClick as (MemberTier) -> Unit, option, 8).invoke() }
    }
}
