/*
 * Shows a centered welcome column with a title, a subtitle and one button. On first composition
 * the button takes focus, so a remote's select key reaches it straight away. Back is routed to
 * onBack.
 */
package onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * First-run welcome, shown before sign-in or onboarding is done. Back leaves the app through
 * [onBack]; the button hands over to [onContinue], which syncs profiles and marks onboarding done.
 */
@Composable
fun OnboardingScreen(onBack: () -> Any?, onContinue: () -> Any?) {
    // remember keeps one requester across recompositions, so the effect and the button share the
    // same instance.
    val focusRequester = remember { FocusRequester() }
    // While this screen is composed, Back goes to onBack instead of the default back handling.
    BackHandler { onBack() }
    // Keyed on Unit, so it runs once per entry. It runs after composition, when the button's
    // focusRequester modifier is attached.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    Column(
        modifier = Modifier.fillMaxSize().padding(48.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(R.string.onboarding_title))
        Text(text = stringResource(R.string.onboarding_subtitle))
        // The modifier links this button to the requester that the effect above focuses.
        Button(onClick = { onContinue() }, modifier = Modifier.focusRequester(focusRequester)) {
            Text(text = stringResource(R.string.onboarding_get_started))
        }
    }
}
