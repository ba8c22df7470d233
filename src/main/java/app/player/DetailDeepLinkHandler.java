/*
 * Groups several small navigation and settings callbacks into one Function0, with classId choosing
 * the action when invoke runs. Ids 0 to 2 forward a value built from $argument and $flag to the
 * Function1 held in $action. The Bundle constructor sets id 3, which reads content keys from the
 * Bundle and drives the navigation object held in $argument. The same fields hold different types
 * for each id, so the casts in invoke depend on which constructor set the id.
 */
package app.player;

import android.os.Bundle;

import app.poster.CatalogSourceType;

import com.sysalin.tv.data.local.LocalLibraryItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import app.navigation.DetailRoute;
import app.navigation.NavActionBuilder;

import settings.SettingChange;

public final class DetailDeepLinkHandler implements Function0 {
    public final int classId;
    public final Object $argument;
    public final Object $action;
    public final boolean $flag;

    /**
     * Takes classId from the caller; invoke then casts argument to CatalogSourceType for id 1 and
     * to LocalLibraryItem for id 2.
     */
    public DetailDeepLinkHandler(Function1 action, Enum argument, boolean flag, int classId) {
        this.classId = classId;
        this.$action = action;
        this.$argument = argument;
        this.$flag = flag;
    }

    public DetailDeepLinkHandler(Bundle bundle, u.m_2 scope, m5.n0_2 navController, boolean flag) {
        this.classId = 3;
        this.$action = bundle;
        this.$argument = navController;
        this.$flag = flag;
    }

    public DetailDeepLinkHandler(boolean flag, String argument, Function1 action) {
        this.classId = 0;
        this.$flag = flag;
        this.$action = action;
        this.$argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                String value = (String) this.$argument;
                if (this.$flag) {
                    ((Function1) this.$action).invoke(value);
                }
                return Unit.INSTANCE;
            // Sends the inverse of flag, so a true flag produces a SettingChange carrying false.
            case 1:
                ((Function1) this.$action).invoke(new SettingChange((CatalogSourceType) this.$argument, !this.$flag));
                return Unit.INSTANCE;
            case 2:
                ((Function1) this.$action).invoke(new MembershipScreens((LocalLibraryItem) this.$argument, this.$flag, null, 7));
                return Unit.INSTANCE;
            default:
                Bundle bundle = (Bundle) this.$action;
                // Each key read tolerates a null bundle; a missing contentType or contentId
                // becomes an empty string so the blank check below rejects it, while season and
                // episode stay nullable.
                String contentType = bundle != null ? bundle.getString("contentType") : null;
                if (contentType == null) {
                    contentType = "";
                }
                String contentId = bundle != null ? bundle.getString("contentId") : null;
                if (contentId == null) {
                    contentId = "";
                }
                String season = bundle != null ? bundle.getString("season") : null;
                // toIntOrNull turns "3" into 3 and a non-numeric value such as "S3" into null, so
                // bad input leaves the focus target empty rather than throwing.
                Integer seasonNumber = season != null ? StringsKt.toIntOrNull(season) : null;
                String episode = bundle != null ? bundle.getString("episode") : null;
                Integer episodeNumber = episode != null ? StringsKt.toIntOrNull(episode) : null;
                // The comparison ignores case, so "Series" or "SERIES" qualify; any other type, or
                // a blank id, takes the else branch to q() on the navigation object.
                if (StringsKt.equals(contentType, "series", true) && !StringsKt.isBlank(contentId)) {
                    // A missing detail entry in the back stack yields null instead of an exception.
                    Object entryResult = null;
                    try {
                        entryResult = ((m5.n0_2) this.$argument).g("detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}");
                    } catch (Throwable error) {
                        ResultKt.createFailure(error);
                    }
                    m5.m_2 backStackEntry = (m5.m_2) entryResult;
                    // When an entry was found, the season and episode are written into its b()
                    // store under the returnFocus keys, null values included, before m5.y_2.r is
                    // called with the same route pattern and false.
                    if (backStackEntry != null) {
                        backStackEntry.b().c("returnFocusSeason", seasonNumber);
                        backStackEntry.b().c("returnFocusEpisode", episodeNumber);
                        m5.y_2.r((m5.n0_2) this.$argument, "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}", false);
                    } else {
                        // Otherwise a new DetailRoute is built from the bundle values, flag and
                        // the optional backdrop string, and passed to n() together with
                        // NavActionBuilder(24).
                        String backdrop = bundle != null ? bundle.getString("backdrop") : null;
                        ((m5.n0_2) this.$argument).n(DetailRoute.create(contentId, contentType, null, seasonNumber, episodeNumber, this.$flag, backdrop, false, false, 384), new NavActionBuilder(24));
                    }
                } else {
                    ((m5.n0_2) this.$argument).q();
                }
                return Unit.INSTANCE;
        }
    }
}
