package app.ixrivo

/** A library section's content type, as IxrivoLibraryStatusDefinition lists them; no file names its values. */
sealed interface LibrarySectionType
