/*
 * Draws one MetaPreview entry by index. It looks the entry up in listState, keeps a
 * CardIndexRecorder for that index in the composer's remembered slot, and passes it with the
 * display flags and genres to MetaPreviewRows.MetaPreviewItem. An index outside the list draws
 * nothing.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.core.CarouselRowList;
import com.sysalin.tv.domain.model.MetaPreview;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class MetaPreviewItemLambda implements Function3 {
    public final CarouselRowList listState;
    public final boolean showLabel;
    public final boolean showPoster;
    public final boolean showDescription;
    public final List genres;
    public final boolean isTv;
    /**
     * Set from the constructor's counterState parameter and handed to every CardIndexRecorder
     * built here.
     */
    public final g1.o1_2 scope;

    public MetaPreviewItemLambda(CarouselRowList listState, boolean showLabel, boolean showPoster, boolean showDescription, List genres, boolean isTv, g1.o1_2 counterState) {
        this.listState = listState;
        this.showLabel = showLabel;
        this.showPoster = showPoster;
        this.showDescription = showDescription;
        this.genres = genres;
        this.isTv = isTv;
        this.scope = counterState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int index = (Integer) obj;
        Composer composer = (Composer) obj2;
        int changedFlags = (Integer) obj3;

        // Mask 6 is filled from d on the index (4 or 2) when clear. changed is false only when
        // flags & 19 equals 18; flags 2 or 4 give true.
        if ((changedFlags & 6) == 0) {
            changedFlags |= ((g1.k0_2) composer).d(index) ? 4 : 2;
        }

        boolean changed = (changedFlags & 19) != 18;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (composerImpl.U(changedFlags & 1, changed)) {
            // getOrNull returns null for any index below 0 or past the end, and that case emits
            // nothing, not even X.
            MetaPreview item = (MetaPreview) CollectionsKt.getOrNull(listState, index);

            if (item != null) {
                // Flags whose mask-14 bits equal 4 force a new recorder; flags 2 reuse the stored
                // one unless R still returns g1.m_2.a.
                boolean indexChanged = ((changedFlags & 14) == 4);
                Object rememberedValue = composerImpl.R();
                if (indexChanged || rememberedValue == g1.m_2.a) {
                    rememberedValue = new io.ktor.websocket.CardIndexRecorder(index, this.scope, 2);
                    composerImpl.o0(rememberedValue);
                }

                MetaPreviewRows.MetaPreviewItem(
                    item,
                    this.showLabel,
                    this.showPoster,
                    this.showDescription,
                    this.genres,
                    this.isTv,
                    (Function1) rememberedValue,
                    composer,
                    0
                );
            }
        } else {
            composerImpl.X();
        }

        return Unit.INSTANCE;
    }
}
