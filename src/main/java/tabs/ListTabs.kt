package tabs

import com.sysalin.tv.domain.model.LibraryListTab

/** Whether [tab] is one of the lists of the sync [source] (such as "ixrivo"). */
fun isListTabForSource(tab: LibraryListTab, source: String): Boolean = tab.source == source
