package app.privavia

import app.util2.AppHelpers
import com.sysalin.tv.domain.model.LibraryEntryInput

/** A media-server title, which only the local library holds. */
fun LibraryEntryInput.isServerItem(): Boolean = AppHelpers.isSrv1Transcript(itemId)
