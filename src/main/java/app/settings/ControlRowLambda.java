/*
 * Keeps the arguments for SettingsAction.controlRow and calls it again with them, plus the
 * Composer handed to invoke, each time it runs.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ControlRowLambda implements Function2
{
	public final String label;
	public final boolean enabled;
	public final long focusToken;
	public final Function0 focusRequester;
	public final Function0 action;
	public final boolean gated;
	public final int aux;

	public ControlRowLambda(
			String label,
			long focusToken,
			boolean enabled,
			Function0 focusRequester,
			Function0 action,
			boolean gated,
			int flags,
			int aux
	)
	{
		this.label = label;
		this.focusToken = focusToken;
		this.enabled = enabled;
		this.focusRequester = focusRequester;
		this.action = action;
		this.gated = gated;
		this.aux = aux;
	}

	@Override
	public final Object invoke(Object composer, Object flags)
	{
		Composer currentComposer = (Composer) composer;
		((Integer) flags).intValue();
		// Unlike the other replay classes here, the mask is built from the constant 1; aux goes
		// unchanged as controlRow's final argument.
		int changed = g1.h_2.J(1);
		SettingsAction.controlRow(this.label, this.focusToken, this.enabled, this.focusRequester, this.action, this.gated, currentComposer, changed, this.aux);
		return Unit.INSTANCE;
	}
}
