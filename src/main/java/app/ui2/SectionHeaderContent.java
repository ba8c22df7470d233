/*
 * Re-calls SectionHeader with the arguments captured at construction, letting the header recompose
 * on its own with the same inputs. Three integer fields are flag words rather than content: flags
 * and index become the two changed-flag words, and extraFlags is passed through as given.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import graphics.Color2;
import graphics.ColorSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import lambda.ComposableLambda;

import runtime.ComposerKt;

public final class SectionHeaderContent implements Function2 {
    public final Function0 onClick;
    public final String title;
    public final String subtitle;
    public final float elevation;
    /**
     * An ordinary argument passed to SectionHeader in fifth place, unlike the three flag fields.
     */
    public final int count;
    public final boolean enabled;
    public final boolean selected;
    public final ColorSet colors;
    public final Color2 textColor;
    public final float startPadding;
    public final float endPadding;
    public final float topPadding;
    public final float bottomPadding;
    /**
     * This and iconTint are passed as the two composable slots that follow the paddings.
     */
    public final Function3 icon;
    public final ComposableLambda iconTint;
    /**
     * The first changed-flag word; bit 1 is set before it goes through updateChangedFlags.
     */
    public final int flags;
    /**
     * Despite its name, this is the second changed-flag word, passed through updateChangedFlags
     * without adding any bit.
     */
    public final int index;
    /**
     * Passed last, unmodified.
     */
    public final int extraFlags;

    public SectionHeaderContent(Function0 onClick, String title, String subtitle, float elevation, int count,
                   boolean enabled, boolean selected,
                   ColorSet colors, Color2 textColor,
                   float startPadding, float endPadding, float topPadding, float bottomPadding,
                   Function3 icon, ComposableLambda iconTint,
                   int flags, int index, int extraFlags) {
        this.onClick = onClick;
        this.title = title;
        this.subtitle = subtitle;
        this.elevation = elevation;
        this.count = count;
        this.enabled = enabled;
        this.selected = selected;
        this.colors = colors;
        this.textColor = textColor;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.icon = icon;
        this.iconTint = iconTint;
        this.flags = flags;
        this.index = index;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;

        ((Integer) changedArg).intValue();
        // The incoming flags are read and dropped, so the output depends only on the captured
        // fields.
        CatalogKeysKt.SectionHeader(this.onClick, this.title, this.subtitle, this.elevation, this.count, this.enabled,
                this.selected, this.colors, this.textColor, this.startPadding, this.endPadding, this.topPadding,
                this.bottomPadding, this.icon, this.iconTint, composer, ComposerKt.updateChangedFlags(this.flags | 1),
                ComposerKt.updateChangedFlags(this.index), this.extraFlags);
        return Unit.INSTANCE;
    }
}
