/*
 * Renders one formatted text span as a composable lambda that takes two ints, an ErrorMessage, a
 * Composer and a flag word. It records per-argument change bits and skips when nothing changed.
 * Otherwise it formats MarkdownDefaults.bodySpec with the two ints through the captured
 * ValueFormatter and passes the result to FormattedText with the captured TextStyle.
 */
package app.util2;

import app.serialization.MarkdownSpec;
import runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import markdown.MarkdownDefaults;
import messages.ErrorMessage;
import screens.ValueFormatter;

public final class PlainTextLambda implements Function5 {
    public final ValueFormatter $provider;
    public final TextStyle $barcodeError;
    public final String $bookContentCache;

    public PlainTextLambda(ValueFormatter valueFormatter, String str, int i, TextStyle textStyle) {
        this.$provider = valueFormatter;
        this.$bookContentCache = str;
        this.$barcodeError = textStyle;
    }

    @Override // kotlin.jvm.functions.Function5
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        int iIntValue = ((Number) obj).intValue();
        int iIntValue2 = ((Number) obj2).intValue();
        ErrorMessage errorMessage = (ErrorMessage) obj3;
        Composer composer = (Composer) obj4;
        int iIntValue3 = ((Number) obj5).intValue();
        // Each argument owns a pair of bits. When both bits are clear the composer is asked,
        // setting the higher bit (4, 32, 256) if the value changed or the lower one (2, 16, 128)
        // if not. A pair the caller already set is kept as is.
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
            // Reached unless flags & 1171 equal 1170 with skipping on. For example, incoming 1024
            // with all three arguments unchanged gives 1024|2|16|128 = 1170, which skips. Any
            // changed argument sets 4, 32 or 256 instead, so this branch renders.
            MarkdownSpec markdownSpec = MarkdownDefaults.bodySpec;
            if (errorMessage != null) {
                // Runs only when an ErrorMessage was passed; a null one bypasses this call.
                AppHelpers.extractPlainText(errorMessage, this.$bookContentCache);
            }
            // Only the formatted string, the TextStyle, the Composer and the trailing ints are
            // supplied; the modifier is null and the other arguments are zero or false.
            CommonHelpersKt.FormattedText(this.$provider.format(markdownSpec, iIntValue, iIntValue2), this.$barcodeError, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, composer, 0, 131068);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
