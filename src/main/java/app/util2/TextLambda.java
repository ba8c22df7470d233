/*
 * Renders a heading-styled text span as a composable lambda that takes two ints, an ErrorMessage,
 * a Composer and a flag word. It sets per-argument change bits and skips when all are unchanged.
 * Otherwise it formats MarkdownDefaults.headingSpec with the two ints through the captured
 * ValueFormatter. The result goes to FormattedText with the captured TextStyle and a modifier
 * built from ModifierCompanion.empty, with $defaults as its fourth padding value.
 */
package app.util2;

import app.serialization.MarkdownSpec;
import layout.BoxHelper;
import runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import markdown.MarkdownDefaults;
import messages.ErrorMessage;
import screens.ValueFormatter;
import ui.ModifierCompanion;

public final class TextLambda implements Function5 {
    public final ValueFormatter $provider;
    public final float $defaults;
    public final String $fontMetadata;
    public final TextStyle $fontSpec;

    /**
     * The float comes last and is used only to build the padding modifier at render time.
     */
    public TextLambda(ValueFormatter valueFormatter, String str, int i, TextStyle textStyle, float f) {
        this.$provider = valueFormatter;
        this.$fontMetadata = str;
        this.$fontSpec = textStyle;
        this.$defaults = f;
    }

    @Override // kotlin.jvm.functions.Function5
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        int iIntValue = ((Number) obj).intValue();
        int iIntValue2 = ((Number) obj2).intValue();
        ErrorMessage errorMessage = (ErrorMessage) obj3;
        Composer composer = (Composer) obj4;
        int iIntValue3 = ((Number) obj5).intValue();
        // The first int uses bits 2 and 4, the second 16 and 32, and the ErrorMessage 128 and 256.
        // A pair already set by the caller is kept and not rechecked.
        if ((iIntValue3 & 6) == 0) {
            iIntValue3 |= ((ComposerImpl) composer).changedInt(iIntValue) ? 4 : 2;
        }
        if ((iIntValue3 & 48) == 0) {
            iIntValue3 |= ((ComposerImpl) composer).changedInt(iIntValue2) ? 32 : 16;
        }
        if ((iIntValue3 & 384) == 0) {
            iIntValue3 |= ((ComposerImpl) composer).changedInstance(errorMessage) ? 256 : 128;
        }
        // Skip recomposition when no argument changed and the composer allows skipping.
        if ((iIntValue3 & 1171) != 1170 || !((ComposerImpl) composer).getSkipping()) {
            // Skip check, worked: caller flags 1024 with no changes give 1170, which equals flags
            // & 1171, so rendering is skipped if allowed. A changed second int sets 32 rather than
            // 16, the masked value drops to 1154, and this branch runs.
            MarkdownSpec markdownSpec = MarkdownDefaults.headingSpec;
            if (errorMessage != null) {
                // Runs only for a non-null ErrorMessage.
                AppHelpers.extractPlainText(errorMessage, this.$fontMetadata);
            }
            // The padding modifier is rebuilt on every pass that is not skipped, using zero for
            // the first three padding values.
            CommonHelpersKt.FormattedText(this.$provider.format(markdownSpec, iIntValue, iIntValue2), this.$fontSpec, BoxHelper.paddingModifier(ModifierCompanion.empty, 0.0f, 0.0f, 0.0f, this.$defaults, 7), 0L, 0L, 0L, 0L, 0, false, 0, 0, composer, 0, 131064);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
