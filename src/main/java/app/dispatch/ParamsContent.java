/*
 * Dispatches a title, subtitle and click callback to one of three row composables by variant: 0 to
 * Ranges.TitledActionRow, 1 to SettingsScreensKt.headerWithSubtitle, any other value to
 * CatalogKeyResolver.SubtitledAction. Each branch checks that the second argument is non-null,
 * then passes the three stored values along with the composer and a flags word.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import app.settings.SettingsScreensKt;
import app.ui2.CatalogKeyResolver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamsContent implements Function2 {

    public final int variant;

    public final String title;

    public final String subtitle;

    public final Function0 onClick;

    public ParamsContent(String title, String subtitle, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast runs before the switch, so a non-Integer second argument throws
        // ClassCastException for every variant; the getClass calls below then throw on null.
        Integer changed = (Integer) obj2;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                changed.getClass();
                // Variants 0 and 1 feed the constant 385 into the flag computation, while the
                // default branch uses 1.
                int flags = g1.h_2.J(385);
                String titleText = this.title;
                String subtitleText = this.subtitle;
                Ranges.TitledActionRow(titleText, subtitleText, this.onClick, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                changed.getClass();
                int flags2 = g1.h_2.J(385);
                String titleText2 = this.title;
                String subtitleText2 = this.subtitle;
                SettingsScreensKt.headerWithSubtitle(titleText2, subtitleText2, this.onClick, composer2, flags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                changed.getClass();
                int flags3 = g1.h_2.J(1);
                CatalogKeyResolver.SubtitledAction(this.title, this.subtitle, this.onClick, composer3, flags3);
                return Unit.INSTANCE;
        }
    }
}
