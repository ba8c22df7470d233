package ixrivo

import app.ixrivo.IxrivoLibraryEntry
import app.ixrivo.IxrivoMedia

/** An Ixrivo library entry under the name AppHelpers' watched-session filters give it. */
typealias MetaRepository = IxrivoLibraryEntry

/** The entry's title: its movie, else its show. */
fun MetaRepository.media(): IxrivoMedia? = movieOrShow
