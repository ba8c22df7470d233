/*
 * Each invocation builds a fresh FlagSyncSuspendLambda from the stored SubtitleStyleSettings and a
 * code chosen by kind, passes it to onOpen and returns Unit.
 */
package app.settings;

import com.sysalin.tv.data.local.SubtitleStyleSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OpenPlayerLambda implements Function0
{
	public final int kind;
	public final Function1 onOpen;
	public final SubtitleStyleSettings repository;

	public OpenPlayerLambda(Function1 onOpen, SubtitleStyleSettings repository, int kind)
	{
		this.kind = kind;
		this.onOpen = onOpen;
		this.repository = repository;
	}

	@Override
	public final Object invoke()
	{
		int kind = this.kind;
		// Kinds 0 to 6 map to code (kind + 2) mod 7: kind 0 gives 2, kind 4 gives 6, kind 5 wraps
		// to 0 and kind 6 gives 1; any kind above 6, or below 0, also gives 1 through the default
		// branch.
		switch(kind)
		{
			case 0:
			{
				Function1 onOpen = this.onOpen;
				SubtitleStyleSettings repository = this.repository;
				// A new FlagSyncSuspendLambda is constructed on every call, so repeated
				// invocations never hand onOpen the same instance.
				onOpen.invoke(new FlagSyncSuspendLambda(repository, 2));
				return Unit.INSTANCE;
			}
			case 1:
			{
				Function1 onOpen = this.onOpen;
				SubtitleStyleSettings repository = this.repository;
				onOpen.invoke(new FlagSyncSuspendLambda(repository, 3));
				return Unit.INSTANCE;
			}
			case 2:
			{
				Function1 onOpen = this.onOpen;
				SubtitleStyleSettings repository = this.repository;
				onOpen.invoke(new FlagSyncSuspendLambda(repository, 4));
				return Unit.INSTANCE;
			}
			case 3:
			{
				Function1 onOpen = this.onOpen;
				SubtitleStyleSettings repository = this.repository;
				onOpen.invoke(new FlagSyncSuspendLambda(repository, 5));
				return Unit.INSTANCE;
			}
			case 4:
			{
				Function1 onOpen = this.onOpen;
				SubtitleStyleSettings repository = this.repository;
				onOpen.invoke(new FlagSyncSuspendLambda(repository, 6));
				return Unit.INSTANCE;
			}
			case 5:
			{
				Function1 onOpen = this.onOpen;
				SubtitleStyleSettings repository = this.repository;
				onOpen.invoke(new FlagSyncSuspendLambda(repository, 0));
				return Unit.INSTANCE;
			}
			default:
			{
				Function1 onOpen = this.onOpen;
				SubtitleStyleSettings repository = this.repository;
				onOpen.invoke(new FlagSyncSuspendLambda(repository, 1));
				return Unit.INSTANCE;
			}
		}
	}
}
