/*
 * Replays one of four player-settings composables with the stored PlayerSettings and onChange
 * callback whenever invoked with a Composer. kind chooses the composable, and every branch passes
 * the stored flags ORed with 1 through g1.h_2.J as the changed mask.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import com.sysalin.tv.data.local.PlayerSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsSectionLambda implements Function2
{
	public final int kind;
	public final PlayerSettings settings;
	public final Function1 onChange;
	public final int flags;

	public SettingsSectionLambda(PlayerSettings settings, Function1 onChange, int flags, int kind)
	{
		this.kind = kind;
		this.settings = settings;
		this.onChange = onChange;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composer, Object flags)
	{
		// The composer cast and the Integer unboxing happen before the switch, so a bad argument
		// fails the same way for every kind.
		int kind = this.kind;
		Composer currentComposer = (Composer) composer;
		((Integer) flags).intValue();

		switch (kind)
		{
			case 0:
			{
				int changed = g1.h_2.J(this.flags | 1);
				PlayerSettingsSections.SettingsSection(this.settings, this.onChange, currentComposer, changed);
				return Unit.INSTANCE;
			}
			case 1:
			{
				// Kinds 1 and 2 reach the same call, SettingsToggles, with identical arguments.
				int changed = g1.h_2.J(this.flags | 1);
				PlayerSettingsSections.SettingsToggles(this.settings, this.onChange, currentComposer, changed);
				return Unit.INSTANCE;
			}
			case 2:
			{
				int changed = g1.h_2.J(this.flags | 1);
				PlayerSettingsSections.SettingsToggles(this.settings, this.onChange, currentComposer, changed);
				return Unit.INSTANCE;
			}
			case 3:
			{
				int changed = g1.h_2.J(this.flags | 1);
				DeviceMemory.PlayerSettingsSection(this.settings, this.onChange, currentComposer, changed);
				return Unit.INSTANCE;
			}
			// Kind 4 and any value outside 0 to 3 end here in PlaybackSettingsSection.
			default:
			{
				int changed = g1.h_2.J(this.flags | 1);
				DeviceMemory.PlaybackSettingsSection(this.settings, this.onChange, currentComposer, changed);
				return Unit.INSTANCE;
			}
		}
	}
}
