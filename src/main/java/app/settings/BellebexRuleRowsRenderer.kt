/*
 * Passes item to f0.i_2.p with a key built from the picker's name and with the row's title,
 * description, value and picker wrapped in a ContentLambda2 that shares the state supplied at
 * construction.
 */
package app.settings

import androidx.compose.runtime.MutableState
import app.player.ContentLambda2

class BellebexRuleRowsRenderer(
    private val state: MutableState<RulePicker?>
) : (f0.i_2, RulePicker, String, String?, String) -> Unit {
    /**
     * The key depends only on picker.name, so every row for the same picker gets the same key
     * whatever its title or value.
     */
    override fun invoke(
        item: f0.i_2,
        picker: RulePicker,
        title: String,
        description: String?,
        value: String
    ) {
        // The trailing 2 leaves the content type at its default.
        f0.i_2.p(
            item,
            "bellebex_rule_${picker.name}",
            q1.t_2(
                1705507040,
                ContentLambda2(
                    title = title,
                    description = description,
                    value = value,
                    rule = picker,
                    state = state
                ),
                true
            ),
            2
        )
    }
}
