/*
 * Keeps every argument of SettingsAction.slider and calls it again, together with the Composer
 * passed in, each time it is invoked. Two changed masks are stored, flags and extraFlags, and each
 * is derived differently.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SliderLambda implements Function2
{
	public final String title;
	public final String subtitle;
	public final String summary;
	public final boolean enabled;
	/**
	 * min and max go to slider separately from range, as its fifth and sixth arguments.
	 */
	public final float min;
	public final float max;
	public final ClosedFloatingPointRange range;
	public final Function1 onChange;
	public final Function0 onStart;
	public final Function0 onEnd;
	public final Function0 onReset;
	public final Modifier style;
	public final int flags;
	public final int extraFlags;

	public SliderLambda(
			String title,
			String subtitle,
			String summary,
			boolean enabled,
			float min,
			float max,
			ClosedFloatingPointRange range,
			Function1 onChange,
			Function0 onStart,
			Function0 onEnd,
			Function0 onReset,
			Modifier style,
			int mask,
			int changed1
	)
	{
		this.title = title;
		this.subtitle = subtitle;
		this.summary = summary;
		this.enabled = enabled;
		this.min = min;
		this.max = max;
		this.range = range;
		this.onChange = onChange;
		this.onStart = onStart;
		this.onEnd = onEnd;
		this.onReset = onReset;
		this.style = style;
		this.flags = mask;
		this.extraFlags = changed1;
	}

	@Override
	public final Object invoke(Object composer, Object flags)
	{
		Composer currentComposer = (Composer) composer;
		((Integer) flags).intValue();
		// Only the first mask gets bit 0 set before g1.h_2.J; for example a stored flags of 8 goes
		// in as 9.
		int changed = g1.h_2.J(this.flags | 1);
		// extraFlags passes through g1.h_2.J as stored, without the OR, and becomes slider's last
		// argument.
		int changed1 = g1.h_2.J(this.extraFlags);
		SettingsAction.slider(this.title, this.subtitle, this.summary, this.enabled, this.min, this.max, this.range, this.onChange, this.onStart, this.onEnd, this.onReset, this.style, currentComposer, changed, changed1);
		return Unit.INSTANCE;
	}
}
