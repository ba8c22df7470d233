package app.sync

/** The kind of title a ResolvedCommentsTarget points at; no file names its values. */
sealed interface CommentsTargetType
