// HistoryPayloadKtPending.kt: members of HistoryPayloadKt.kt (app.ixrivo) moved aside unchanged;
// see leftout.txt for why they do not compile. Not built.
package app.ixrivo

import app.player.DataStoreLoader
import app.util.AbstractDecoder

private val buildJsonInit = AbstractDecoder.buildJson(DataStoreLoader(22))
