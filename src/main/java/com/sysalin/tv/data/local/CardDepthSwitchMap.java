/*
 * Builds a table that maps each CardDepthSurface ordinal to a case number, from POSTERS 1 to
 * TRAILERS 5, for switch statements over that enum. The array has one slot per constant, so an
 * unlisted constant reads 0. Each NoSuchFieldError catch lets initialization continue when a
 * listed constant does not exist.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.domain.model.CardDepthSurface;

public abstract class CardDepthSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$CardDepthSurface;

    static {
        int[] mapping = new int[CardDepthSurface.values().length];
        try {
            mapping[CardDepthSurface.POSTERS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CardDepthSurface.CONTINUE_WATCHING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CardDepthSurface.EPISODE_CARDS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CardDepthSurface.CAST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CardDepthSurface.TRAILERS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$CardDepthSurface = mapping;
    }
}
