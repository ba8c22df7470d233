package setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Text
import app.catalog.AddonViewModel
import app.catalog.PendingAddonChangeCard
import app.dialogs.TextComposables
import app.sync4.ComposableBlockDispatcher
import com.sysalin.tv.R

/**
 * Shown in the essential experience while no addon is installed: says what is missing, offers the
 * QR code of the addon config server so a phone can send addons (a sent change waits for confirmation
 * here), and lets the user go on to the app for now through [onContinue].
 */
@Composable
fun EssentialSetupScreen(onContinue: () -> Unit) {
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    Column(
        modifier = Modifier.fillMaxSize().padding(48.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(R.string.essential_setup_title))
        Text(text = stringResource(R.string.essential_setup_subtitle))
        val addons: AddonViewModel = hiltViewModel()
        val state = addons.uiState.collectAsState().value
        state.pendingChange?.let { PendingAddonChangeCard(it, addons) }
        val qrCode = state.qrCodeBitmap
        if (qrCode != null) {
            TextComposables.BitmapCard(qrCode, state.serverUrl.orEmpty(), { addons.stopConfigServer() }, true)
        } else {
            // The block: app.sync4.ComposableBlockDispatcher kind 17 (the QR icon, then the label).
            Button(onClick = { addons.startConfigServer() }) { ComposableBlockDispatcher(17).invoke(this, currentComposer, 0) }
        }
        // The block: app.sync4.ComposableBlockDispatcher kind 18 (the label, padded 18 by 6).
        Button(onClick = onContinue, modifier = Modifier.focusRequester(focusRequester)) {
            ComposableBlockDispatcher(18).invoke(this, currentComposer, 0)
        }
    }
}
