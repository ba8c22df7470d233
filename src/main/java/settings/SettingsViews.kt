/*
 * Draws two settings-list rows as plain text: a section's header from its title, and an account
 * row from its email.
 */
package settings

import account.AccountInfo
import androidx.compose.runtime.Composer
import androidx.tv.material3.Text

/** A settings section's header and the account row. */
object SettingsViews {
    @JvmStatic
    fun SectionHeader(section: SettingsSection, composer: Composer, changed: Int) {
        Text(section.title)
    }

    @JvmStatic
    fun AccountRow(account: AccountInfo, composer: Composer, changed: Int) {
        // The account row shows the email only.
        Text(account.email)
    }
}
