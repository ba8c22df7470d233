/*
 * Stores the arguments for one of three composable calls and makes that call again each time it is
 * invoked with a Composer and an Integer. Each constructor fixes mode and packs its arguments into
 * the same shared fields, so what config, text, callback and action hold depends on mode. invoke
 * switches on mode, casts those fields back to the types that constructor stored, and uses aux
 * with bit 0 set, passed through g1.h_2.J, as the changed mask. The Integer argument is unboxed,
 * so it must be a non-null Integer, but its value is not read further.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.sync4.ServerScreensKt;
import app.ui.detail.CatalogKt;
import com.sysalin.tv.domain.model.ServerConfiguration;
import com.sysalin.tv.domain.model.TraktCommentReview;
import com.sysalin.tv.domain.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigDialogLambda implements Function2
{
	/**
	 * Only the constructors set this, to 0, 1 or 2; invoke sends 0 to HomeDialogs.showDialog, 1 to
	 * ConfigurationReviewDialog and every other value to CommentReviewItem.
	 */
	public final int mode;
	public final Object config;
	public final Object text;
	public final boolean focused;
	public final Object callback;
	public final Object action;
	public final int aux;

	public ConfigDialogLambda(
			TraktCommentReview review,
			Video video,
			FocusRequester firstFocus,
			FocusRequester focusRequester,
			boolean enabled,
			int index
	)
	{
		// Mode 2 keeps the review in text and the video in callback, and the FocusRequester named
		// focusRequester goes to action, matching the casts in the default branch.
		this.mode = 2;
		this.config = firstFocus;
		this.focused = enabled;
		this.text = review;
		this.callback = video;
		this.action = focusRequester;
		this.aux = index;
	}

	public ConfigDialogLambda(
			ServerConfiguration serverConfiguration,
			boolean enabled,
			String message,
			Function0 onConfirm,
			Function0 onCancel,
			int index
	)
	{
		this.mode = 1;
		this.config = serverConfiguration;
		this.focused = enabled;
		this.text = message;
		this.callback = onConfirm;
		this.action = onCancel;
		this.aux = index;
	}

	public ConfigDialogLambda(
			String text,
			boolean showActions,
			FocusRequester tabFocus,
			FocusRequester actionFocus,
			Function0 onBack,
			int index
	)
	{
		this.mode = 0;
		this.text = text;
		this.focused = showActions;
		this.config = tabFocus;
		this.action = actionFocus;
		this.callback = onBack;
		this.aux = index;
	}

	@Override
	public final Object invoke(Object composer, Object flags)
	{
		switch (this.mode)
		{
			case 0:
			{
				Composer currentComposer = (Composer) composer;
				((Integer) flags).intValue();
				int changed = g1.h_2.J(this.aux | 1);
				HomeDialogs.showDialog((String) this.text, this.focused, (FocusRequester) this.config, (FocusRequester) this.action, (Function0) this.callback, currentComposer, changed);
				return Unit.INSTANCE;
			}
			case 1:
			{
				Composer currentComposer = (Composer) composer;
				((Integer) flags).intValue();
				int changed = g1.h_2.J(this.aux | 1);
				ServerScreensKt.ConfigurationReviewDialog((ServerConfiguration) this.config, this.focused, (String) this.text, (Function0) this.callback, (Function0) this.action, currentComposer, changed);
				return Unit.INSTANCE;
			}
			default:
			{
				Composer currentComposer = (Composer) composer;
				((Integer) flags).intValue();
				int changed = g1.h_2.J(this.aux | 1);
				CatalogKt.CommentReviewItem((TraktCommentReview) this.text, (Video) this.callback, (FocusRequester) this.config, (FocusRequester) this.action, this.focused, currentComposer, changed);
				return Unit.INSTANCE;
			}
		}
	}
}
