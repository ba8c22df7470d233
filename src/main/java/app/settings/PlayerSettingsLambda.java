/*
 * Holds the full argument list of SettingsComponents.settingsRow and calls it again with those
 * values and the Composer passed to invoke.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerSettingsLambda implements Function2
{
	public final String title;
	public final String subtitle;
	public final boolean selected;
	public final Function0 onSelect;
	public final Modifier options;
	public final Function0 onBack;
	public final boolean enabledFlag;
	public final j2.e_2 style;
	public final long timeoutMs;
	public final boolean visible;
	/**
	 * Saved changed mask; invoke ORs 1 into it before g1.h_2.J, so a stored 0 is passed on as 1.
	 */
	public final int flags;
	/**
	 * Passed unchanged as settingsRow's final argument, after the composer and the derived mask.
	 */
	public final int aux;

	public PlayerSettingsLambda(
			String title,
			String subtitle,
			boolean selected,
			Function0 onSelect,
			Modifier options,
			Function0 onBack,
			boolean enabledFlag,
			j2.e_2 style,
			long timeoutMs,
			boolean visible,
			int flags,
			int aux
	)
	{
		this.title = title;
		this.subtitle = subtitle;
		this.selected = selected;
		this.onSelect = onSelect;
		this.options = options;
		this.onBack = onBack;
		this.enabledFlag = enabledFlag;
		this.style = style;
		this.timeoutMs = timeoutMs;
		this.visible = visible;
		this.flags = flags;
		this.aux = aux;
	}

	@Override
	public final Object invoke(Object composer, Object flags)
	{
		// The Integer argument is unboxed, so a null or non-Integer value throws here, though its
		// value feeds nothing.
		Composer currentComposer = (Composer) composer;
		((Integer) flags).intValue();
		int changed = g1.h_2.J(this.flags | 1);
		SettingsComponents.settingsRow(this.title, this.subtitle, this.selected, this.onSelect, this.options, this.onBack, this.enabledFlag, this.style, this.timeoutMs, this.visible, currentComposer, changed, this.aux);
		return Unit.INSTANCE;
	}
}
