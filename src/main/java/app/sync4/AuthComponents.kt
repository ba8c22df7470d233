@file:JvmName("AuthComponents")

package app.sync4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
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

/** [SignOutConfirmDialog] as the lowered sign-in screen calls it (composer and changed bits last). */
@Suppress("UNCHECKED_CAST")
fun SignOutConfirmDialog(onConfirm: Function0<*>, onDismiss: Function0<*>, composer: Composer, changed: Int) =
    SignOutConfirmDialog(onConfirm = { onConfirm.invoke() }, onDismiss = { onDismiss.invoke() })

/**
 * One field of the email sign-in form, as the lowered screen calls it: [value] edited through [onValueChange], the
 * [placeholder] shown while empty, [keyboardType] and [imeAction] as Compose's numbers (6 email and next, 7 password
 * and done); [onImeAction], when given, runs on the keyboard's action. A password shows as dots.
 */
@Suppress("UNCHECKED_CAST")
fun AuthTextField(
    value: String, onValueChange: Function1<*, *>, placeholder: String, keyboardType: Int, isPassword: Boolean,
    imeAction: Int, onImeAction: Function0<*>?, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int,
) {
    val change = onValueChange as Function1<String, Any?>
    BasicTextField(
        value = value,
        onValueChange = { change.invoke(it) },
        modifier = (modifier ?: Modifier).fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType(keyboardType), imeAction = ImeAction(imeAction)),
        keyboardActions = if (onImeAction == null) KeyboardActions.Default else KeyboardActions(onDone = { onImeAction.invoke() }),
        singleLine = true,
    ) { inner ->
        Box {
            if (value.isEmpty()) Text(text = placeholder) else if (isPassword) Text(text = "•".repeat(value.length)) else inner()
        }
    }
}

/** The sign-in screen's top-left corner panel: [viewModel] holds nothing, so it shows nothing. */
fun AuthCornerPanel(viewModel: AuthCornerViewModel, modifier: Modifier, composer: Composer, changed: Int) {
    Box(modifier = modifier)
}
