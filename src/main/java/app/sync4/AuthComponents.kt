@file:JvmName("AuthComponents")

package app.sync4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.AppSpacing
import com.sysalin.tv.R

/** Asks before signing out: sign out runs [onConfirm]; cancel and back run [onDismiss]. */
@Composable
fun SignOutConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(AppSpacing.xl), verticalArrangement = Arrangement.spacedBy(AppSpacing.md)) {
            Text(text = stringResource(R.string.accounts_sign_out), style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)) {
                Button(onClick = onConfirm) { Text(text = stringResource(R.string.accounts_sign_out)) }
                Button(onClick = onDismiss) { Text(text = stringResource(R.string.cancel)) }
            }
        }
    }
}
