package app.library2

import com.sysalin.tv.domain.model.LibraryEntry

/** A saved library title under the name the library grid and DataBundle give it (CombineFlowLambda packs LibraryEntry). */
typealias LibraryItem = LibraryEntry
