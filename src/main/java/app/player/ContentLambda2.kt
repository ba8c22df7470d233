package app.player

import androidx.compose.runtime.MutableState
import app.settings.ActionLambda
import app.settings.RulePicker
import app.settings.SettingsComponents

/**
 * One stream filter rule's row of the debrid settings (BellebexRuleRowsRenderer's item content):
 * its title, description and value; a press opens the rule's dialog by writing [rule] into [state]
 * (app.settings.ActionLambda kind 6).
 */
class ContentLambda2(
    private val title: String,
    private val description: String?,
    private val value: String,
    private val rule: RulePicker,
    private val state: MutableState<RulePicker?>,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        SettingsComponents.settingsItem(title, description, value, { ActionLambda(rule, state, 6).invoke() })
    }
}
