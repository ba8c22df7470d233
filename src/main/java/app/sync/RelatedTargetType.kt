package app.sync

/** The kind of title a ResolvedRelatedTarget points at; no file names its values. */
sealed interface RelatedTargetType
