// Only a frame for the last kind of app.dispatch.ObjectContent (ObjectContent.java) moved aside unchanged: it calls
// app.sync4.AuthScreen.QrCodeImage(AccountUiState), which the built AuthScreen.java lacks (it draws the QR in
// QrCodePanel from AuthUiState) and no file of the tree holds; the class and method lines around it are only a frame.
package app.dispatch;

import app.sync4.AccountUiState;
import app.sync4.AuthScreen;

import kotlin.Unit;

final class ObjectContentPending {
    static Object invokePending(Object value, g1.n_2 composer, int changed) {
                AccountUiState account = (AccountUiState) value;
                int flags = g1.h_2.J(changed | 1);
                AuthScreen.QrCodeImage(account, composer, flags);
                return Unit.INSTANCE;
    }
}
