/*
 * Composable body that draws a section title as text. invoke either renders or tells the composer
 * to skip the group. When it renders, it uses a selection-dependent modifier from
 * CatalogKeyResolver and the style read from ContentColorLocal.local, with the text direction
 * taken from the title.
 */
package app.ui2;

import app.util2.CommonHelpersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import modifier.Modifier2;

import runtime.ComposerImpl;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import ui.shapes.ContentColorLocal;
import ui.shapes.Text;
import androidx.tv.material3.Typography;

public final class SectionHeaderLambda implements Function2 {
    public final boolean isSelected;

    public final String title;

    public final long width;

    public SectionHeaderLambda(long width, String title, boolean isSelected) {
        this.isSelected = isSelected;
        this.title = title;
        this.width = width;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The low two bits of this value decide whether rendering can be skipped.
        int intValue = ((Integer) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // render unless the change flags allow skipping this group
        if (composerImpl.isExecutionRequired(intValue & 1, (intValue & 3) != 2)) {
            boolean selected = this.isSelected;
            Modifier2 modifier = CatalogKeyResolver.selectionModifier(selected, composer);
            Typography textStyles = (Typography) composerImpl.consume(ContentColorLocal.local);
            String title = this.title;
            // The direction argument is computed from the title, so a new title can change it.
            TextStyle style = TextStyle.copy$default(textStyles.style, 0L, 0L, null, null, 0L, 0L, null, 0, CommonHelpersKt.detectDirection(title), 0L, null, null, 16711679);
            Text.Render(title, modifier, this.width, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65528);
        } else {
            composerImpl.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
