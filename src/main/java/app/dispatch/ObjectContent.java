package app.dispatch;

import androidx.compose.runtime.Composer;
import app.sync4.AuthScreen;
import app.sync4.AccountUiState;
import party.PartyPreview;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds one untyped value whose expected type depends on variant: PartyPreview for 0 and 1,
 * AccountUiState for any other value (variant 2 is the restart of AuthScreen.QrCodePanel).
 */
public final class ObjectContent implements Function2 {

    public final int variant;

    public final Object value;

    public final int changed;

    public ObjectContent(Object value, int changed, int variant) {
        this.variant = variant;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Object value = this.value;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changed = this.changed;
        // Cases 0 and 1 make the same call. A value of the wrong type fails with
        // ClassCastException at the cast.
        switch (variant) {
            // PartyJoinScreenKt.PartyInfo is gardania/PartyScreen.kt's PartyPreviewCard(preview), written without the
            // composer and flags.
            case 0:
                gardania.PartyScreenKt.PartyPreviewCard((PartyPreview) value);
                return Unit.INSTANCE;
            case 1:
                gardania.PartyScreenKt.PartyPreviewCard((PartyPreview) value);
                return Unit.INSTANCE;
            default:
                AccountUiState account = (AccountUiState) value;
                int flags = g1.h_2.J(changed | 1);
                AuthScreen.QrCodePanel(account, composer, flags);
                return Unit.INSTANCE;
        }
    }
}
